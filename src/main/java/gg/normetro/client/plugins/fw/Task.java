package gg.normetro.client.plugins.fw;

/**
 * A step of the plug-in that the {@link TaskManager} runs each game tick.
 */
public abstract class Task {
    TaskManager manager;

    /**
     * @return whether the task acted this tick.
     */
    public abstract boolean run();

    /**
     * Makes the manager skip the next game ticks.
     */
    protected void sleep(int ticks) {
        manager.sleep(ticks);
    }

    public TaskDesc getDesc() {
        return getClass().getAnnotation(TaskDesc.class);
    }

    @Override
    public String toString() {
        return getDesc().name();
    }
}
