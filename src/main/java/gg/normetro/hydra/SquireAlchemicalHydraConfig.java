/*
 * Declares the plug-in's settings under the group squirealchemicalhydra; each default method
 * supplies the value used until its key is set, and the tests set them by these key names through
 * the config manager.
 */
package gg.normetro.hydra;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squirealchemicalhydra")
public interface SquireAlchemicalHydraConfig extends Config {
    @ConfigItem(keyName = "attack", name = "Attack", description = "Attack the hydra and move it between its tiles")
    default boolean attack() {
        return true;
    }

    @ConfigItem(keyName = "blowpipeSpec", name = "Blowpipe spec", description = "Switch to the blowpipe for its special attack")
    default boolean blowpipeSpec() {
        return false;
    }

    @ConfigItem(keyName = "bury", name = "Bury bones", description = "Bury bones between kills")
    default boolean bury() {
        return true;
    }

    /**
     * Default 50; an int threshold in hitpoints, like restorePrayAt's 20 in prayer points.
     */
    @ConfigItem(keyName = "eatAt", name = "Eat at", description = "Eat at or below this many hitpoints")
    default int eatAt() {
        return 50;
    }

    /**
     * Stored by enum constant name: setting key offensivePrayer to EAGLE_EYE makes the tests
     * expect Prayer.EAGLE_EYE enabled in place of the default RIGOUR.
     */
    @ConfigItem(keyName = "offensivePrayer", name = "Offensive prayer", description = "The prayer kept on beside the protection prayer")
    default OffensivePrayer getOffensivePrayer() {
        return OffensivePrayer.RIGOUR;
    }

    @ConfigItem(keyName = "melee", name = "Melee", description = "Fight in melee range during the flame phase")
    default boolean melee() {
        return false;
    }

    @ConfigItem(keyName = "makeDivines", name = "Make divines", description = "Make divine ranging potions before drinking")
    default boolean makeDivines() {
        return false;
    }

    @ConfigItem(keyName = "restorePrayAt", name = "Restore prayer at", description = "Restore prayer at or below this many points")
    default int restorePrayAt() {
        return 20;
    }
}
