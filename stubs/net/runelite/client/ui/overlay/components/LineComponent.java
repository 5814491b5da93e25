// Stand-in for the game client's API: a panel line, label on the left and value on the right.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Graphics2D;

import lombok.Builder;

@Builder
public class LineComponent implements LayoutableRenderableEntity {
    private final String left;
    private final String right;

    @Override
    public int render(Graphics2D graphics, int width) {
        String rightText = String.valueOf(right);
        int baseline = graphics.getFontMetrics().getAscent();
        graphics.setColor(Color.WHITE);
        graphics.drawString(String.valueOf(left), 0, baseline);
        graphics.drawString(rightText, width - graphics.getFontMetrics().stringWidth(rightText), baseline);
        return graphics.getFontMetrics().getHeight();
    }

    @Override
    public String toString() {
        return left + ": " + right;
    }
}
