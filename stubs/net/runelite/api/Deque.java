// Stand-in for the game client's API: the client's own deque type.
package net.runelite.api;

import java.util.ArrayDeque;

public class Deque<T> extends ArrayDeque<T> {
}
