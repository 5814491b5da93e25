/*
 * Tracks one boss NPC's fight state across game ticks and turns it into a protection prayer for
 * PrayerSupplier callers. Callers report phase changes through changePhase and attacks through
 * advanceAttack or tick, which flip the stored attack style between magic and ranged; getPrayer
 * maps that style to a prayer. getTargetTile combines the phase, the immunity flag and a one-way
 * movedToNextTile latch, which changePhase clears, to pick a tile. Client tick counts time phase
 * changes and stuns.
 */
package app.hydra;

import java.util.Objects;

import javax.inject.Singleton;

import lombok.Data;
import lombok.EqualsAndHashCode;
import net.runelite.api.Actor;
import net.runelite.api.Deque;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/**
 * Lombok generates accessors for every field, and equality also compares superclass state.
 */
@Singleton
@Data
@EqualsAndHashCode(callSuper = true)
public class AlchemicalHydra extends PrayerSupplier {
    public static final int ID_42 = 42;
    public static final int ID_8237 = 8237;
    public static final int ID_8238 = 8238;
    public static final int ID_8241 = 8241;
    public static final int ID_8244 = 8244;
    public static final int ID_8245 = 8245;
    public static final int ID_8248 = 8248;
    public static final int ID_8251 = 8251;
    public static final int ID_8252 = 8252;
    public static final int ID_8257 = 8257;
    public static final int ID_8258 = 8258;

    private static final int INITIAL_HEALTH = 1100;
    private static final int CYCLE_LENGTH = 3;

    private static final int SPECIAL_DELAY = 9;
    private static final int STUN_OFFSET = 7;
    private static final int ENRAGED_ATTACK_DELAY = 4;
    private static final int NORMAL_ATTACK_DELAY = 6;
    private static final int LIGHTNING_GFX_ID = 1666;
    private static final int LURE_DISTANCE = 4;

    private NPC npc;
    private AttackStyle attackStyle = AttackStyle.MAGIC;
    private int health = INITIAL_HEALTH;
    private int attacks = 0;
    /**
     * Reset to CYCLE_LENGTH (3) on each phase change and raised by 9 per postponeSpecial;
     * getPrayer returns no prayer while it is 0.
     */
    private int nextSpecial = CYCLE_LENGTH;
    private int stunTick;
    /**
     * changePhase sets this to true for every phase but ENRAGED; getTargetTile reads it to choose
     * the current phase's own tile.
     */
    private Boolean immunity = true;
    private FightState fightState = FightState.WAITING;
    private HydraPhase phase = HydraPhase.POISON;
    private boolean attackedSincePhaseChange = false;

    /**
     * Set by getTargetTile once the NPC stands exactly on the next phase's tile, and cleared by
     * changePhase.
     */
    private boolean movedToNextTile;
    private int changeTick;

    public AlchemicalHydra(NPC actor) {
        this.npc = actor;
    }

    public static boolean isHydra(Actor actor) {
        return Objects.equals(actor.getId(), 8615);
    }

    /**
     * In ENRAGED the style flips once and attacks restarts at 0, so the modulo count in tick
     * starts fresh.
     */
    public void changePhase(HydraPhase phase) {
        this.movedToNextTile = false;
        this.phase = phase;
        this.nextSpecial = CYCLE_LENGTH;
        this.attackedSincePhaseChange = false;

        // Immunity is on for every phase except ENRAGED.
        this.immunity = phase != HydraPhase.ENRAGED;

        changeTick = Static.getClient().getTickCount();

        if (phase == HydraPhase.ENRAGED) {
            switchAttackStyle();
            attacks = 0;
        }
    }

    public boolean hasAttacked() {
        return attackedSincePhaseChange;
    }

    /**
     * Outside ENRAGED every reported attack flips the style; in ENRAGED attacks are only counted.
     */
    public void advanceAttack() {
        if (getPhase() != HydraPhase.ENRAGED) {
            switchAttackStyle();
        }
        attacks++;
        this.attackedSincePhaseChange = true;
    }

    /**
     * Flips the style on each multiple of the phase's attacksPerSwitch: with 3, after the third
     * and sixth attack. Calling this and advanceAttack for the same attack counts it twice.
     */
    public void tick() {
        attacks++;
        this.attackedSincePhaseChange = true;
        if (attacks % phase.getAttacksPerSwitch() == 0) {
            switchAttackStyle();
        }
    }

    public void postponeSpecial() {
        nextSpecial += SPECIAL_DELAY;
    }

    @Override
    public Prayer getPrayer() {
        if (nextSpecial != 0) {
            return attackStyle.getPrayer();
        }
        return null;
    }

    public AttackStyle nextAttackStyle() {
        // A two-way toggle: any style other than MAGIC yields MAGIC.
        return this.attackStyle == AttackStyle.MAGIC ? AttackStyle.RANGED : AttackStyle.MAGIC;
    }

    public HydraPhase getNextPhase() {
        return switch (phase) {
            case POISON -> HydraPhase.LIGHTNING;
            case LIGHTNING -> HydraPhase.FLAME;
            case FLAME -> HydraPhase.ENRAGED;
            // ENRAGED has no successor, so callers get null.
            default -> null;
        };
    }

    /**
     * With attacks at 2, (2 + 1) % 3 is 0, so the opposite style is predicted; with attacks at 3
     * the current one is kept.
     */
    private AttackStyle predictAttackStyle() {
        if (nextSpecial == 1) {
            return null;
        }
        if ((attacks + 1) % CYCLE_LENGTH != 0) {
            return this.getAttackStyle();
        }
        return nextAttackStyle();
    }

    public int getAttackDelay() {
        if (getPhase() == HydraPhase.ENRAGED) {
            return ENRAGED_ATTACK_DELAY;
        }
        return NORMAL_ATTACK_DELAY;
    }

    /**
     * Returns null in ENRAGED. While immune it returns the current phase's tile. Otherwise, until
     * the latch is set, it returns the next phase's tile while the NPC is more than 4 tiles away:
     * at distance 6 the tile is returned, at distance 3 null is returned and the latch stays unset
     * unless the distance is 0.
     */
    public WorldPoint getTargetTile(boolean onTarget) {
        HydraPhase currentPhase = getPhase();
        if (currentPhase == HydraPhase.ENRAGED) {
            return null;
        }
        if (this.getImmunity()) {
            return currentPhase.getLocation().toWorld();
        }
        if (!this.movedToNextTile) {
            HydraPhase nextPhase = getNextPhase();
            if (nextPhase != null && nextPhase != HydraPhase.ENRAGED) {
                WorldPoint target = nextPhase.getLocation().toWorld();
                WorldPoint location = getNpc().getWorldLocation();
                int distance = location.distanceTo(target);

                if (distance > LURE_DISTANCE) {
                    return target;
                }
                // The latch is set only on an exact tile match.
                if (location.equals(target)) {
                    this.movedToNextTile = true;
                }
            }
        }
        return null;
    }

    public void setMovedToNextTile(boolean val) {
        this.movedToNextTile = val;
    }

    /**
     * Counts only graphics objects with id 1666, and only in LIGHTNING; a null deque gives 0.
     */
    public int countLightningObjects() {
        if (getPhase() != HydraPhase.LIGHTNING) {
            return 0;
        }
        var client = Static.getClient();
        Deque<GraphicsObject> objects = client.getGraphicsObjects();
        if (Objects.isNull(objects)) {
            return 0;
        }
        int count = 0;
        var iterator = objects.iterator();
        while (iterator.hasNext()) {
            GraphicsObject object = iterator.next();
            if (Objects.equals(object.getId(), LIGHTNING_GFX_ID)) {
                count++;
            }
        }
        return count;
    }

    /**
     * With stunTick 100 and the client at tick 105: 105 - 100 - 7 = -2.
     */
    public int getTicksSinceStun() {
        return Static.getClient().getTickCount() - stunTick - STUN_OFFSET;
    }

    /**
     * With stunTick 100 this is true through tick 107 (result 0) and false from tick 108 (result
     * 1).
     */
    public boolean isStunExpired() {
        return getTicksSinceStun() <= 0;
    }

    private void switchAttackStyle() {
        this.attackStyle = nextAttackStyle();
    }
}
