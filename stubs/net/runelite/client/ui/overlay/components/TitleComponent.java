// Stand-in for the game client's API: a panel's title, centred.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Graphics2D;

import lombok.Builder;

@Builder
public class TitleComponent implements LayoutableRenderableEntity {
    private final String text;
    /**
     * Unset, this stays null, whereas RuneLite's TitleComponent defaults to white.
     */
    private final Color color;

    @Override
    public int render(Graphics2D graphics, int width) {
        String title = String.valueOf(text);
        graphics.setColor(color);
        graphics.drawString(title, (width - graphics.getFontMetrics().stringWidth(title)) / 2, graphics.getFontMetrics().getAscent());
        return graphics.getFontMetrics().getHeight();
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }
}
