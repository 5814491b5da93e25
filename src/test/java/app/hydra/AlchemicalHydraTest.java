/*
 * Tests the fight state kept in AlchemicalHydra, reached through a fresh Arena for each test: lure
 * tiles, attack delay, stun timing, lightning counting and the protection prayer.
 */
package app.hydra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.GraphicsObject;
import net.runelite.api.Prayer;

import org.junit.jupiter.api.Test;

class AlchemicalHydraTest {
    private final Arena arena = new Arena();
    private final AlchemicalHydra hydra = arena.state();

    AlchemicalHydraTest() throws Exception {
    }

    @Test
    void luresTheHydraToItsPhaseTileThenTheNextOne() {
        // While immunity is on, the target is the current POISON tile (42, 51); once lifted, it is
        // the next phase's LIGHTNING tile (36, 51).
        assertEquals(Arena.tile(42, 51), hydra.getTargetTile(true));
        hydra.setImmunity(false);
        arena.hydra.setWorldLocation(Arena.tile(30, 51));
        assertEquals(Arena.tile(36, 51), hydra.getTargetTile(true));
        arena.hydra.setWorldLocation(Arena.tile(33, 51));
        // Three tiles short of (36, 51) the test expects no target yet and no moved flag; on the
        // tile itself, no target and the flag set.
        assertNull(hydra.getTargetTile(true));
        assertFalse(hydra.isMovedToNextTile());
        arena.hydra.setWorldLocation(Arena.tile(36, 51));
        assertNull(hydra.getTargetTile(true));
        assertTrue(hydra.isMovedToNextTile());

        hydra.changePhase(HydraPhase.ENRAGED);
        // ENRAGED has no location, so no target.
        assertNull(hydra.getTargetTile(true));
    }

    @Test
    void attackDelayShortensWhenEnraged() {
        assertEquals(6, hydra.getAttackDelay());
        hydra.changePhase(HydraPhase.ENRAGED);
        assertEquals(4, hydra.getAttackDelay());
    }

    @Test
    void stunWindowLastsSevenTicks() {
        hydra.setStunTick(93);
        assertEquals(0, hydra.getTicksSinceStun());
        assertTrue(hydra.isStunExpired());
        arena.tick(1);
        assertFalse(hydra.isStunExpired());
    }

    @Test
    void lightningIsCountedOnlyInTheLightningPhase() {
        arena.client.getGraphicsObjects().add(new GraphicsObject(1666));
        arena.client.getGraphicsObjects().add(new GraphicsObject(1666));
        arena.client.getGraphicsObjects().add(new GraphicsObject(1667));
        // Two 1666 objects and one 1667 give zero outside LIGHTNING and two inside it.
        assertEquals(0, hydra.countLightningObjects());
        hydra.changePhase(HydraPhase.LIGHTNING);
        assertEquals(2, hydra.countLightningObjects());
    }

    @Test
    void prayerProtectsFromTheCurrentStyle() {
        // The fight starts on MAGIC; one advanceAttack here switches to ranged protection.
        assertEquals(Prayer.PROTECT_FROM_MAGIC, hydra.getPrayer());
        hydra.advanceAttack();
        assertEquals(Prayer.PROTECT_FROM_MISSILES, hydra.getPrayer());
    }
}
