// Stand-in for the game client's API: a part of an overlay panel.
package net.runelite.client.ui.overlay.components;

import java.awt.Graphics2D;

public interface LayoutableRenderableEntity {
    /** Draws the part with its top at the graphics' origin and gives its height. */
    int render(Graphics2D graphics, int width);
}
