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

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Using blowpipe spec", priority = 100)
public class BlowpipeSpecTask extends Task
{
    private final HydraHandler context;
    private final SquireAlchemicalHydraConfig config;
    private static String[] strings;

    static
    {
        strings = new String[5];
        strings[0] = xorDecode("", "");
        strings[1] = digestKeyDecrypt("", "");
        strings[2] = xorDecode("", "");
        strings[3] = xorDecode("", "");
        strings[4] = desDecrypt("", "");
    }

    private String weaponName = strings[0];

    @Inject
    public BlowpipeSpecTask(HydraHandler context, SquireAlchemicalHydraConfig config)
    {
        this.context = context;
        this.config = config;
    }

    @Override
    public boolean run()
    {
        if (isNull(context.getState()) || isNonZero(context.getState().getImmunity() ? 1 : 0))

            return false;

        Item i = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        if (isNull(i))
            return false;

        if (isGreaterOrEqual(Combat.getSpecEnergy(), 50) && !
                isLessOrEqual(Combat.getMissingHealth(), 10))
        {
            if (isZero(i.getName().contains(strings[2]) ? 1 : 0))
            {
                Item weapon = Inventory.getFirst(strings[3]);
                weaponName = i.getName();
                if (isNull(weapon))

                    return false;
                if (isGreaterOrEqual(Combat.getSpecEnergy(), 50) && isNonZero(config.blowpipeSpec() ? 1 : 0))
                    weapon.interact(strings[4]);
                return true;
            }
            if (isNonZero(Combat.isSpecEnabled() ? 1 : 0))

                return false;
            Combat.toggleSpec();
            return true;
        }
        if (isNonZero(Inventory.contains(weaponName) ? 1 : 0))
            Inventory.getFirst(weaponName).interact(strings[1]);
        return false;
    }

    private static boolean isNonZero(int i)
    {
        return i != 0;
    }

    private static boolean isZero(int i)
    {
        return i == 0;
    }

    private static boolean isLessThan(int i, int i1)
    {
        return i < i1;
    }

    private static boolean isLessOrEqual(int i, int i1)
    {
        return i <= i1;
    }

    private static boolean isGreaterOrEqual(int i, int i1)
    {
        return i >= i1;
    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }

    // Decodes a Base64 string and XORs it with the repeating key
    private static String xorDecode(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = 0;
        while (isLessThan(i, length))
        {
            char c = chars[i];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(builder);
    }

    // Decrypts a Base64 string with a key derived from the digest of the given key
    private static String digestKeyDecrypt(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    // Decrypts a Base64 string with DES, using the first 8 digest bytes of the key
    private static String desDecrypt(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
