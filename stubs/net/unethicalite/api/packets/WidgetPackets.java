// Stand-in for the game client's API: clicks a widget; a prayer widget toggles its prayer at the
// next tick.
package net.unethicalite.api.packets;

import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public final class WidgetPackets {
    private WidgetPackets() {
    }

    public static void widgetFirstOption(Widget widget) {
        Prayer prayer = widget.getInfo().prayer();
        Static.getClient().act(prayer + " widget", "first option");
        Static.getClient().togglePrayer(prayer);
    }
}
