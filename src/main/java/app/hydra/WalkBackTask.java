/*
 * Walks the player back to the poison-phase tile while idle in the arena. run stops early outside
 * the arena, while a state is set, when an NPC matching the single decoded name is nearby, when
 * ground items remain with more than constants[2] ticks left, or when the player already stands on
 * the tile. Otherwise it sets the movement destination and returns true, so repeated calls keep
 * re-targeting the tile until the player is on it.
 */
package app.hydra;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import lombok.RequiredArgsConstructor;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Walking back to start")
@RequiredArgsConstructor(onConstructor_ = @Inject)
public class WalkBackTask extends Task {
    private final HydraHandler context;
    private final ItemValueFinder itemValueFinder;
    /**
     * Filled before strings because initStrings takes its sizes and indices from this table.
     */
    private static int[] constants;
    private static String[] strings;

    static {
        initConstants();
        initStrings();
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static void initConstants() {
        constants = new int[3];
        constants[0] = (0x31 ^ 0x63) & ~(0xf ^ 0x5d);
        // " ".length() is 1, used as the size of the name arrays and as the true result.
        constants[1] = " ".length();
        constants[2] = 0x2c ^ 0x26;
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

    private static boolean isGreater(int i, int i0) {
        return i > i0;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isLess(int i, int i0) {
        return i < i0;
    }

    private static void initStrings() {
        // Holds one name, decoded once, that run uses in its nearest-NPC lookup.
        strings = new String[constants[1]];
        strings[constants[0]] = xorDecode("", "");
    }

    private static boolean isPositive(int i) {
        return i > 0;
    }

    @Override
    public boolean run() {
        if (isZero(context.isInArena() ? 1 : 0)) {
            return constants[0] != 0;
        }
        // Only walks back while no state is active
        if (isNotNull(context.getState())) {
            return constants[0] != 0;
        }
        String[] names = new String[constants[1]];
        names[constants[0]] = strings[constants[0]];
        if (isNotNull(NPCs.getNearest(names))) {
            return constants[0] != 0;
        }
        // Waits only while more than constants[2] ticks remain and items lie on the ground; once
        // the count drops to constants[2] or below, it walks back even with items left.
        if (isGreater(context.getRemainingTicks(), constants[2]) && isPositive(TileItems.getAll().size())) {
            return constants[0] != 0;
        }
        WorldPoint point = HydraPhase.POISON.getLocation().toWorld();
        // Standing exactly on the tile (WorldPoint equality compares x, y and plane) ends the task
        // without resetting the destination.
        if (isNonZero(point.equals(Players.getLocal().getWorldLocation()) ? 1 : 0)) {
            return constants[0] != 0;
        }
        // Only sets the target; Movement does the walking, and the true result tells the framework
        // the task acted.
        Movement.setDestination(point);
        return constants[1] != 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }
}
