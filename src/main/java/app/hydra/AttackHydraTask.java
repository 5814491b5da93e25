package app.hydra;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.runelite.api.Actor;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking hydra")
public class AttackHydraTask extends Task
{
    private final HydraHandler context;
    private final PlayerHandler playerHandler;
    private final SquireAlchemicalHydraConfig config;
    private static String[] strings;

    static
    {
        strings = new String[1];
        strings[0] = xorDecode("", "");
    }

    @Inject
    public AttackHydraTask(HydraHandler context, PlayerHandler playerHandler, SquireAlchemicalHydraConfig config)
    {
        this.context = context;
        this.playerHandler = playerHandler;
        this.config = config;
    }

    @Override
    public boolean run()
    {
        if (!config.attack())
            return false;

        AlchemicalHydra hydra = context.getState();
        if (isNull(hydra) || isZero(context.isInArena() ? 1 : 0))
            return false;

        Actor hydraNpc = hydra.getNpc();
        if (isNull(hydra.getNpc()))
            return false;

        if (isNotNull(Players.getLocal().getInteracting()))
            return false;

        if (isNonZero(hydra.getImmunity() ? 1 : 0) &&
                isNonZero(Players.getLocal().isMoving() ? 1 : 0))
            return false;

        hydraNpc.interact(strings[0]);
        sleep(Math.min(playerHandler.getAttackSpeed() - 1, 4));
        return true;
    }

    private static boolean isNotNull(Object o)
    {
        return o != null;
    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }

    private static boolean isZero(int i)
    {
        return i == 0;
    }

    private static boolean isNonZero(int i)
    {
        return i != 0;
    }

    private static boolean isLessThan(int i, int i1)
    {
        return i < i1;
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
}
