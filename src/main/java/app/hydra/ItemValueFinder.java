/*
 * Ranks loot by worth. Ground items and inventory items whose names appear in the shared value
 * table are scored as quantity times unit value, so callers can find the most valuable pile on the
 * ground, the least valuable held item, or compare the two. The static initializer fills an
 * integer constant table, then a string table of decoded text, and only then builds the priority
 * name list and the value map. Every lookup reads these static tables, so all of them depend on
 * class initialization having finished. Between ground piles of equal worth, the one nearest the
 * local player wins.
 */
package app.hydra;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

@Singleton
public class ItemValueFinder {
    private final SquireAlchemicalHydraConfig config;
    /**
     * Maps an item name to its per-unit value; a name being present here is what makes an item
     * count in every finder below.
     */
    private static final HashMap<String, Integer> itemValues;
    /**
     * Filled from string table slots in the order listed in the static block.
     */
    public static final List<String> priorityItems;
    /**
     * Index and argument table read by almost every method, so it must be filled before any other
     * static helper runs.
     */
    private static int[] intConstants;
    /**
     * Decoded strings; the slot at intConstants[0] holds the name that findCheapestInventoryItem
     * leaves out.
     */
    private static String[] stringTable;

    /**
     * Hashes the key, cuts the digest to the length in intConstants[8] to form a DES key,
     * Base64-decodes the text and runs the cipher in the mode given by intConstants[3]. On any
     * exception it prints the trace and returns null, so the caller's slot holds null.
     */
    private static String decryptDes(String encryptedText, String secretKey) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(sha.digest(secretKey.getBytes(StandardCharsets.UTF_8)), ItemValueFinder.intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ItemValueFinder.intConstants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Slots 1 to 4 come from string lengths, giving 1, -1, 2 and 3; the other slots come from
     * fixed bit expressions.
     */
    private static void initIntConstants() {
        ItemValueFinder.intConstants = new int[9];
        ItemValueFinder.intConstants[0] = (((78 + 79 - 152 + 129 ^ 132 + 74 - 129 + 88) & (0x3f ^ 0x30 ^ (0x19 ^ 0x35) ^ -" ".length())));
        ItemValueFinder.intConstants[1] = " ".length();
        ItemValueFinder.intConstants[2] = -" ".length();
        ItemValueFinder.intConstants[3] = "  ".length();
        ItemValueFinder.intConstants[4] = "   ".length();
        ItemValueFinder.intConstants[5] = 0x42 ^ 0x51 ^ (0x24 ^ 0x33);
        ItemValueFinder.intConstants[6] = (0x30 ^ 0x35);
        ItemValueFinder.intConstants[7] = 0x77 ^ 0x71;
        ItemValueFinder.intConstants[8] = 0x2d ^ 0x7e ^ (0x58 ^ 3);
    }

    /**
     * Same flow as decryptDes, but the whole digest becomes the key with no truncation; it also
     * returns null on failure.
     */
    private static String decryptCipher(String encryptedText, String secretKey) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec secretKey2 = new SecretKeySpec(sha.digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ItemValueFinder.intConstants[3], secretKey2);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Inject
    public ItemValueFinder(final SquireAlchemicalHydraConfig config, final HydraHandler hydraHandler) {
        this.config = config;
    }

    /**
     * Keeps ground items with a known name and returns the one with the highest quantity times
     * unit value. For example, 3 items at 100 (300) beat 1 item at 250. The distance term is
     * negated, so between equal scores the closer pile is the maximum. The result is empty when no
     * known item lies on the ground.
     */
    public Optional<TileItem> findBestGroundItem() {
        return TileItems.getAll(item -> isNotNull(item.getName()) && isNonZero(ItemValueFinder.itemValues.containsKey(item.getName()) ? 1 : 0)).stream().max(Comparator.comparingInt((TileItem tileItem) -> tileItem.getQuantity() * ItemValueFinder.itemValues.getOrDefault(tileItem.getName(), ItemValueFinder.intConstants[2])).thenComparingDouble(tileItem -> -tileItem.getWorldLocation().distanceToHypotenuse(Players.getLocal().getWorldLocation())));
    }

    /**
     * Each entry comes from one of the three decoding helpers; a decryption helper that fails
     * leaves null in its slot.
     */
    private static void initStringTable() {
        ItemValueFinder.stringTable = new String[ItemValueFinder.intConstants[7]];
        ItemValueFinder.stringTable[ItemValueFinder.intConstants[0]] = decryptDes("", "");
        ItemValueFinder.stringTable[ItemValueFinder.intConstants[1]] = decodeXor("", "");
        ItemValueFinder.stringTable[ItemValueFinder.intConstants[3]] = decodeXor("", "");
        ItemValueFinder.stringTable[ItemValueFinder.intConstants[4]] = decryptDes("", "");
        ItemValueFinder.stringTable[ItemValueFinder.intConstants[5]] = decryptCipher("", "");
        ItemValueFinder.stringTable[ItemValueFinder.intConstants[6]] = decodeXor("", "");
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    /**
     * Base64-decodes the text, then XORs each character with the key character at the same
     * position modulo the key length, so the key repeats over longer text.
     */
    private static String decodeXor(String encryptedText, String key) {
        encryptedText = new String(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder finalString = new StringBuilder();
        final char[] keyArray = key.toCharArray();
        int currKey = ItemValueFinder.intConstants[0];
        final char[] charArray;
        final int length = (charArray = encryptedText.toCharArray()).length;
        int i = ItemValueFinder.intConstants[0];
        while (isLessThan(i, length)) {
            final char currChar = charArray[i];
            finalString.append((char)(currChar ^ keyArray[currKey % keyArray.length]));
            ++currKey;
            ++i;
        }
        return String.valueOf(finalString);
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    /**
     * Same ranking as findBestGroundItem, but only over stackable items whose id is already in the
     * inventory.
     */
    public Optional<TileItem> findBestStackableGroundItem() {
        return TileItems.getAll(item -> isNotNull(item.getName()) && isNonZero(ItemValueFinder.itemValues.containsKey(item.getName()) ? 1 : 0)).stream().filter(item -> isNonZero(item.isStackable() ? 1 : 0) && isNonZero(Inventory.contains(item.getId()) ? 1 : 0)).max(Comparator.comparingInt((TileItem tileItem) -> tileItem.getQuantity() * ItemValueFinder.itemValues.getOrDefault(tileItem.getName(), ItemValueFinder.intConstants[2])).thenComparingDouble(tileItem -> -tileItem.getWorldLocation().distanceToHypotenuse(Players.getLocal().getWorldLocation())));
    }

    /**
     * Returns the known inventory item with the lowest quantity times unit value, skipping the
     * name in the first string slot; the result is empty if nothing else qualifies.
     */
    public Optional<Item> findCheapestInventoryItem() {
        return Inventory.getAll(item -> isNotNull(item.getName()) && isNonZero(ItemValueFinder.itemValues.containsKey(item.getName()) ? 1 : 0)).stream().filter(item -> isZero(item.getName().equals(ItemValueFinder.stringTable[ItemValueFinder.intConstants[0]]) ? 1 : 0)).min(Comparator.comparingInt(item -> ItemValueFinder.itemValues.get(item.getName()) * item.getQuantity()));
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    /**
     * Returns the unit value only, not multiplied by quantity; a name not in the map yields
     * intConstants[0].
     */
    public int getItemValue(final TileItem tileItem) {
        return ItemValueFinder.itemValues.getOrDefault(tileItem.getName(), ItemValueFinder.intConstants[0]);
    }

    /**
     * Compares total worth on both sides, so 2 held items at 50 (100) are cheaper than 1 ground
     * item at 150. Both names are expected to be in the map.
     */
    public boolean isCheaperThan(final Item item, final TileItem tileItem) {
        return isLessThan(ItemValueFinder.itemValues.get(item.getName()) * item.getQuantity(), ItemValueFinder.itemValues.get(tileItem.getName()) * tileItem.getQuantity());
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    static {
        // constant tables must be filled before the item lists are built
        initIntConstants();
        initStringTable();
        // Reads the string slots only after initStringTable, so a slot whose decoding returned
        // null puts null into this list.
        priorityItems = Arrays.asList(ItemValueFinder.stringTable[ItemValueFinder.intConstants[1]], ItemValueFinder.stringTable[ItemValueFinder.intConstants[3]], ItemValueFinder.stringTable[ItemValueFinder.intConstants[4]], ItemValueFinder.stringTable[ItemValueFinder.intConstants[5]], ItemValueFinder.stringTable[ItemValueFinder.intConstants[6]]);
        itemValues = new LookupMap();
    }
}
