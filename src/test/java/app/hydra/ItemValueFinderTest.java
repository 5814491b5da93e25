/*
 * Checks ItemValueFinder against items in the Arena: which ground item it picks by value and
 * distance, when stackables count, price comparisons and the cheapest valued inventory item.
 */
package app.hydra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import net.runelite.api.Item;
import net.runelite.api.TileItem;

import org.junit.jupiter.api.Test;

/**
 * The valued names are hidden strings; here they yield "", so items named "" carry the value.
 */
class ItemValueFinderTest {
    private final Arena arena = new Arena();
    private final ItemValueFinder finder = new ItemValueFinder(
            arena.host.getConfigManager().getConfig(SquireAlchemicalHydraConfig.class), arena.plugin.getStatusTracker());

    ItemValueFinderTest() throws Exception {
    }

    /**
     * Each ground item has id 7 and lies on row 50 of the region, where the player stands at x 40.
     */
    private TileItem ground(String name, int quantity, boolean stackable, int x) {
        TileItem item = new TileItem(7, name, quantity, stackable, Arena.tile(x, 50));
        arena.client.getGroundItems().add(item);
        return item;
    }

    @Test
    void picksTheMostValuableNearestGroundItem() {
        ground("Coins", 100000, true, 41);
        // Coins carry no value here, so with only them on the ground nothing is picked.
        assertTrue(finder.findBestGroundItem().isEmpty());
        TileItem few = ground("", 1, false, 41);
        TileItem many = ground("", 3, false, 45);
        TileItem near = ground("", 3, false, 42);
        assertEquals(0, finder.getItemValue(arena.client.getGroundItems().get(0)));
        assertTrue(finder.getItemValue(few) > 0);
        // Of the two stacks of 3, the one at x 42 is nearer the player than x 45 and wins; the
        // single item is worth less.
        assertSame(near, finder.findBestGroundItem().orElseThrow());
        // One held item is cheaper than a ground stack of 3; an equal count of 3 is not.
        assertTrue(finder.isCheaperThan(new Item(7, "", 1), many));
        assertFalse(finder.isCheaperThan(new Item(7, "", 3), many));
    }

    @Test
    void stackablesCountOnlyWhenAlreadyHeld() {
        ground("", 1, false, 41);
        TileItem stack = ground("", 2, true, 41);
        // A stackable is skipped until the inventory holds a matching item.
        assertTrue(finder.findBestStackableGroundItem().isEmpty());
        arena.client.getInventory().add(new Item(7, "", 1));
        assertSame(stack, finder.findBestStackableGroundItem().orElseThrow());
    }

    @Test
    void findsTheCheapestValuedInventoryItem() {
        Item cheap = new Item(7, "", 1);
        arena.client.getInventory().add(new Item(8, "Shark", 1));
        arena.client.getInventory().add(new Item(7, "", 5));
        arena.client.getInventory().add(cheap);
        // The unvalued Shark is ignored and the stack of 1 beats the stack of 5.
        assertSame(cheap, finder.findCheapestInventoryItem().orElseThrow());
    }
}
