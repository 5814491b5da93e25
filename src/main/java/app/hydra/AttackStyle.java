package app.hydra;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.runelite.api.Prayer;

/**
 * The hydra's attack styles, each with its projectile and the prayer that protects from it.
 */
@Getter
@RequiredArgsConstructor
public enum AttackStyle {
    MAGIC(1662, Prayer.PROTECT_FROM_MAGIC),
    RANGED(1663, Prayer.PROTECT_FROM_MISSILES);

    private final int projectileId;
    private final Prayer prayer;
}
