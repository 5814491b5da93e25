package app.hydra;

import gg.normetro.hydra.SquireAlchemicalHydraConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.Data;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.events.MenuActionProcessed;

@Data
@Singleton
public class PlayerHandler {

    /**
     * The menu option text that marks a click on the current target.
     */
    private static final String MENU_OPTION = decrypt("2bFTBiqG1JM=", "ehmwC");

    /**
     * The slowest attack speed of any weapon in ticks; a longer gap between attacks was idle time.
     */
    private static final int MAX_ATTACK_SPEED = 9;

    /**
     * The current {@link Client} instance.
     */
    private final Client client;

    /**
     * The current {@link SquireAlchemicalHydraConfig} instance.
     */
    private final SquireAlchemicalHydraConfig config;

    /**
     * The last tick an attack of the player was recorded.
     */
    private int lastAttackTick;

    /**
     * The last tick the player clicked the matching menu option on their target.
     */
    private int lastAttackClickTick;
    
    /**
     * The last tick the player had a projectile spawned at their target.
     */
    private int lastProjectileAttackTick;

    /**
     * The attack speed of the player in ticks.
     */
    private int attackSpeed;

    /**
     * Constructor injection of PlayerHandler.
     * 
     * @param client The current {@link Client} instance.
     * @param config The current {@link SquireAlchemicalHydraConfig} instance.
     */
    @Inject
    public PlayerHandler(Client client, SquireAlchemicalHydraConfig config) {
        this.client = client;
        this.config = config;
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned e) {
        Actor target = e.getProjectile().getInteracting();

        // If no target, return
        if (target == null) return;

        if (target != Players.getLocal().getInteracting()) return;

        lastProjectileAttackTick = this.client.getTickCount();
        this.recordAttackTick();
    }

    @Subscribe
    public void onMenuActionProcessed(MenuActionProcessed e) {
        if (e.getOption() == null || !e.getOption().contains(MENU_OPTION)) return;

        Actor target = Players.getLocal().getInteracting();

        // If no target, return
        if (target == null) return;

        // If the menu target is the actor we are interacting with
        if (Objects.equals(target.getName(), e.getTarget()))
            this.lastAttackClickTick = this.client.getTickCount();
    }

    @Subscribe
    public void onHitsplatApplied(HitsplatApplied e) {
        Actor target = e.getActor();

        // If no target, return
        if (target == null) return;

        // If the hit actor isn't our current target
        if (!(target == Players.getLocal().getInteracting())) {
            return;
        }

        // Without a recorded projectile attack, the hitsplat marks the attack
        if (lastProjectileAttackTick == 0)
            this.recordAttackTick();
    }

    /**
     * Checks if attack is ready or not.
     *
     * @param useOffensePray Whether the tick delay is doubled.
     * @return Whether or not the attack is ready.
     */
    public boolean isAttackReady(boolean useOffensePray) {
        int tickDelay = useOffensePray ? 2 : 1;

        /*
         * Not ready while an attack was recorded and fewer ticks than the
         * scaled attack speed have passed since then.
         */
        if (lastAttackTick != 0 && client.getTickCount() - lastAttackTick < tickDelay * (attackSpeed - 1)) {
            return false;
        }

        return true;
    }

    /**
     * Records an attack at the current tick and updates the attack speed from the
     * ticks since the previous recorded attack. A second attack in the same tick,
     * or a gap longer than any weapon's attack speed, leaves the speed as it was.
     */
    private void recordAttackTick() {

        if (lastAttackTick > 0) {
            int ticksSinceLastAttack = client.getTickCount() - lastAttackTick;
            if (ticksSinceLastAttack > 0 && ticksSinceLastAttack <= MAX_ATTACK_SPEED)
                attackSpeed = ticksSinceLastAttack;
        } else {
            attackSpeed = 4;
        }

        lastAttackTick = client.getTickCount();
    }

    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

}
