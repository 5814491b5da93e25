// Stand-in for the game client's API: an item in the inventory or equipment.
package net.runelite.api;

import java.util.Arrays;
import java.util.List;

import lombok.Getter;
import net.unethicalite.client.Static;

@Getter
public class Item {
    private final int id;
    private final String name;
    private final int quantity;
    private final List<String> actions;

    public Item(int id, String name, int quantity, String... actions) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.actions = Arrays.asList(actions);
    }

    public boolean hasAction(String... names) {
        return Arrays.stream(names).anyMatch(actions::contains);
    }

    public void interact(String... actions) {
        Static.getClient().act(name, actions);
    }

    public void useOn(Item other) {
        Static.getClient().act(name, "use on " + other.getName());
    }
}
