package app.hydra;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;
import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
        name = "Handling Hydra prayers",
        priority = Integer.MAX_VALUE
)
public class HydraPrayerTask extends Task {
	private final HydraHandler context;
	private final SquireAlchemicalHydraConfig config;
	private final Client client;

	@Inject
	public HydraPrayerTask(SquireAlchemicalHydraPlugin plugin, SquireAlchemicalHydraConfig config, Client client) {
		this.context = plugin.getStatusTracker();
		this.config = config;
		this.client = client;
	}

	private boolean enablePrayers(List<Prayer> desiredPrayers, boolean toggle) {
		boolean sleep = false;

		for (Prayer prayer : desiredPrayers) {
			if (prayer == Prayer.PROTECT_ITEM) continue;  // Don't toggle protect item

			if (!Prayers.isEnabled(prayer) && !toggle) {
				if (!Prayers.isEnabled(prayer)) sleep = true;
			} else {
				Widget prayerWidget = Widgets.get(prayer.getWidgetInfo());
				if (prayerWidget == null) continue;

				WidgetPackets.widgetFirstOption(prayerWidget);
			}
		}
		return sleep;
	}

	@Override
	public boolean run() {
		AlchemicalHydra state = context.getState();

		if (state == null || state.getNpc() == null || !context.isInArena()) {
			if (Prayers.anyActive()) Prayers.disableAll();
			return false;
		}

		List<Prayer> desiredPrayers = List.of(state.getPrayer(), config.getOffensivePrayer().getPrayer());
		for (Prayer prayer : Prayer.values()) {
			if (!Prayers.isEnabled(prayer)) continue;
			if (!desiredPrayers.contains(prayer))
				Prayers.toggle(prayer);
		}

		if (enablePrayers(desiredPrayers, true)) sleep(1);

		enablePrayers(desiredPrayers, false);

		return true;
	}
}
