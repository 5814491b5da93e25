package app.hydra;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import javax.inject.Inject;

import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc(name = "Fire skip", priority = 5, blocking = true)
public class FireSkipTask extends Task
{
    private final HydraHandler context;
    private final PlayerHandler playerHandler;
    private final SquireAlchemicalHydraConfig config;

    private static final Point[] anchorPoints = new Point[]
            {
                    new Point(40, 50),
                    new Point(44, 47),
                    new Point(43, 46)
            };

    @Inject
    public FireSkipTask(HydraHandler context, PlayerHandler playerHandler, SquireAlchemicalHydraConfig config)
    {
        this.context = context;
        this.playerHandler = playerHandler;
        this.config = config;
    }

    @Override
    public boolean run()
    {
        if (isZero(context.isInArena() ? 1 : 0) || isZero(config.attack() ? 1 : 0))
            return false;

        AlchemicalHydra hydra = context.getState();
        if (!isNotNull(hydra) || isNotEqual(hydra.getPhase(), HydraPhase.FLAME))
            return false;

        if (isLessOrEqual(Static.getClient().getTickCount() - hydra.getChangeTick(), 10))
            return false;

        NPC hydraNpc = hydra.getNpc();
        if (!isNotNull(hydraNpc) || isNotNull(hydraNpc.getInteracting()))
            return false;

        hydra.setImmunity(false);

        WorldPoint local = Players.getLocal().getWorldLocation();

        if (isZero(config.melee() ? 1 : 0))
        {
            WorldPoint ranged = new RegionPoint(anchorPoints[0].getX(), anchorPoints[0].getY(), local.getPlane(), local.getRegionID()).toWorld();
            if (isNonZero(hydraNpc.isMoving() ? 1 : 0))
            {
                if (isNonZero(local.equals(ranged) ? 1 : 0))
                    return false;
                Movement.walkTo(ranged);
                return true;
            }
        }

        if (!isZero(hydra.isStunExpired() ? 1 : 0) || isNonZero(hydraNpc.isMoving() ? 1 : 0))
            return false;

        WorldPoint anchor;
        if (isLessOrEqual(hydra.getTicksSinceStun(), 2))
            anchor = new RegionPoint(anchorPoints[1].getX(), anchorPoints[1].getY(), local.getPlane(), local.getRegionID()).toWorld();
        else
            anchor = new RegionPoint(anchorPoints[2].getX(), anchorPoints[2].getY(), local.getPlane(), local.getRegionID()).toWorld();

        if (isNonZero(local.equals(anchor) ? 1 : 0))
            return false;

        Movement.walkTo(anchor);
        return true;
    }

    private static boolean isNotEqual(Object o, Object o1)
    {
        return o != o1;
    }

    private static boolean isNotNull(Object o)
    {
        return o != null;
    }

    private static boolean isLessOrEqual(int i, int i1)
    {
        return i <= i1;
    }

    private static boolean isZero(int i)
    {
        return i == 0;
    }

    private static boolean isNonZero(int i)
    {
        return i != 0;
    }
}
