package gg.normetro.hydra;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.runelite.api.Prayer;

/**
 * The offensive prayers the plug-in can keep on beside the protection prayer.
 */
@Getter
@RequiredArgsConstructor
public enum OffensivePrayer {
    EAGLE_EYE(Prayer.EAGLE_EYE),
    RIGOUR(Prayer.RIGOUR),
    PIETY(Prayer.PIETY);

    private final Prayer prayer;
}
