// Stand-in for the game client's API: an overlay that draws its panel and, as the client does,
// clears the panel's children after each frame. The lines of the last frame stay readable.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import net.runelite.client.ui.overlay.components.PanelComponent;

public abstract class OverlayPanel {
    protected final PanelComponent panelComponent = new PanelComponent();
    @Setter
    private OverlayPosition position;
    @Getter
    private List<String> lastFrame = List.of();

    public Dimension render(Graphics2D graphics) {
        Dimension size = panelComponent.render(graphics);
        lastFrame = panelComponent.getChildren().stream().map(Object::toString).toList();
        panelComponent.getChildren().clear();
        return size;
    }
}
