// Stand-in for the game client's API: a panel that draws its parts one under the other.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PanelComponent {
    private static final int PADDING = 4;

    private final List<LayoutableRenderableEntity> children = new ArrayList<>();
    private Dimension preferredSize = new Dimension(129, 0);

    public Dimension render(Graphics2D graphics) {
        int width = preferredSize.width;
        // Height allows one font line per child, while RuneLite's PanelComponent sizes children by
        // what they render, plus gaps.
        int height = PADDING + children.size() * (graphics.getFontMetrics().getHeight() + 1) + PADDING;
        graphics.setColor(new Color(70, 61, 50, 156));
        graphics.fillRect(0, 0, width, height);
        int y = PADDING;
        for (LayoutableRenderableEntity child : children) {
            Graphics2D part = (Graphics2D) graphics.create();
            part.translate(PADDING, y);
            y += child.render(part, width - 2 * PADDING) + 1;
            part.dispose();
        }
        return new Dimension(width, height);
    }
}
