// Stand-in for the game client's API: the prayers the plug-in uses.
package net.runelite.api;

import net.runelite.api.widgets.WidgetInfo;

public enum Prayer {
    PROTECT_ITEM, PROTECT_FROM_MAGIC, PROTECT_FROM_MISSILES, EAGLE_EYE, RIGOUR, PIETY;

    public WidgetInfo getWidgetInfo() {
        return new WidgetInfo(this);
    }
}
