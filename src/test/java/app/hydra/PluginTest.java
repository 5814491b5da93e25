/*
 * Starts the plug-in through the Arena fixture and checks one fight from start to end. Startup
 * binds the hydra, registers 11 tasks and one overlay. An NpcChanged moves the phase, a projectile
 * fired while the player targets the hydra is logged as an attack, and a tick runs the tasks.
 * After stopPlugin, later ticks and events are expected to leave the plug-in's state as it was.
 */
package app.hydra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;

import org.junit.jupiter.api.Test;

class PluginTest {
    @Test
    void startUpWiresTheFightAndTicksRunTheTasksUntilShutDown() throws Exception {
        Arena arena = new Arena();
        assertTrue(arena.plugin.isActive());
        assertSame(arena.hydra, arena.state().getNpc());
        assertEquals(11, arena.plugin.getManager().getTasks().size());
        assertEquals(1, arena.host.getOverlayManager().getOverlays().size());

        arena.hydra.setId(8619);
        arena.post(new NpcChanged(arena.hydra));
        assertEquals(HydraPhase.LIGHTNING, arena.state().getPhase());
        // Targeting the hydra is set before the projectile so that it counts as the player's
        // attack; it is cleared again before the tick.
        arena.player.setInteracting(arena.hydra);
        arena.post(new ProjectileSpawned(new Projectile(1, 0, 0, arena.hydra)));
        assertEquals(100, arena.plugin.getSceneListener().getLastAttackTick());
        arena.player.setInteracting(null);

        arena.tick(1);
        assertTrue(arena.actions().stream().anyMatch(line -> line.startsWith("Alchemical Hydra:")));
        assertEquals("Attacking hydra", String.valueOf(arena.plugin.getManager().getCurrentTask()));

        arena.host.stopPlugin(arena.plugin);
        assertFalse(arena.plugin.isActive());
        assertTrue(arena.host.getOverlayManager().getOverlays().isEmpty());
        // Cleared so the next check only sees actions from ticks after the stop.
        arena.actions().clear();
        arena.tick(2);
        assertTrue(arena.actions().isEmpty());
        arena.post(new NpcSpawned(new NPC(8615, "Alchemical Hydra", Arena.tile(30, 30))));
        assertSame(arena.hydra, arena.state().getNpc());
        arena.player.setInteracting(arena.hydra);
        arena.post(new ProjectileSpawned(new Projectile(1, 0, 0, arena.hydra)));
        assertEquals(100, arena.plugin.getSceneListener().getLastAttackTick());
    }
}
