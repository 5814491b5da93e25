/*
 * Builds one simulated arena per test: an instanced client in the hydra's regions with the player
 * at region tile (40, 50), the hydra at (42, 51), all real levels 99 and Ranged boosted to 112,
 * then starts the plug-in through the host. Helpers reach the plug-in's tasks and state and drive
 * events, ticks and config.
 */
package app.hydra;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.PluginManager;
import net.unethicalite.api.coords.RegionPoint;

/**
 * The stand-in world in the hydra's arena, with the plug-in started the way the client starts it.
 */
public class Arena {
    public final PluginManager host = new PluginManager();
    public final Client client = host.getClient();
    public final Player player = new Player("Squire", tile(40, 50));
    public final NPC hydra = new NPC(8615, "Alchemical Hydra", tile(42, 51));
    public final SquireAlchemicalHydraPlugin plugin;

    /**
     * The world is filled before startPlugin, since startUp looks for the hydra right away.
     */
    public Arena() throws Exception {
        client.setInInstancedRegion(true);
        client.setMapRegions(new int[] {5279, 5280, 5535, 5536});
        // Tests count from tick 100, such as a last attack at 100 or a click at 101 after one
        // tick.
        client.setTickCount(100);
        client.setGameCycle(3000);
        client.setLocalPlayer(player);
        client.getNpcs().add(hydra);
        for (Skill skill : Skill.values()) {
            client.getRealLevels().put(skill, 99);
        }
        client.getBoostedLevels().put(Skill.RANGED, 112);
        plugin = host.startPlugin(SquireAlchemicalHydraPlugin.class);
    }

    public static WorldPoint tile(int x, int y) {
        return new RegionPoint(x, y, 0, 5536).toWorld();
    }

    /**
     * Throws NoSuchElementException when no task of that type was added.
     */
    public <T extends Task> T task(Class<T> type) {
        return type.cast(plugin.getManager().getTasks().stream().filter(type::isInstance).findFirst().orElseThrow());
    }

    /**
     * Null once the hydra's end animation has been handled.
     */
    public AlchemicalHydra state() {
        return plugin.getStatusTracker().getState();
    }

    public void post(Object event) {
        host.getEventBus().post(event);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            host.tick();
        }
    }

    /**
     * The client's live log, so tests clear it in place before a step.
     */
    public List<String> actions() {
        return client.getActionLog();
    }

    public void config(String key, Object value) {
        host.getConfigManager().setConfiguration("squirealchemicalhydra", key, value);
    }

    /** An item that answers every action name it is asked for, whatever the hidden names yield. */
    public static class Probe extends Item {
        public boolean asked;

        public Probe(String name) {
            super(1, name, 1);
        }

        @Override
        public boolean hasAction(String... names) {
            asked = true;
            return true;
        }
    }
}
