// Stand-in for the game client's API: a character in the stand-in world.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public abstract class Actor {
    private int id = -1;
    private String name;
    private int animation = -1;
    private String overheadText;
    private Actor interacting;
    private WorldPoint worldLocation;
    private boolean moving;
    private boolean dead;

    public void interact(String... actions) {
        Static.getClient().act(name, actions);
    }
}
