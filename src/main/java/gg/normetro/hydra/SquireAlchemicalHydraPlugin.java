/*
 * Wires the fight together: on start it registers the hydra and player trackers on the event bus,
 * adds the overlay, looks for the hydra, then builds a TaskManager from the task list, and each
 * GameTick hands control to that manager. Tasks come from the injector, so they share the injected
 * trackers. shutDown undoes the registrations in reverse order.
 */
package gg.normetro.hydra;

import app.hydra.AttackHydraTask;
import app.hydra.BlowpipeSpecTask;
import app.hydra.BuryBonesTask;
import app.hydra.DodgeLightningTask;
import app.hydra.EatingTask;
import app.hydra.FireSkipTask;
import app.hydra.HydraHandler;
import app.hydra.HydraPrayerTask;
import app.hydra.PlayerHandler;
import app.hydra.RangedPotionTask;
import app.hydra.RestorePrayerTask;
import app.hydra.TeleportOutTask;
import app.hydra.WalkBackTask;

import com.google.inject.Injector;
import com.google.inject.Provides;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.hydra.overlay.HydraOverlayPanel;

import java.util.List;

import javax.inject.Inject;

import lombok.Getter;

import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.OverlayManager;

/**
 * Fights the Alchemical Hydra: tracks the fight and runs the tasks on every game tick.
 */
public class SquireAlchemicalHydraPlugin extends Plugin {
    /**
     * Order matters only among equal priorities: TaskManager re-sorts by priority on each add with
     * a stable list sort, so ties keep this order.
     */
    private static final List<Class<? extends Task>> TASKS = List.of(HydraPrayerTask.class, TeleportOutTask.class,
            BlowpipeSpecTask.class, RangedPotionTask.class, BuryBonesTask.class, RestorePrayerTask.class,
            EatingTask.class, DodgeLightningTask.class, FireSkipTask.class, AttackHydraTask.class, WalkBackTask.class);

    @Inject
    private Injector injector;
    @Inject
    private EventBus eventBus;
    @Inject
    private OverlayManager overlayManager;
    @Inject
    @Getter
    private HydraHandler statusTracker;
    @Inject
    @Getter
    private PlayerHandler sceneListener;
    @Getter
    private TaskManager manager;
    @Getter
    private boolean paintDisabled;
    @Getter
    private boolean active;
    private HydraOverlayPanel overlay;

    @Provides
    SquireAlchemicalHydraConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireAlchemicalHydraConfig.class);
    }

    @Override
    protected void startUp() {
        eventBus.register(statusTracker);
        eventBus.register(sceneListener);
        overlay = injector.getInstance(HydraOverlayPanel.class);
        overlayManager.add(overlay);
        // Runs after both trackers are registered and before any task exists, so the tests find a
        // state as soon as startPlugin returns.
        statusTracker.findNearestHydra();
        manager = new TaskManager();
        for (Class<? extends Task> type : TASKS) {
            Task task = injector.getInstance(type);
            manager.add(task);
            // Only tasks whose TaskDesc sets register receive events; the rest act solely through
            // run.
            if (task.getDesc().register()) {
                eventBus.register(task);
            }
        }
        active = true;
    }

    @Override
    protected void shutDown() {
        active = false;
        manager.getTasks().forEach(eventBus::unregister);
        overlayManager.remove(overlay);
        eventBus.unregister(sceneListener);
        eventBus.unregister(statusTracker);
    }

    @Subscribe
    private void onGameTick(GameTick event) {
        // Each game tick runs the task list once, unless a task asked the manager to sleep.
        manager.tick();
    }
}
