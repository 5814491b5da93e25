/*
 * Posts client events to HydraHandler through the Arena's bus and checks how it tracks the hydra:
 * spawns, phase changes from animations and NPC ids, attack counting from projectiles, poison
 * tiles, immunity, the arena check and the respawn count.
 */
package app.hydra;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.OverheadTextChanged;
import net.runelite.api.events.ProjectileMoved;

import org.junit.jupiter.api.Test;

class HydraHandlerTest {
    private final Arena arena = new Arena();
    private final HydraHandler handler = arena.plugin.getStatusTracker();

    HydraHandlerTest() throws Exception {
    }

    private void animate(int animation) {
        arena.hydra.setAnimation(animation);
        arena.post(new AnimationChanged(arena.hydra));
    }

    /**
     * The projectile starts 10 cycles and ends 60 cycles after the current cycle, aimed at the
     * player; x sets its local position, which the poison test varies to get separate tiles.
     */
    private void projectile(int id, int x) {
        int cycle = arena.client.getGameCycle();
        arena.post(new ProjectileMoved(new Projectile(id, cycle + 10, cycle + 60, arena.player), new LocalPoint(x, 0)));
    }

    @Test
    void tracksTheFightFromSpawnThroughEveryPhase() throws Exception {
        NPC spawned = new NPC(8615, "Alchemical Hydra", Arena.tile(42, 51));
        arena.post(new NpcSpawned(new NPC(1, "Goblin", Arena.tile(40, 40))));
        // A non-hydra spawn is ignored; a new hydra spawn replaces the tracked NPC.
        assertNotSame(spawned, arena.state().getNpc());
        arena.post(new NpcSpawned(spawned));
        assertEquals(spawned, arena.state().getNpc());
        arena.hydra.setAnimation(AlchemicalHydra.ID_8237);
        arena.post(new AnimationChanged(arena.hydra));
        // The animation comes from arena.hydra, no longer the tracked NPC, so POISON stays.
        assertEquals(HydraPhase.POISON, arena.state().getPhase());

        arena.post(new NpcSpawned(arena.hydra));
        animate(AlchemicalHydra.ID_8237);
        // After the spawn switches tracking back, POISON's end animation 8237 moves the phase to
        // LIGHTNING.
        assertEquals(HydraPhase.LIGHTNING, arena.state().getPhase());
        animate(AlchemicalHydra.ID_8241);
        // LIGHTNING's special animation sets nextSpecial to 12.
        assertEquals(12, arena.state().getNextSpecial());

        arena.hydra.setId(8620);
        arena.post(new NpcChanged(arena.hydra));
        assertEquals(HydraPhase.FLAME, arena.state().getPhase());
        // FLAME's listed animation 8251 leaves the phase unchanged; its flameAnimation 8252 moves
        // to ENRAGED, sets RANGED and lifts immunity.
        animate(AlchemicalHydra.ID_8251);
        assertEquals(HydraPhase.FLAME, arena.state().getPhase());
        animate(AlchemicalHydra.ID_8252);
        assertEquals(HydraPhase.ENRAGED, arena.state().getPhase());
        assertEquals(AttackStyle.RANGED, arena.state().getAttackStyle());
        assertFalse(arena.state().getImmunity());

        // The fight's end animation may come while the hydra still shows overhead text
        arena.hydra.setOverheadText("!");
        arena.hydra.setAnimation(AlchemicalHydra.ID_8257);
        // Calling the private subscriber by reflection lets assertDoesNotThrow see any exception,
        // which arrives wrapped in InvocationTargetException.
        Method onAnimationChanged = HydraHandler.class.getDeclaredMethod("onAnimationChanged", AnimationChanged.class);
        onAnimationChanged.setAccessible(true);
        assertDoesNotThrow(() -> onAnimationChanged.invoke(handler, new AnimationChanged(arena.hydra)));
        // The end animation clears the state.
        assertNull(arena.state());
    }

    @Test
    void countsAttacksAndSwitchesStyleFromProjectiles() {
        AlchemicalHydra hydra = arena.state();
        projectile(AttackStyle.MAGIC.getProjectileId(), 0);
        projectile(AttackStyle.MAGIC.getProjectileId(), 0);
        // Two projectiles posted in the same tick count as one attack.
        assertEquals(1, hydra.getAttacks());
        arena.tick(1);
        projectile(AttackStyle.MAGIC.getProjectileId(), 0);
        arena.tick(1);
        assertEquals(AttackStyle.MAGIC, hydra.getAttackStyle());
        projectile(AttackStyle.MAGIC.getProjectileId(), 0);
        assertEquals(3, hydra.getAttacks());
        // The third counted attack switches the style to RANGED; the next tick's MAGIC projectile
        // sets MAGIC again as the fourth attack.
        assertEquals(AttackStyle.RANGED, hydra.getAttackStyle());

        arena.tick(1);
        projectile(AttackStyle.MAGIC.getProjectileId(), 0);
        assertEquals(AttackStyle.MAGIC, hydra.getAttackStyle());
        assertEquals(4, hydra.getAttacks());

        arena.tick(1);
        arena.client.setGameCycle(arena.client.getGameCycle() + 100);
        Projectile started = new Projectile(AttackStyle.RANGED.getProjectileId(), 0, 10, arena.player);
        arena.post(new ProjectileMoved(started, new LocalPoint(0, 0)));
        // With the game cycle moved 100 later, a projectile whose start cycle 0 is long past adds
        // no attack.
        assertEquals(4, hydra.getAttacks());
    }

    @Test
    void poisonSpecialMarksTilesUntilTheyExpire() {
        AlchemicalHydra hydra = arena.state();
        hydra.setAttacks(3);
        projectile(1644, 5);
        projectile(1644, 6);
        // At three attacks, two 1644 projectiles at x 5 and 6 give two poison tiles and set the
        // next special to 12; the tiles last 17 ticks and are gone on the 18th.
        assertEquals(2, handler.getPoisonTiles().size());
        assertEquals(12, hydra.getNextSpecial());
        arena.tick(17);
        assertEquals(2, handler.getPoisonTiles().size());
        arena.tick(1);
        assertTrue(handler.getPoisonTiles().isEmpty());
    }

    @Test
    void overheadTextLiftsImmunity() {
        arena.hydra.setOverheadText("!");
        arena.post(new OverheadTextChanged(arena.hydra));
        assertFalse(arena.state().getImmunity());
    }

    @Test
    void arenaNeedsTheInstanceAndItsRegions() {
        // Both the instanced flag and the region list with 5536 are required.
        assertTrue(handler.isInArena());
        arena.client.setMapRegions(new int[] {5279, 5280, 5535, 5537});
        assertFalse(handler.isInArena());
        arena.client.setMapRegions(new int[] {5279, 5280, 5535, 5536});
        arena.client.setInInstancedRegion(false);
        assertFalse(handler.isInArena());
    }

    @Test
    void remainingTicksCountDownFromTheKill() {
        handler.setDeathTick(90);
        // Tick count 100 and a death at 90 give 32 remaining ticks.
        assertEquals(32, handler.getRemainingTicks());
    }
}
