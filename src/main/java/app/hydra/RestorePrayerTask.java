package app.hydra;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Restoring prayer", priority = 20)
public class RestorePrayerTask extends Task {
    private static int[] intConstants;
    private final HydraHandler context;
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
        if (isGreater(Skills.getBoostedLevel(Skill.PRAYER), config.restorePrayAt())) {
            return intConstants[0] != 0;
        }
        Item first = Inventory.getFirst(item -> {
            String[] ss = new String[intConstants[1]];
            ss[intConstants[0]] = stringConstants[intConstants[1]];
            int i;
            if (isNonZero(item.hasAction(ss) ? 1 : 0) && (!isZero(item.getName().toLowerCase()
                    .contains(stringConstants[intConstants[2]]) ? 1 : 0)
                    || isNonZero(item.getName().toLowerCase().contains(stringConstants[intConstants[3]]) ? 1 : 0))) {
                i = intConstants[1];
            } else {
                i = intConstants[0];
            }
            return (i & 1) != 0;
        });
        if (isNull(first)) {
            return intConstants[0] != 0;
        }
        first.interact(stringConstants[intConstants[0]]);
        return intConstants[1] != 0;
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
            char c = cs[i];
            sb.append((char) (c
                    ^ keyChars[keyIndex
                    % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(sb);
    }

    private static void initStrings() {
        stringConstants = new String[intConstants[4]];
        stringConstants[intConstants[0]] = decryptString("", "");
        stringConstants[intConstants[1]] = decryptString("", "");
        stringConstants[intConstants[2]] = decodeXorString("", "");
        stringConstants[intConstants[3]] = decryptString("", "");
    }

    private static boolean isLess(int i, int i1) {
        return i < i1;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static void initInts() {
        intConstants = new int[5];
        intConstants[0] = (0xa1 ^ 0x9f) & ~(2 ^ 0x3c);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 108 + 157 - 221 + 138 ^ 163 + 159 - 266 + 122;
    }

    private static boolean isGreater(int i, int i1) {
        return i > i1;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    @Inject
    public RestorePrayerTask(HydraHandler context, SquireAlchemicalHydraConfig config) {
        this.context = context;
        this.config = config;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static String decryptString(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
