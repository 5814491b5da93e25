package gg.normetro.client.plugins.fw;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lombok.Getter;

/**
 * Runs its tasks each game tick, highest priority first. A task that acts becomes the current
 * task; a blocking one keeps the lower tasks from running that tick.
 */
@Getter
public class TaskManager {
    private final List<Task> tasks = new ArrayList<>();
    private Task currentTask;
    private int sleepTicks;

    public void add(Task task) {
        task.manager = this;
        tasks.add(task);
        tasks.sort(Comparator.comparingInt((Task t) -> t.getDesc().priority()).reversed());
    }

    void sleep(int ticks) {
        sleepTicks = Math.max(sleepTicks, ticks);
    }

    public void tick() {
        if (sleepTicks > 0) {
            sleepTicks--;
            return;
        }
        for (Task task : tasks) {
            if (task.run()) {
                currentTask = task;
                if (task.getDesc().blocking()) {
                    return;
                }
            }
        }
    }
}
