// Stand-in for the game client's API: moves the local player.
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Movement {
    private Movement() {
    }

    public static void setDestination(WorldPoint point) {
        Static.getClient().act(String.valueOf(point), "set destination");
    }

    public static void walkTo(WorldPoint point) {
        Static.getClient().act(String.valueOf(point), "walk");
    }
}
