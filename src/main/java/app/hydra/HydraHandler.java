/*
 * Tracks an Alchemical Hydra fight from client events, keeping one shared AlchemicalHydra state.
 * Spawn, NPC id changes and phase-ending animations move that state through POISON, LIGHTNING,
 * FLAME and ENRAGED, while projectile, chat and overhead-text events update its attacks, specials,
 * immunity and stun tick. Poison projectiles and their landing tiles are held in a map and a set,
 * which are cleared on despawn and, for tiles, after a tick timeout. Most handlers ignore events
 * while state is null. A static initializer fills the number table before the text table, because
 * the text table's size, its indices and the arena region ids all read from it.
 */
package app.hydra;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.Data;
import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.OverheadTextChanged;
import net.runelite.api.events.ProjectileMoved;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;

@Data
@Singleton
public class HydraHandler {
    // Shared number and text tables, filled in by the static initializer
    private static int[] intTable;
    private static String[] stringTable;
    /**
     * Matched in this exact order against the client's loaded map regions.
     */
    private static final int[] regionIds;
    private static final String PRIMARY_TEXT;
    private static final String SECONDARY_TEXT;

    /**
     * Keyed by the position reported by ProjectileMoved; entries whose end cycle has passed are
     * pruned only when the tracked hydra's animation changes.
     */
    private final Map<LocalPoint, Projectile> poisonProjectiles = new HashMap<>();
    /**
     * Outlives the projectiles in poisonProjectiles and is emptied only on despawn or when
     * getPoisonTiles finds the timeout passed.
     */
    private final Set<LocalPoint> poisonTiles = new HashSet<>();
    private final Client client;
    /**
     * Lets at most one attack be counted per game tick from the non-phase projectiles.
     */
    private int lastAttackTick;
    private int poisonTick;
    /**
     * Null means no hydra is tracked, so most handlers return at once.
     */
    private AlchemicalHydra state = null;
    private int deathTick;
    private int kills = 0;

    @Inject
    public HydraHandler(Client client) {
        this.client = client;
    }

    /**
     * Resets the kill count and rebuilds state from the nearest NPC that AlchemicalHydra.isHydra
     * accepts, without waiting for a spawn event.
     */
    public void findNearestHydra() {
        this.kills = 0;
        NPC hydra = NPCs.getNearest(AlchemicalHydra::isHydra);
        this.state = new AlchemicalHydra(hydra);
    }

    public int getTicksSinceDeath() {
        return this.client.getTickCount() - this.deathTick;
    }

    /**
     * With intTable[2] at 42, a death at tick 100 read at tick 110 gives 42 - 10 = 32; the result
     * goes negative once more than 42 ticks have passed.
     */
    public int getRemainingTicks() {
        return HydraHandler.intTable[2] - this.getTicksSinceDeath();
    }

    public boolean isInArena() {
        return client.isInInstancedRegion() && Arrays.equals(client.getMapRegions(), regionIds);
    }

    @Subscribe
    private void onNpcSpawned(NpcSpawned event) {
        NPC hydra = event.getNpc();
        if (AlchemicalHydra.isHydra(hydra)) {
            this.state = new AlchemicalHydra(hydra);
        }
    }

    @Subscribe
    private void onAnimationChanged(AnimationChanged event) {
        Actor responder = event.getActor();
        if (state == null || responder != state.getNpc()) {
            return;
        }
        HydraPhase phase = state.getPhase();
        int animation = responder.getAnimation();
        // && binds tighter than ||, so FLAME phase matches only its flame animation and every
        // other phase matches only its own animation.
        if (animation == phase.getAnimation() && phase != HydraPhase.FLAME || animation == phase.getFlameAnimation() && phase == HydraPhase.FLAME) {
            // The phase-ending animation moves the hydra on to its next phase
            switch (phase) {
                case POISON: {
                    state.changePhase(HydraPhase.LIGHTNING);
                    break;
                }
                case LIGHTNING: {
                    state.changePhase(HydraPhase.FLAME);
                    break;
                }
                case FLAME: {
                    state.changePhase(HydraPhase.ENRAGED);
                    break;
                }
                case ENRAGED: {
                    // The enraged phase is the last one, so tracking stops and the method returns
                    // before the immunity and projectile checks below.
                    state = null;
                    poisonProjectiles.clear();
                    return;
                }
                default:
                    break;
            }
        } else if (animation == phase.getSpecialAnimation() && phase.getSpecialAnimation() != 0) {
            state.postponeSpecial();
        }
        // Fetches the text twice, so the null check must stay first to avoid a
        // NullPointerException on contains.
        if (responder.getOverheadText() != null && responder.getOverheadText().contains(HydraHandler.stringTable[HydraHandler.intTable[1]])) {
            state.setImmunity(HydraHandler.intTable[0] != 0);
        }
        if (!poisonProjectiles.isEmpty()) {
            // Drops projectiles whose end cycle is already behind the client's current game cycle.
            poisonProjectiles.values().removeIf(projectile -> projectile.getEndCycle() < this.client.getGameCycle());
        }
    }

    @Subscribe
    private void onChatMessage(ChatMessage event) {
        String messageContent = event.getMessage();
        if (state == null) {
            return;
        }
        if (messageContent.equals(HydraHandler.stringTable[HydraHandler.intTable[4]])) {
            // intTable[0] is 0, so this always passes false; the same holds in the overhead-text
            // handlers.
            state.setImmunity(HydraHandler.intTable[0] != 0);
            return;
        }
        if (messageContent.equals(HydraHandler.stringTable[HydraHandler.intTable[5]])) {
            state.setStunTick(this.client.getTickCount());
        }
    }

    @Subscribe
    public void onNpcChanged(NpcChanged event) {
        NPC npc = event.getNpc();
        if (state == null || npc != state.getNpc()) {
            return;
        }
        // Moves the phase from the NPC id as well as from animations, so the state follows
        // whichever signal arrives.
        switch (npc.getId()) {
            case 8619: {
                state.changePhase(HydraPhase.LIGHTNING);
                break;
            }
            case 8620: {
                state.changePhase(HydraPhase.FLAME);
                break;
            }
            case 8621: {
                state.changePhase(HydraPhase.ENRAGED);
                break;
            }
            default:
                break;
        }
    }

    @Subscribe
    private void onNpcDespawned(NpcDespawned event) {
        // Compares by name, not by the tracked NPC reference, so the death is recorded even when
        // state is already null; the kill count grows by one per matching despawn.
        if (event.getNpc().getName().equals(HydraHandler.stringTable[HydraHandler.intTable[0]])) {
            this.deathTick = this.client.getTickCount();
            this.state = null;
            this.poisonProjectiles.clear();
            this.poisonTiles.clear();
            ++this.kills;
        }
    }

    @Subscribe
    public void onOverheadTextChanged(OverheadTextChanged event) {
        Actor actor = event.getActor();
        if (state == null || actor != state.getNpc()) {
            return;
        }
        if (actor.getOverheadText() == null) {
            return;
        }
        state.setImmunity(HydraHandler.intTable[0] != 0);
    }

    @Subscribe
    public void onProjectileMoved(ProjectileMoved event) {
        Projectile projectile = event.getProjectile();
        // Only projectiles whose start cycle is still ahead are handled, and anything is ignored
        // while no hydra is tracked.
        if (state == null || this.client.getGameCycle() >= projectile.getStartCycle()) {
            return;
        }
        int projectileId = projectile.getId();
        if (projectileId == state.getPhase().getProjectileId()) {
            if (state.getAttacks() >= state.getNextSpecial()) {
                state.postponeSpecial();
            }
            // Only the phase projectile equal to intTable[3] is stored, its position marked as a
            // tile and poisonTick reset to now.
            if (projectileId == HydraHandler.intTable[3]) {
                this.poisonProjectiles.put(event.getPosition(), projectile);
                this.poisonTiles.add(event.getPosition());
                this.poisonTick = this.client.getTickCount();
            }
        } else if (this.client.getTickCount() != this.lastAttackTick && (projectileId == AttackStyle.MAGIC.getProjectileId() || projectileId == AttackStyle.RANGED.getProjectileId())) {
            this.handlePoisonAttack(projectileId);
            this.lastAttackTick = this.client.getTickCount();
        }
    }

    private void handlePoisonAttack(int projectileId) {
        // A style other than the one state expects calls advanceAttack; a matching style calls
        // tick instead.
        if (projectileId != state.getAttackStyle().getProjectileId()) {
            state.advanceAttack();
        } else {
            state.tick();
        }
    }

    public Set<LocalPoint> getPoisonTiles() {
        // With intTable[6] at 18 and poisonTick 200, a read at tick 218 gives 18, which clears the
        // set; at tick 217 the tiles are still returned.
        if (this.client.getTickCount() - this.poisonTick >= HydraHandler.intTable[6]) {
            this.poisonTiles.clear();
        }
        return this.poisonTiles;
    }

    @Override
    public String toString() {
        // getPoisonTiles here can clear expired tiles, so printing this object may change its
        // state.
        return "HydraHandler(poisonProjectiles=" + getPoisonProjectiles() + ", poisonTiles=" + getPoisonTiles() + ", client=" + getClient() + getState()
                + ", lastAttackTick=" + getLastAttackTick() + ", poisonTick=" + getPoisonTick() + ", deathTick=" + getDeathTick() + ", kills=" + getKills() + ")";
    }

    private static void initIntTable() {
        intTable = new int[17];
        intTable[0] = 0;
        intTable[1] = 1;
        intTable[2] = 42;
        intTable[3] = 1644;
        intTable[4] = 2;
        intTable[5] = 3;
        intTable[6] = 18;
        intTable[7] = 59;
        intTable[8] = 43;
        intTable[9] = 4;
        intTable[10] = 5;
        intTable[11] = 5279;
        intTable[12] = 5280;
        intTable[13] = 5535;
        intTable[14] = 5536;
        intTable[15] = 6;
        intTable[16] = 8;
    }

    private static void initStringTable() {
        // The array holds intTable[15] = 6 slots, filled at indices 0, 1, 2, 3, 4 and 5 through
        // intTable[0], [1], [4], [5], [9] and [10].
        stringTable = new String[intTable[15]];
        stringTable[intTable[0]] = decryptBlowfish("", "");
        stringTable[intTable[1]] = decryptXor("", "");
        stringTable[intTable[4]] = decryptBlowfish("",
                "Ctpec");
        stringTable[intTable[5]] = decryptDes("",
                "");
        stringTable[intTable[9]] = decryptDes("",
                "");
        stringTable[intTable[10]] = decryptBlowfish("",
                "");
    }

    // Base64-decodes the text, then decrypts it with Blowfish using the digest of the key
    private static String decryptBlowfish(String encoded, String key) {
        // Any failure, from an unknown digest name to a bad key or Base64 text, prints the stack
        // trace and yields null in that table slot.
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the text, then XORs each character with the repeating key
    private static String decryptXor(String encoded, String key) {
        // This helper has no catch, so malformed Base64 throws IllegalArgumentException out of the
        // static initializer.
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The modulo repeats the key: with a three-character key, characters 0 to 5 use key
            // indices 0, 1, 2, 0, 1, 2; an empty key with non-empty text throws
            // ArithmeticException.
            result.append((char) (chars[i] ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    // Base64-decodes the text, then decrypts it with DES using the first 8 digest bytes of the key
    private static String decryptDes(String encoded, String key) {
        try {
            // intTable[16] is 8, and DES takes an 8-byte key, so the digest is cut to that length.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), intTable[16]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        // Order matters: the text table and region ids index intTable, so initIntTable must run
        // first.
        initIntTable();
        initStringTable();
        PRIMARY_TEXT = stringTable[intTable[9]];
        SECONDARY_TEXT = stringTable[intTable[10]];
        regionIds = new int[] {intTable[11], intTable[12], intTable[13], intTable[14]};
    }
}
