/*
 * Checks how PlayerHandler times the player's attacks on the interacted target from projectiles,
 * hitsplats and menu clicks in the Arena.
 */
package app.hydra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import net.runelite.api.Hitsplat;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.ProjectileSpawned;
import net.unethicalite.api.events.MenuActionProcessed;

import org.junit.jupiter.api.Test;

class PlayerHandlerTest {
    private final Arena arena = new Arena();
    private final PlayerHandler player = arena.plugin.getSceneListener();

    PlayerHandlerTest() throws Exception {
        // The player targets the hydra in every test, so only events about it count.
        arena.player.setInteracting(arena.hydra);
    }

    /**
     * Only the target varies between calls.
     */
    private void shootAt(NPC target) {
        arena.post(new ProjectileSpawned(new Projectile(1, 0, 0, target)));
    }

    @Test
    void projectilesAtTheTargetTimeTheAttacks() {
        assertTrue(player.isAttackReady(false));
        shootAt(new NPC(1, "Goblin", Arena.tile(0, 0)));
        assertEquals(0, player.getLastAttackTick());

        shootAt(arena.hydra);
        // The first hydra projectile records tick 100 with speed 4; one five ticks later makes the
        // speed 5.
        assertEquals(100, player.getLastAttackTick());
        assertEquals(4, player.getAttackSpeed());
        arena.tick(5);
        shootAt(arena.hydra);
        assertEquals(5, player.getAttackSpeed());

        arena.tick(3);
        // Last attack at 105 with speed 5: not ready at 108, ready at 109 with false, and with
        // true only at 113.
        assertFalse(player.isAttackReady(false));
        arena.tick(1);
        assertTrue(player.isAttackReady(false));
        assertFalse(player.isAttackReady(true));
        arena.tick(4);
        assertTrue(player.isAttackReady(true));
    }

    @Test
    void sameTickProjectilesAndIdleGapsKeepTheAttackSpeed() {
        shootAt(arena.hydra);
        arena.tick(3);
        shootAt(arena.hydra);
        shootAt(arena.hydra);
        // A gap of 3 sets speed 3; a second shot on the same tick and a 30-tick idle gap leave it
        // at 3.
        assertEquals(3, player.getAttackSpeed());
        arena.tick(30);
        shootAt(arena.hydra);
        assertEquals(3, player.getAttackSpeed());
    }

    @Test
    void hitsplatsTimeTheAttacksOnlyWithoutProjectiles() {
        arena.post(new HitsplatApplied(new NPC(1, "Goblin", Arena.tile(0, 0)), new Hitsplat(65)));
        // A hitsplat on another NPC is ignored; a zero hitsplat on the hydra records tick 100.
        assertEquals(0, player.getLastAttackTick());
        arena.post(new HitsplatApplied(arena.hydra, new Hitsplat(0)));
        assertEquals(100, player.getLastAttackTick());

        shootAt(arena.hydra);
        arena.tick(2);
        arena.post(new HitsplatApplied(arena.hydra, new Hitsplat(0)));
        // Once a projectile has been seen, a later hitsplat at 102 leaves the tick at 100.
        assertEquals(100, player.getLastAttackTick());
    }

    @Test
    void clickingTheTargetRecordsTheClickTick() throws Exception {
        // The option the handler looks for, as the code itself yields it
        Field field = PlayerHandler.class.getDeclaredField("MENU_OPTION");
        field.setAccessible(true);
        String option = (String) field.get(null);
        arena.tick(1);
        arena.post(new MenuActionProcessed(option, "Goblin"));
        // A click naming another NPC is ignored; one naming the hydra records tick 101.
        assertEquals(0, player.getLastAttackClickTick());
        arena.post(new MenuActionProcessed(option, arena.hydra.getName()));
        assertEquals(101, player.getLastAttackClickTick());
    }
}
