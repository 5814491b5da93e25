package app.hydra;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.unethicalite.api.coords.RegionPoint;

/**
 * The hydra's phases in fight order, each with the animations that end it, its special attack and
 * the region-local tile of the arena that the hydra is lured to.
 */
@Getter
@RequiredArgsConstructor
public enum HydraPhase {
    POISON(3, AlchemicalHydra.ID_8237, 0, 0, 1644, new RegionPoint(42, 51, 0, 5536)),
    LIGHTNING(3, AlchemicalHydra.ID_8244, 0, AlchemicalHydra.ID_8241, 1664, new RegionPoint(36, 51, 0, 5536)),
    FLAME(3, AlchemicalHydra.ID_8251, AlchemicalHydra.ID_8252, AlchemicalHydra.ID_8248, 1667, new RegionPoint(45, 49, 0, 5536)),
    ENRAGED(1, AlchemicalHydra.ID_8257, 0, 0, 1644, null);

    private final int attacksPerSwitch;
    private final int animation;
    private final int flameAnimation;
    private final int specialAnimation;
    private final int projectileId;
    private final RegionPoint location;
}
