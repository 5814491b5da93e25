package app.hydra;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import javax.inject.Inject;

import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

/**
 * Moves the player to a fixed safe spot during the lightning phase
 */
@TaskDesc(
        name = "Dodging lightning",
        priority = 5,
        blocking = true,
        register = true
)
public class DodgeLightningTask extends Task {

	// Region-local coordinates
	private final static Point[] dodgePoints = new Point[]{
			new Point(37, 54),
			new Point(44, 47),
			new Point(43, 46)
	};

	private final static Point safeSpot = new Point(38, 54);
	private final HydraHandler context;
	private final SquireAlchemicalHydraConfig config;

	@Inject
	public DodgeLightningTask(HydraHandler context, SquireAlchemicalHydraConfig config) {
		this.context = context;
		this.config = config;
	}

	@Subscribe
	private void onGameTick(GameTick event) {
		AlchemicalHydra hydra = context.getState();
		if (hydra != null && hydra.getFightState() == FightState.WAITING && hydra.countLightningObjects() > 0)
			hydra.setFightState(FightState.MOVING);
	}

	@Override
	public boolean run() {
		if (!context.isInArena() || !config.attack()) return false;

		AlchemicalHydra hydra = context.getState();
		if (hydra == null || hydra.getPhase() != HydraPhase.LIGHTNING) return false;

		if (hydra.getNpc() == null) return false;
		if (hydra.getFightState() != FightState.MOVING)
			return false;  // Only acts while the fight is in the moving state

		WorldPoint local = Players.getLocal().getWorldLocation();
		WorldPoint safeWorldSpot = new RegionPoint(safeSpot.getX(), safeSpot.getY(), local.getPlane(), local.getRegionID()).toWorld();

		if (safeWorldSpot.equals(local)) {
			hydra.setFightState(FightState.DONE);
			return false;
		}

		hydra.setImmunity(false);
		Movement.setDestination(safeWorldSpot);
		return true;
	}
}
