// Stand-in for the game client's API: a graphic shown on the scene.
package net.runelite.api;

import lombok.Value;

@Value
public class GraphicsObject {
    int id;
}
