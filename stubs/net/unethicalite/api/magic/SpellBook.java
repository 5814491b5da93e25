// Stand-in for the game client's API: the spells the plug-in casts.
package net.unethicalite.api.magic;

public final class SpellBook {
    private SpellBook() {
    }

    public enum Standard {
        TELEPORT_TO_HOUSE
    }
}
