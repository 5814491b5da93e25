/*
 * Decides on each run whether to leave the arena, and performs one step of leaving. run stops
 * early outside the arena, when there is no state, or when the state's NPC is missing or dead.
 * Otherwise it checks two shortages: no food-type item while missing health exceeds
 * config.eatAt(), and no matching named item while poisoned. It proceeds only when a shortage
 * holds or the plugin is inactive. Each call that proceeds does one thing and returns true: it
 * picks up a ground item, casts the house teleport, or uses a teleport item.
 */
package app.hydra;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;
import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(name = "Teleport out", priority = 250, blocking = true)
public class TeleportOutTask extends Task {
    /**
     * Supplies the arena check and the current state whose NPC decides whether the task acts at
     * all.
     */
    private final HydraHandler context;
    private final SquireAlchemicalHydraPlugin plugin;
    private final SquireAlchemicalHydraConfig config;
    /**
     * Filled once by the static initializer and read only through indices taken from constants.
     */
    private static String[] strings;
    private static int[] constants;

    static {
        // The order matters because initStrings takes its array size and every index from
        // constants; running it first would read a null array.
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        constants = new int[14];
        constants[0] = (0x5a ^ 0x71 ^ (0x68 ^ 0x5b)) & (0x56 ^ 0x1d ^ (0x2a ^ 0x79) ^ -" ".length());
        // " ".length() is 1, so constants[1] is both the true result returned by acting paths and
        // the size of single-action arrays.
        constants[1] = " ".length();
        // "  ".length() is 2, the value passed to Cipher.init in both decoders, which is
        // Cipher.DECRYPT_MODE.
        constants[2] = "  ".length();
        // Gives 3, the size of the three-name action arrays built in run.
        constants[3] = "   ".length();
        constants[4] = 0xaf ^ 0xab;
        constants[5] = 52 + 4 - 36 + 141 ^ 79 + 22 - 99 + 162;
        constants[6] = 0x96 ^ 0x90;
        constants[7] = 0x92 ^ 0xad ^ (0x4d ^ 0x75);
        constants[8] = 0x14 ^ 0x58 ^ (0x6a ^ 0x2e);
        constants[9] = 0x22 ^ 0x2b;
        constants[10] = 0x69 ^ 0x63;
        constants[11] = 20 + 134 - 95 + 132 ^ 3 + 68 - 1 + 110;
        constants[12] = 0x7a ^ 0x23 ^ (0x48 ^ 0x1d);
        constants[13] = 0x49 ^ 0x78 ^ (0x4a ^ 0x76);
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static void initStrings() {
        // The table length comes from constants[13], and each following line fills the slot named
        // by one constant using one of the three decoders.
        strings = new String[constants[13]];
        strings[constants[0]] = xorDecode("", "");
        strings[constants[1]] = xorDecode("", "");
        strings[constants[2]] = digestKeyDecode("", "");
        strings[constants[3]] = xorDecode("", "");
        strings[constants[4]] = xorDecode("", "");
        strings[constants[5]] = desDecode("", "");
        strings[constants[6]] = digestKeyDecode("", "");
        strings[constants[7]] = desDecode("", "");
        strings[constants[8]] = xorDecode("", "");
        strings[constants[9]] = xorDecode("", "");
        strings[constants[10]] = desDecode("", "");
        strings[constants[11]] = desDecode("", "");
        strings[constants[12]] = digestKeyDecode("", "");
    }

    @Override
    public boolean run() {
        // Outside the arena there is nothing to escape from, so the task yields with the same
        // constants[0] result that every early exit uses.
        if (isZero(context.isInArena() ? 1 : 0)) {
            return constants[0] != 0;
        }
        if (isNull(context.getState())) {
            return constants[0] != 0;
        }
        NPC npc = context.getState().getNpc();
        // Only a live NPC leads to acting; a missing or dead NPC falls through to the final
        // return.
        if (isNotNull(npc) && !isNonZero(npc.isDead() ? 1 : 0)) {
            // Set when no matching item is held and missing health exceeds the eat threshold
            int healthResult;
            // Holds when no inventory item offers the action in strings[12] and the missing health
            // is strictly above the configured threshold; equal to it does not count.
            if (isZero(Inventory.contains(item -> {
                String[] actions = new String[constants[1]];
                actions[constants[0]] = strings[constants[12]];
                return item.hasAction(actions);
            }) ? 1 : 0) && isGreater(Combat.getMissingHealth(), config.eatAt())) {
                healthResult = constants[1];
            } else {
                healthResult = constants[0];
            }
            // Set when no matching item is held while poisoned
            int poisonResult;
            if (isZero(Inventory.contains(item -> {
                String[] actions = new String[constants[1]];
                actions[constants[0]] = strings[constants[10]];
                int matches;
                // An item matches only if it has the action and its lowercased name contains
                // strings[11], so only the item's name is case-folded.
                if (isNonZero(item.hasAction(actions) ? 1 : 0) && isNonZero(item.getName().toLowerCase()
                        .contains(strings[constants[11]]) ? 1 : 0)) {
                    matches = constants[1];
                } else {
                    matches = constants[0];
                }
                // matches is either constants[1] or constants[0], and the low-bit test turns it
                // back into the boolean the predicate returns.
                return (matches & 1) != 0;
            }) ? 1 : 0) && isNonZero(Combat.isPoisoned() ? 1 : 0)) {
                poisonResult = constants[1];
            } else {
                poisonResult = constants[0];
            }
            // Staying needs all three: no health shortage, no poison shortage and an active
            // plugin, so an inactive plugin makes the task leave even with supplies.
            if (isZero(healthResult) && isZero(poisonResult) && isNonZero(plugin.isActive() ? 1 : 0)) {
                return constants[0] != 0;
            }
            List<TileItem> tileItems = TileItems.getAll();
            // Picks up at most one ground item per call while there is room, so repeated runs take
            // items before teleporting; a full inventory skips straight to teleporting.
            if (isZero(tileItems.isEmpty() ? 1 : 0) && isZero(Inventory.isFull() ? 1 : 0)) {
                tileItems.iterator().next().interact(strings[constants[0]]);
                return constants[1] != 0;
            }
            // Looks for the first inventory item that offers the three decoded action names.
            Item teleportItem = Inventory.getFirst(item -> {
                String[] actions = new String[constants[3]];
                actions[constants[0]] = strings[constants[7]];
                actions[constants[1]] = strings[constants[8]];
                actions[constants[2]] = strings[constants[9]];
                return item.hasAction(actions);
            });
            // With no teleport item it logs and casts the house teleport; the cast's outcome is
            // not checked, so a failed cast is simply retried on the next run.
            if (isNull(teleportItem)) {
                Log.info(strings[constants[1]]);
                Magic.cast(SpellBook.Standard.TELEPORT_TO_HOUSE);
                return constants[1] != 0;
            }
            String[] checkActions = new String[constants[1]];
            checkActions[constants[0]] = strings[constants[2]];
            // Items offering the strings[2] action are used via strings[3]; all others get the
            // three-name interaction below.
            if (isNonZero(teleportItem.hasAction(checkActions) ? 1 : 0)) {
                teleportItem.interact(strings[constants[3]]);
                return constants[1] != 0;
            }
            String[] interactActions = new String[constants[3]];
            interactActions[constants[0]] = strings[constants[4]];
            interactActions[constants[1]] = strings[constants[5]];
            interactActions[constants[2]] = strings[constants[6]];
            teleportItem.interact(interactActions);
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    // Base64, then XOR with the repeating key
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = constants[0];
        while (isLess(i, length)) {
            char c = chars[i];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(builder);
    }

    /**
     * Hashes the key with MessageDigest, truncates the digest to constants[8] bytes as a DES key,
     * and decrypts the Base64 input; any exception is printed and null is returned, which leaves
     * that strings slot null.
     */
    private static String desDecode(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isGreater(int i, int i0) {
        return i > i0;
    }

    private static boolean isLess(int i, int i0) {
        return i < i0;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    /**
     * Like desDecode but uses the whole digest as the key with its own algorithm name and no
     * truncation; failures also yield null.
     */
    private static String digestKeyDecode(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Injected collaborators are stored once and shared by every run call.
     */
    @Inject
    public TeleportOutTask(HydraHandler context, SquireAlchemicalHydraPlugin plugin, SquireAlchemicalHydraConfig config) {
        this.context = context;
        this.plugin = plugin;
        this.config = config;
    }
}
