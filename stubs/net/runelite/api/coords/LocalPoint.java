// Stand-in for the game client's API: a point in the loaded scene.
package net.runelite.api.coords;

import lombok.Value;

@Value
public class LocalPoint {
    int x;
    int y;
}
