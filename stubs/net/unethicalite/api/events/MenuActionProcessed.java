// Stand-in for the game client's API: posted when a menu option is clicked.
package net.unethicalite.api.events;

import lombok.Value;

@Value
public class MenuActionProcessed {
    String option;
    String target;
}
