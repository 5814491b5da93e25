// Stand-in for the game client's API: a hitsplat.
package net.runelite.api;

import lombok.Value;

@Value
public class Hitsplat {
    int hitsplatType;
}
