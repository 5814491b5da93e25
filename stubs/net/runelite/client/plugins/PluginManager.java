// Stand-in for the game client program: holds the stand-in client, event bus, config manager and
// overlay manager, loads a plug-in the way the client does, and drives game ticks.
package net.runelite.client.plugins;

import com.google.inject.Guice;

import lombok.Getter;
import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.client.Static;

@Getter
public class PluginManager {
    private final Client client = new Client();
    private final EventBus eventBus = new EventBus();
    private final ConfigManager configManager = new ConfigManager();
    private final OverlayManager overlayManager = new OverlayManager();

    public PluginManager() {
        Static.setClient(client);
    }

    /** Creates the plug-in's injector with the plug-in installed as a module, then starts it. */
    @SuppressWarnings("unchecked")
    public <T extends Plugin> T startPlugin(Class<T> type) throws Exception {
        T plugin = type.getDeclaredConstructor().newInstance();
        Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(client);
            binder.bind(EventBus.class).toInstance(eventBus);
            binder.bind(ConfigManager.class).toInstance(configManager);
            binder.bind(OverlayManager.class).toInstance(overlayManager);
            binder.bind((Class<T>) type).toInstance(plugin);
            binder.install(plugin);
        });
        plugin.startUp();
        eventBus.register(plugin);
        return plugin;
    }

    public void stopPlugin(Plugin plugin) throws Exception {
        eventBus.unregister(plugin);
        plugin.shutDown();
    }

    /** Advances the game by one tick and posts it. */
    public void tick() {
        client.nextTick();
        eventBus.post(new GameTick());
    }
}
