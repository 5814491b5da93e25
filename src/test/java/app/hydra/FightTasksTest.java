/*
 * Drives single tasks, or the whole task list through ticks, in the Arena and checks the prayers
 * switched on, the actions logged and the fight state.
 */
package app.hydra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcChanged;

import org.junit.jupiter.api.Test;

class FightTasksTest {
    private final Arena arena = new Arena();

    FightTasksTest() throws Exception {
    }

    /**
     * Changing the NPC id and posting NpcChanged is how the tests move the hydra between phases,
     * for example 8620 for FLAME.
     */
    private void changeTo(int id) {
        arena.hydra.setId(id);
        arena.post(new NpcChanged(arena.hydra));
    }

    /**
     * Matches the action log's form of tile, colon and the kind of walk.
     */
    private String walkedTo(int x, int y, String how) {
        return Arena.tile(x, y) + ": " + how;
    }

    @Test
    void prayersFollowTheHydrasStyleAndGoOffAfterTheFight() {
        // Two ticks in, the default RIGOUR sits beside magic protection; the third tick keeps the
        // same set.
        arena.tick(2);
        assertEquals(Set.of(Prayer.PROTECT_FROM_MAGIC, Prayer.RIGOUR), arena.client.getEnabledPrayers());
        arena.tick(1);
        assertEquals(Set.of(Prayer.PROTECT_FROM_MAGIC, Prayer.RIGOUR), arena.client.getEnabledPrayers());

        arena.state().advanceAttack();
        arena.config("offensivePrayer", "EAGLE_EYE");
        // After the style advance and the config change, two ticks bring missile protection and
        // EAGLE_EYE.
        arena.tick(2);
        assertEquals(Set.of(Prayer.PROTECT_FROM_MISSILES, Prayer.EAGLE_EYE), arena.client.getEnabledPrayers());

        changeTo(8621);
        arena.hydra.setAnimation(AlchemicalHydra.ID_8257);
        arena.post(new AnimationChanged(arena.hydra));
        arena.tick(2);
        assertTrue(arena.client.getEnabledPrayers().isEmpty());
    }

    @Test
    void attacksTheHydraThenWaitsForTheAttackSpeed() {
        AttackHydraTask task = arena.task(AttackHydraTask.class);
        arena.plugin.getSceneListener().setAttackSpeed(4);
        assertTrue(task.run());
        assertTrue(arena.actions().get(0).startsWith("Alchemical Hydra:"));
        // With an attack speed of 4 the manager is expected to sleep 3 ticks.
        assertEquals(3, arena.plugin.getManager().getSleepTicks());

        arena.player.setMoving(true);
        assertFalse(task.run());
        // A moving player gets no attack until immunity is lifted; an existing interaction or the
        // attack setting turned off also stops it.
        arena.state().setImmunity(false);
        assertTrue(task.run());
        arena.player.setInteracting(arena.hydra);
        assertFalse(task.run());
        arena.player.setInteracting(null);
        arena.config("attack", false);
        assertFalse(task.run());
    }

    @Test
    void dodgesLightningToTheSafeSpotOnceItFalls() {
        changeTo(8619);
        arena.tick(1);
        assertEquals(FightState.WAITING, arena.state().getFightState());

        arena.client.getGraphicsObjects().add(new GraphicsObject(1666));
        arena.actions().clear();
        // The first 1666 object turns WAITING into MOVING, walks to the safe tile (38, 54), makes
        // this task current and clears immunity.
        arena.tick(1);
        assertEquals(FightState.MOVING, arena.state().getFightState());
        assertEquals(walkedTo(38, 54, "set destination"), arena.actions().get(arena.actions().size() - 1));
        assertEquals("Dodging lightning", String.valueOf(arena.plugin.getManager().getCurrentTask()));
        assertFalse(arena.state().getImmunity());

        arena.player.setWorldLocation(Arena.tile(38, 54));
        arena.tick(1);
        assertEquals(FightState.DONE, arena.state().getFightState());
    }

    @Test
    void fireSkipWalksTheStunnedHydraBetweenTheAnchors() {
        FireSkipTask task = arena.task(FireSkipTask.class);
        changeTo(8620);
        arena.client.setTickCount(110);
        // At tick 110 nothing happens; at 111, with the hydra moving, it acts only once the player
        // stands on (41, 50), then logs walks to (40, 50), (43, 46) and (44, 47), and stops once
        // the stun is set at 104.
        assertFalse(task.run());

        arena.client.setTickCount(111);
        arena.hydra.setMoving(true);
        assertFalse(task.run());
        arena.player.setWorldLocation(Arena.tile(41, 50));
        assertTrue(task.run());
        arena.hydra.setMoving(false);
        assertTrue(task.run());
        arena.state().setStunTick(103);
        assertTrue(task.run());
        arena.state().setStunTick(104);
        assertFalse(task.run());
        assertEquals(List.of(walkedTo(40, 50, "walk"), walkedTo(43, 46, "walk"), walkedTo(44, 47, "walk")), arena.actions());

        arena.hydra.setInteracting(arena.player);
        arena.state().setStunTick(0);
        assertFalse(task.run());
    }
}
