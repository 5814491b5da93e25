// Stand-in for the game client's API: names a prayer's widget.
package net.runelite.api.widgets;

import net.runelite.api.Prayer;

public record WidgetInfo(Prayer prayer) {
}
