// Stand-in for the game client's API: an event the client posts on its event bus.
package net.runelite.api.events;

import net.runelite.api.Actor;
import lombok.Value;

@Value
public class AnimationChanged {
    Actor actor;
}
