// Stand-in for the game client's API: the local player's health, poison and special attack.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public final class Combat {
    private Combat() {
    }

    public static int getCurrentHealth() {
        return Skills.getBoostedLevel(Skill.HITPOINTS);
    }

    public static int getMissingHealth() {
        return Skills.getLevel(Skill.HITPOINTS) - getCurrentHealth();
    }

    public static boolean isPoisoned() {
        return Static.getClient().isPoisoned();
    }

    public static int getSpecEnergy() {
        return Static.getClient().getSpecialEnergy();
    }

    public static boolean isSpecEnabled() {
        return Static.getClient().isSpecEnabled();
    }

    public static void toggleSpec() {
        Client client = Static.getClient();
        client.act("Special attack", "toggle");
        // The queued flip ignores special energy, whereas the game won't enable the special attack
        // without enough energy.
        client.getNextTickChanges().add(() -> client.setSpecEnabled(!client.isSpecEnabled()));
    }
}
