package app.hydra;

import net.runelite.api.Prayer;

/**
 * Supplies a {@link Prayer}.
 */
public abstract class PrayerSupplier {
    public abstract Prayer getPrayer();
}
