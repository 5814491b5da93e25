package app.hydra;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking range potion", priority = 20)
public class RangedPotionTask extends Task {
    private static String[] stringConstants;
    private final HydraHandler context;
    private static int[] intConstants;
    private final SquireAlchemicalHydraConfig config;

    static {
        initInts();
        initStrings();
    }

    public boolean run() {
        if (isZero(context.isInArena() ? 1 : 0)) {
            return intConstants[0] != 0;
        }
        if (isGreater(Skills.getBoostedLevel(Skill.RANGED) - Skills.getLevel(Skill.RANGED), intConstants[1])) {
            return intConstants[0] != 0;
        }
        Item first = Inventory.getFirst(item -> {
            int i1;
            if (isZero(item.getName().toLowerCase().contains(stringConstants[intConstants[5]]) ? 1 : 0)
                    && !isNonZero(item.getName().toLowerCase().contains(stringConstants[intConstants[6]]) ? 1 : 0)) {
                i1 = intConstants[0];
            } else {
                i1 = intConstants[2];
            }
            return (i1 & 1) != 0;
        });
        if (isNull(first)) {
            return intConstants[0] != 0;
        }
        if (isZero(first.getName().contains(stringConstants[intConstants[0]]) ? 1 : 0)
                && isNonZero(config.makeDivines() ? 1 : 0)) {
            int i = intConstants[2];
            String[] ss = new String[intConstants[2]];
            ss[intConstants[0]] = stringConstants[intConstants[2]];
            if (isGreaterOrEqual(Inventory.getCount(i != 0, ss), intConstants[3])) {
                String[] ss1 = new String[intConstants[2]];
                ss1[intConstants[0]] = stringConstants[intConstants[4]];
                Inventory.getFirst(ss1).useOn(first);
                return intConstants[2] != 0;
            }
        }
        first.interact(stringConstants[intConstants[3]]);
        return intConstants[2] != 0;
    }

    private static boolean isLess(int i, int i1) {
        return i < i1;
    }

    private static void initStrings() {
        stringConstants = new String[intConstants[1]];
        stringConstants[intConstants[0]] = decryptString("", "");
        stringConstants[intConstants[2]] = decodeXorString("", "");
        stringConstants[intConstants[4]] = decodeXorString("", "");
        stringConstants[intConstants[3]] = decodeXorString("", "");
        stringConstants[intConstants[5]] = decryptDesString("", "");
        stringConstants[intConstants[6]] = decodeXorString("", "");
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

    private static boolean isZero(int i) {
        return i == 0;
    }

    @Inject
    public RangedPotionTask(HydraHandler context, SquireAlchemicalHydraConfig config) {
        this.context = context;
        this.config = config;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isGreater(int i, int i1) {
        return i > i1;
    }

    private static boolean isGreaterOrEqual(int i, int i1) {
        return i >= i1;
    }

    private static String decryptString(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static void initInts() {
        intConstants = new int[8];
        intConstants[0] = (0x63 ^ 0x7e ^ (0x1b ^ 0x53)) & (0x71 ^ 0x7b ^ (0x42 ^ 0x1d) ^ -" ".length())
                & ((0x1e ^ 0 ^ (0xba ^ 0xb7)) & (0x32 ^ 8 ^ (0x75 ^ 0x5c) ^ -" ".length()) ^ -" ".length());
        intConstants[1] = 0xde ^ 0x93 ^ (0xd6 ^ 0x9d);
        intConstants[2] = " ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = "  ".length();
        intConstants[5] = 0x2e ^ 0x2a;
        intConstants[6] = 0x1a ^ 0x1f;
        intConstants[7] = 3 ^ 0xb;
    }

    private static String decryptDesString(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
