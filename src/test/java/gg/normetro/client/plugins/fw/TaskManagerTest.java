/*
 * Checks TaskManager with three inner tasks whose TaskDesc sets the name, priority and blocking
 * flag. Each tick runs them from the highest priority down, whatever order they were added in. A
 * blocking task that returns true stops the rest, and the current task is the last one that
 * returned true. The second test shows a task's sleep skipping later ticks.
 */
package gg.normetro.client.plugins.fw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TaskManagerTest {
    private final List<String> runs = new ArrayList<>();

    @TaskDesc(name = "High", priority = 10, blocking = true)
    class High extends Task {
        boolean acts;

        @Override
        public boolean run() {
            runs.add("High");
            return acts;
        }
    }

    @TaskDesc(name = "Low")
    class Low extends Task {
        int sleepTicks;

        @Override
        public boolean run() {
            runs.add("Low");
            sleep(sleepTicks);
            return true;
        }
    }

    @TaskDesc(name = "Middle", priority = 5)
    class Middle extends Task {
        int sleepTicks;

        @Override
        public boolean run() {
            runs.add("Middle");
            sleep(sleepTicks);
            return true;
        }
    }

    @Test
    void runsHighestPriorityFirstAndABlockingTaskThatActsStopsTheLowerOnes() {
        TaskManager manager = new TaskManager();
        Low low = new Low();
        High high = new High();
        Middle middle = new Middle();
        manager.add(low);
        manager.add(high);
        manager.add(middle);

        manager.tick();
        assertEquals(List.of("High", "Middle", "Low"), runs);
        // High returned false, so Low, the last task to act, is current.
        assertSame(low, manager.getCurrentTask());

        runs.clear();
        high.acts = true;
        manager.tick();
        assertEquals(List.of("High"), runs);
        assertSame(high, manager.getCurrentTask());
        assertEquals("High", high.toString());
    }

    @Test
    void sleepSkipsTheNextTicksAndTheLongestWaitInATickHolds() {
        TaskManager manager = new TaskManager();
        assertNull(manager.getCurrentTask());
        Middle middle = new Middle();
        middle.sleepTicks = 2;
        Low low = new Low();
        // Middle asks for two ticks and Low for minus one. The larger wait is kept, so the next
        // two ticks run nothing and the fourth runs both again.
        low.sleepTicks = -1;
        manager.add(middle);
        manager.add(low);

        manager.tick();
        assertEquals(List.of("Middle", "Low"), runs);
        middle.sleepTicks = 0;
        low.sleepTicks = 0;
        manager.tick();
        manager.tick();
        assertEquals(2, runs.size());
        manager.tick();
        assertEquals(4, runs.size());
    }
}
