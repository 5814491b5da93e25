// Stand-in for the game client's API: the items on the ground of the stand-in world.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public final class TileItems {
    private TileItems() {
    }

    public static List<TileItem> getAll(Predicate<TileItem> filter) {
        return Static.getClient().getGroundItems().stream().filter(filter).toList();
    }

    public static List<TileItem> getAll() {
        return getAll(item -> true);
    }
}
