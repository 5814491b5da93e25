package app.hydra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcChanged;

import org.junit.jupiter.api.Test;

class UpkeepTasksTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own Arena; the Arena
     * constructor can throw, which is why this constructor declares Exception.
     */
    private final Arena arena = new Arena();

    UpkeepTasksTest() throws Exception {
    }

    private void killHydra() {
        // Moves the hydra to its last form and plays the death animation; the fight state is
        // expected to be gone afterwards.
        arena.hydra.setId(8621);
        arena.post(new NpcChanged(arena.hydra));
        arena.hydra.setAnimation(AlchemicalHydra.ID_8257);
        arena.post(new AnimationChanged(arena.hydra));
        assertNull(arena.state());
    }

    private TileItem loot() {
        return new TileItem(2, "Coins", 500, true, Arena.tile(41, 50));
    }

    @Test
    void teleportsOutOnLowHealthOrPoisonAfterTakingTheLoot() {
        TeleportOutTask task = arena.task(TeleportOutTask.class);
        assertFalse(task.run());

        // At 49 hitpoints the task stays idle and at 48 it teleports, so the cut-off sits between
        // them.
        arena.client.getBoostedLevels().put(Skill.HITPOINTS, 49);
        assertFalse(task.run());
        arena.client.getBoostedLevels().put(Skill.HITPOINTS, 48);
        assertTrue(task.run());
        assertEquals("TELEPORT_TO_HOUSE: cast", arena.actions().get(0));

        // At full hitpoints, poison alone triggers the task, but loot lying on the ground is
        // picked up before teleporting.
        arena.client.getBoostedLevels().put(Skill.HITPOINTS, 99);
        arena.client.setPoisoned(true);
        arena.client.getGroundItems().add(loot());
        assertTrue(task.run());
        assertTrue(arena.actions().get(1).startsWith("Coins:"));

        arena.hydra.setDead(true);
        assertFalse(task.run());
    }

    @Test
    void blowpipeSpecialTogglesOnceTheHydraIsOpen() {
        BlowpipeSpecTask task = arena.task(BlowpipeSpecTask.class);
        arena.client.getEquipment().put(EquipmentInventorySlot.WEAPON, new Item(12926, "Toxic blowpipe", 1));
        arena.client.setSpecialEnergy(100);
        arena.client.getBoostedLevels().put(Skill.HITPOINTS, 88);
        assertFalse(task.run());

        // The task stays idle while the hydra is immune and acts once that ends. The toggle only
        // applies on the next tick, after which a second run sees it enabled and does nothing.
        arena.state().setImmunity(false);
        assertTrue(task.run());
        assertEquals(List.of("Special attack: toggle"), arena.actions());
        arena.client.nextTick();
        assertTrue(arena.client.isSpecEnabled());
        assertFalse(task.run());

        // At 89 hitpoints it does not toggle even with the special off, so 88 is the highest level
        // it acts at.
        arena.client.getBoostedLevels().put(Skill.HITPOINTS, 89);
        arena.client.setSpecEnabled(false);
        assertFalse(task.run());
        assertEquals(1, arena.actions().size());
    }

    @Test
    void eatsAtTheThresholdThenWaits() {
        EatingTask task = arena.task(EatingTask.class);
        arena.client.getInventory().add(new Arena.Probe("Shark"));
        arena.client.getBoostedLevels().put(Skill.HITPOINTS, 51);
        assertFalse(task.run());
        arena.client.getBoostedLevels().put(Skill.HITPOINTS, 50);
        assertTrue(task.run());
        assertTrue(arena.actions().get(0).startsWith("Shark:"));
        // After eating, the task asks the manager to skip the next four ticks.
        assertEquals(4, arena.plugin.getManager().getSleepTicks());
    }

    @Test
    void buriesBonesOnlyBetweenKills() {
        BuryBonesTask task = arena.task(BuryBonesTask.class);
        arena.client.getInventory().add(new Arena.Probe("Bones"));
        assertFalse(task.run());
        killHydra();
        assertTrue(task.run());
        assertTrue(arena.actions().get(0).startsWith("Bones:"));
        arena.config("bury", false);
        assertFalse(task.run());
    }

    @Test
    void rangedPotionIsLookedForOnceTheBoostIsSixOrLess() {
        RangedPotionTask task = arena.task(RangedPotionTask.class);
        Arena.Probe potion = new Arena.Probe("Ranging potion(4)") {
            @Override
            public String getName() {
                asked = true;
                return super.getName();
            }
        };
        arena.client.getInventory().add(potion);
        // At 106 the potion's name is never read and at 105 it is, which shows the level check
        // comes before the inventory search.
        arena.client.getBoostedLevels().put(Skill.RANGED, 106);
        assertFalse(task.run());
        assertFalse(potion.asked);
        arena.client.getBoostedLevels().put(Skill.RANGED, 105);
        try {
            task.run();
        } catch (NullPointerException hiddenName) {
            // the hidden name the potion is compared with yields null here
        }
        assertTrue(potion.asked);
    }

    @Test
    void prayerRestoreIsLookedForAtTheThreshold() {
        RestorePrayerTask task = arena.task(RestorePrayerTask.class);
        Arena.Probe restore = new Arena.Probe("Prayer potion(4)");
        arena.client.getInventory().add(restore);
        arena.client.getBoostedLevels().put(Skill.PRAYER, 21);
        assertFalse(task.run());
        assertFalse(restore.asked);
        arena.client.getBoostedLevels().put(Skill.PRAYER, 20);
        task.run();
        assertTrue(restore.asked);
    }

    @Test
    void walksBackToTheStartTileOnceTheLootIsTaken() {
        WalkBackTask task = arena.task(WalkBackTask.class);
        assertFalse(task.run());
        killHydra();
        // The death tick is set to the current tick and loot is still on the ground, so the task
        // is expected to wait.
        arena.plugin.getStatusTracker().setDeathTick(arena.client.getTickCount());
        arena.client.getGroundItems().add(loot());
        assertFalse(task.run());

        arena.client.getGroundItems().clear();
        assertTrue(task.run());
        assertEquals(List.of(Arena.tile(42, 51) + ": set destination"), arena.actions());
        arena.player.setWorldLocation(Arena.tile(42, 51));
        assertFalse(task.run());
    }
}
