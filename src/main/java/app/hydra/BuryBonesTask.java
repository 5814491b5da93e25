package app.hydra;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

/**
 * Buries bones from the inventory
 */
@TaskDesc(
        name = "Burying bones",
        priority = 20
)
public class BuryBonesTask extends Task {

	private final static String[] actions = new String[]{decryptDes("xrqCxQX+QHw=", "LLBak"),
														decryptBlowfish("erQF1dQPJqo=", "TNUKg")};
	private final HydraHandler context;
	private final SquireAlchemicalHydraConfig config;

	@Inject
	public BuryBonesTask(HydraHandler context, SquireAlchemicalHydraConfig config) {
		this.context = context;
		this.config = config;
	}

	@Override
	public boolean run() {
		if (!config.bury()) return false;
		if (!context.isInArena()) return false;
		if (context.getState() != null) return false;

		Item bone = Inventory.getFirst(i -> i.hasAction(actions[1]));
		if (bone == null) return false;

		bone.interact(actions[0]);
		return true;

	}

	private static String decryptBlowfish(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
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

	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
