// Stand-in for the game client's API: the local player's prayers; toggles take effect at the
// next tick.
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.unethicalite.client.Static;

public final class Prayers {
    private Prayers() {
    }

    public static boolean isEnabled(Prayer prayer) {
        return Static.getClient().getEnabledPrayers().contains(prayer);
    }

    public static boolean anyActive() {
        return !Static.getClient().getEnabledPrayers().isEmpty();
    }

    public static void toggle(Prayer prayer) {
        Static.getClient().act(prayer.name(), "toggle");
        Static.getClient().togglePrayer(prayer);
    }

    public static void disableAll() {
        Client client = Static.getClient();
        client.act("Prayers", "disable all");
        client.getNextTickChanges().add(() -> client.getEnabledPrayers().clear());
    }
}
