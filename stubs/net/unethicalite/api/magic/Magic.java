// Stand-in for the game client's API: casts a spell.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public final class Magic {
    private Magic() {
    }

    public static void cast(SpellBook.Standard spell) {
        Static.getClient().act(spell.name(), "cast");
    }
}
