package app.hydra;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating", priority = 10)
public class EatingTask extends Task {
    private final HydraHandler context;
    private static int[] intConstants;
    private static String[] stringConstants;
    private final SquireAlchemicalHydraConfig config;

    static {
        initInts();
        initStrings();
    }

    public boolean run() {
        if (isZero(context.isInArena() ? 1 : 0)) {
            return intConstants[0] != 0;
        }
        if (isGreater(Combat.getCurrentHealth(), config.eatAt())) {
            return intConstants[0] != 0;
        }
        Item first = Inventory.getFirst(item -> {
            String[] ss = new String[intConstants[2]];
            ss[intConstants[0]] = stringConstants[intConstants[2]];
            return item.hasAction(ss);
        });
        if (isNull(first)) {
            return intConstants[0] != 0;
        }
        first.interact(stringConstants[intConstants[0]]);
        sleep(intConstants[1]);
        return intConstants[2] != 0;
    }

    private static void initInts() {
        intConstants = new int[4];
        intConstants[0] = (0x34 ^ 0x6c) & ~(0x46 ^ 0x1e);
        intConstants[1] = 0xbc ^ 0xb8;
        intConstants[2] = " ".length();
        intConstants[3] = "  ".length();
    }

    @Inject
    public EatingTask(HydraHandler context, SquireAlchemicalHydraConfig config) {
        this.context = context;
        this.config = config;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isGreater(int i, int i1) {
        return i > i1;
    }

    private static boolean isLess(int i, int i1) {
        return i < i1;
    }

    private static String decodeXorString(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] cs = encoded.toCharArray();
        int length = cs.length;
        int i = intConstants[0];
        while (isLess(i, length)) {
            int c = cs[i];
            sb.append((char) (c
                    ^ keyChars[keyIndex
                    % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(sb);
    }

    private static void initStrings() {
        stringConstants = new String[intConstants[3]];
        stringConstants[intConstants[0]] = decodeXorString("", "");
        stringConstants[intConstants[2]] = decodeXorString("", "");
    }

    private static boolean isZero(int i) {
        return i == 0;
    }
}
