// Stand-in for the game client's API: an item lying on a tile.
package net.runelite.api;

import lombok.Getter;
import net.runelite.api.coords.WorldPoint;

@Getter
public class TileItem extends Item {
    private final WorldPoint worldLocation;
    private final boolean stackable;

    public TileItem(int id, String name, int quantity, boolean stackable, WorldPoint worldLocation) {
        super(id, name, quantity);
        this.stackable = stackable;
        this.worldLocation = worldLocation;
    }
}
