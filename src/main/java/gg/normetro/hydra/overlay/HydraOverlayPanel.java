package gg.normetro.hydra.overlay;

import app.hydra.AlchemicalHydra;
import app.hydra.HydraHandler;
import app.hydra.PlayerHandler;

import gg.normetro.hydra.SquireAlchemicalHydraConfig;
import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Actor;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.client.Static;

/**
 * This class represents the overlay panel for the Hydra plugin.
 */
public class HydraOverlayPanel extends OverlayPanel {
  /**
   * Read on every frame: its paint-disabled flag decides whether anything is drawn, and its
   * manager supplies the current task shown in the second line.
   */
  private final SquireAlchemicalHydraPlugin plugin;
  private final SquireAlchemicalHydraConfig config;
  /**
   * Taken from the plugin once, in the constructor, and held as a final reference. Supplies the
   * kill count, the arena flag, the hydra state, the death tick and the remaining ticks read in
   * render.
   */
  private final HydraHandler context;
  private final PlayerHandler playerHandler;

  /**
   * Constructor for the HydraOverlayPanel class.
   * Initializes the overlay panel with the provided plugin and config.
   *
   * @param plugin    The SquireAlchemicalHydraPlugin instance
   * @param config    The SquireAlchemicalHydraConfig instance
   */
  @Inject
  public HydraOverlayPanel(SquireAlchemicalHydraPlugin plugin, SquireAlchemicalHydraConfig config) {
    this.plugin = plugin;
    this.config = config;

    // Anchors the panel to the top-left corner. Set in the constructor so the position exists
    // before the first render call.
    setPosition(OverlayPosition.TOP_LEFT);
    // Because these fields are final and filled only here, render keeps using the tracker objects
    // the plugin returned at injection time, even if the plugin later hands out different ones.
    context = plugin.getStatusTracker();
    playerHandler = plugin.getSceneListener();
  }

  /**
   * Filled by the first static block and used as array indices, sizes and call arguments. Java
   * runs static blocks in textual order, so it is complete before the strings block reads it.
   */
  private static int[] numbers;
  /**
   * Label texts used by render, looked up by index through entries of numbers. The array is sized
   * by numbers[22].
   */
  private static String[] strings;
  /**
   * These small predicates wrap plain comparisons; render turns booleans into 1 or 0 and tests
   * them with isNonZero or isZero.
   */
  private static boolean isNonZero(int value) {
    return value != 0;
  }
  private static boolean isEqual(int first, int second) {
    return first == second;
  }
  private static boolean isNotNull(Object value) {
    return value != null;
  }
  private static boolean isZero(int value) {
    return value == 0;
  }
  private static boolean isNull(Object value) {
    return value == null;
  }
  /**
   * Hashes the UTF-8 key with MessageDigest, cuts the digest to numbers[10] bytes for a DES key
   * spec, Base64-decodes the input, runs the cipher in mode numbers[4] and reads the output as
   * UTF-8. Any exception is printed and the method returns null, so that slot in strings stays
   * null.
   */
  private static String decryptDes(final String encoded, final String key) {
    try {
      final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(
          MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
          numbers[10]), "DES");
      final Cipher cipher = Cipher.getInstance("DES");
      cipher.init(numbers[4], keySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    }
    catch (final Exception e) {
      e.printStackTrace();
    }
    return null;
  }
  /**
   * Follows the same steps as decryptDes, but uses the whole digest as the key and takes its key
   * and cipher algorithms from the names passed here. It also prints any exception and returns
   * null.
   */
  private static String decrypt(final String encoded, final String key) {
    try {
      final SecretKeySpec keySpec = new SecretKeySpec(
          MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
          "");
      final Cipher cipher = Cipher.getInstance("");
      cipher.init(numbers[4], keySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
          StandardCharsets.UTF_8);
    }
    catch (final Exception e) {
      e.printStackTrace();
    }
    return null;
  }
  // Base64-decodes the input and XORs it with the repeating key
  private static String xorDecode(String encoded, final String key) {
    encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
        StandardCharsets.UTF_8);
    final StringBuilder result = new StringBuilder();
    final char[] keyChars = key.toCharArray();
    // The key position starts at numbers[2] and wraps modulo the key length. For a three-character
    // key starting at 0, the positions go 0, 1, 2, 0, 1, and so on. With an empty key and
    // non-empty input, the modulo divides by zero and throws an uncaught ArithmeticException.
    int index = numbers[2];
    for (final char c : encoded.toCharArray()) {
      // Each decoded character is XORed with one key character; for example, 'A' (0x41) XOR 0x03
      // gives 0x42, which is 'B'.
      result.append((char) (c ^ keyChars[index % keyChars.length]));
      index++;
    }
    return String.valueOf(result);
  }
  static {
    // Every entry is a constant expression worked out at class load, so the table never changes
    // after this block runs.
    HydraOverlayPanel.numbers = new int[23];
    HydraOverlayPanel.numbers[0] = 190 + 108 - 228 + 123;
    HydraOverlayPanel.numbers[1] = 139 + 77 - 166 + 163;
    HydraOverlayPanel.numbers[2] = (0xad ^ 0x86) & ~(0x3e ^ 0x15);
    HydraOverlayPanel.numbers[3] = " ".length();
    HydraOverlayPanel.numbers[4] = "  ".length();
    HydraOverlayPanel.numbers[5] = "   ".length();
    HydraOverlayPanel.numbers[6] = 53 + 165 - 135 + 83 ^ 2 + 153 - 153 + 160;
    HydraOverlayPanel.numbers[7] = 26 + 16 - -40 + 101 ^ 3 + 70 - -36 + 69;
    HydraOverlayPanel.numbers[8] = 83 + 58 - -12 + 42 ^ 181 + 156 - 236 + 96;
    HydraOverlayPanel.numbers[9] = 0xc4 ^ 0x8a ^ (0xd8 ^ 0x91);
    HydraOverlayPanel.numbers[10] = 0x56 ^ 0x5e;
    HydraOverlayPanel.numbers[11] = 57 + 126 - 116 + 69 ^ 103 + 61 - 75 + 40;
    HydraOverlayPanel.numbers[12] = 0xbc ^ 0xb6;
    HydraOverlayPanel.numbers[13] = 0xbf ^ 0xb4;
    HydraOverlayPanel.numbers[14] = 0x5e ^ 0x52;
    HydraOverlayPanel.numbers[15] = 0x21 ^ 0x2c;
    HydraOverlayPanel.numbers[16] = 28 + 163 - 19 + 8 ^ 177 + 177 - 205 + 37;
    HydraOverlayPanel.numbers[17] = 0x75 ^ 0x5e ^ (0x22 ^ 6);
    HydraOverlayPanel.numbers[18] = 0x15 ^ 5;
    HydraOverlayPanel.numbers[19] = 0x65 ^ 0x74;
    HydraOverlayPanel.numbers[20] = 0x97 ^ 0x85;
    HydraOverlayPanel.numbers[21] = 0x2c ^ 0x3f;
    HydraOverlayPanel.numbers[22] = 0x39 ^ 0x2d;
  }

  static  {
    // Each slot index comes from numbers, and the slot is filled by one of the three decoders.
    // Each entry from numbers[2] through numbers[21] is assigned once, and a decoder that fails
    // leaves its slot null.
    HydraOverlayPanel.strings = new String[HydraOverlayPanel.numbers[22]];
    HydraOverlayPanel.strings[HydraOverlayPanel.numbers[2]] = decrypt("", "");
    HydraOverlayPanel.strings[HydraOverlayPanel.numbers[3]] = decryptDes("", "");
    HydraOverlayPanel.strings[HydraOverlayPanel.numbers[4]] = decrypt("", "");
    HydraOverlayPanel.strings[HydraOverlayPanel.numbers[5]] = decryptDes("", "");
    HydraOverlayPanel.strings[HydraOverlayPanel.numbers[6]] = decrypt("", "");
    HydraOverlayPanel.strings[HydraOverlayPanel.numbers[7]] = decryptDes("", "");
    HydraOverlayPanel.strings[HydraOverlayPanel.numbers[8]] = decrypt("", "");
    HydraOverlayPanel.strings[HydraOverlayPanel.numbers[9]] = decrypt("", "");
    HydraOverlayPanel.strings[HydraOverlayPanel.numbers[10]] = decryptDes("", "");
    HydraOverlayPanel.strings[HydraOverlayPanel.numbers[11]] = decryptDes("", "");
    HydraOverlayPanel.strings[HydraOverlayPanel.numbers[12]] = decrypt("", "");
    HydraOverlayPanel.strings[HydraOverlayPanel.numbers[13]] = xorDecode("", "");
    HydraOverlayPanel.strings[HydraOverlayPanel.numbers[14]] = decryptDes("", "");
    HydraOverlayPanel.strings[HydraOverlayPanel.numbers[15]] = decrypt("", "");
    HydraOverlayPanel.strings[HydraOverlayPanel.numbers[16]] = decryptDes("", "");
    HydraOverlayPanel.strings[HydraOverlayPanel.numbers[17]] = decrypt("", "");
    HydraOverlayPanel.strings[HydraOverlayPanel.numbers[18]] = xorDecode("", "");
    HydraOverlayPanel.strings[HydraOverlayPanel.numbers[19]] = decrypt("", "");
    HydraOverlayPanel.strings[HydraOverlayPanel.numbers[20]] = decrypt("", "");
    HydraOverlayPanel.strings[HydraOverlayPanel.numbers[21]] = decrypt("", "");
  }
  @Override
  public Dimension render(final Graphics2D graphics) {
    // When painting is disabled, render returns null without calling super.render, so nothing is
    // added or drawn this frame.
    if (isNonZero(this.plugin.isPaintDisabled() ? 1 : 0)) {
      return null;
    }
    // The width and height come from numbers[1] and numbers[2].
    this.panelComponent.setPreferredSize(
        new Dimension(HydraOverlayPanel.numbers[1], HydraOverlayPanel.numbers[2]));
    // The title, current-task and kills lines are added on every painted frame, whether or not the
    // player is in the arena.
    this.panelComponent.getChildren().add(TitleComponent.builder()
        .text(HydraOverlayPanel.strings[HydraOverlayPanel.numbers[2]]).color(ColorScheme.BRAND_ORANGE)
        .build());
    this.panelComponent.getChildren().add(LineComponent.builder()
        .left(HydraOverlayPanel.strings[HydraOverlayPanel.numbers[3]])
        .right(String.valueOf(this.plugin.getManager().getCurrentTask())).build());
    this.panelComponent.getChildren().add(LineComponent.builder()
        .left(HydraOverlayPanel.strings[HydraOverlayPanel.numbers[4]])
        .right(String.valueOf(this.context.getKills())).build());
    // Outside the arena, the panel stops after those three entries and skips all tick and hydra
    // details.
    if (isZero(this.context.isInArena() ? 1 : 0)) {
      return super.render(graphics);
    }
    // The current client tick is shown here, and the special-attack check below compares against
    // the same counter.
    this.panelComponent.getChildren().add(LineComponent.builder()
        .left(HydraOverlayPanel.strings[HydraOverlayPanel.numbers[5]])
        .right(String.valueOf(Static.getClient().getTickCount())).build());
    // The state can be null, or it can exist with a null NPC. Both cases skip the hydra block and
    // fall through to the death-tick and remaining-ticks lines.
    final AlchemicalHydra hydra = this.context.getState();
    if (isNotNull(hydra)) {
      if (!isNull(hydra.getNpc())) {
        this.panelComponent.getChildren().add(LineComponent.builder()
            .left(HydraOverlayPanel.strings[HydraOverlayPanel.numbers[8]])
            .right(String.valueOf(hydra.getPhase())).build());
        // Shows the special text only on the exact tick stored as the next special. For example,
        // if nextSpecial is 5000, tick 5000 formats strings[numbers[9]] with the phase, while tick
        // 5001 shows the attack style. That style's text is itself passed as the format pattern,
        // with an argument array numbers[2] long.
        final String attackText = isEqual(hydra.getNextSpecial(),
            Static.getClient().getTickCount())
            ? String.format(HydraOverlayPanel.strings[HydraOverlayPanel.numbers[9]],
            hydra.getPhase())
            : String.format(String.valueOf(hydra.getAttackStyle()),
                new Object[HydraOverlayPanel.numbers[2]]);
        this.panelComponent.getChildren().add(LineComponent.builder()
            .left(HydraOverlayPanel.strings[HydraOverlayPanel.numbers[10]]).right(attackText)
            .build());
        this.panelComponent.getChildren().add(LineComponent.builder()
            .left(HydraOverlayPanel.strings[HydraOverlayPanel.numbers[11]])
            .right(String.valueOf(hydra.getAttacks())).build());
        this.panelComponent.getChildren().add(LineComponent.builder()
            .left(HydraOverlayPanel.strings[HydraOverlayPanel.numbers[12]])
            .right(String.valueOf(hydra.getImmunity())).build());
        // The interacting target decides the value: a null target picks strings[numbers[14]], and
        // any other target picks strings[numbers[15]].
        final Actor interacting = hydra.getNpc().getInteracting();
        this.panelComponent.getChildren()
            .add(LineComponent.builder().left(HydraOverlayPanel.strings[HydraOverlayPanel.numbers[13]])
                .right(isNull(interacting) ? HydraOverlayPanel.strings[HydraOverlayPanel.numbers[14]]
                    : HydraOverlayPanel.strings[HydraOverlayPanel.numbers[15]])
                .build());
        // A moving NPC picks strings[numbers[17]]; otherwise strings[numbers[18]] is used.
        this.panelComponent.getChildren()
            .add(LineComponent.builder().left(HydraOverlayPanel.strings[HydraOverlayPanel.numbers[16]])
                .right(isNonZero(hydra.getNpc().isMoving() ? 1 : 0)
                    ? HydraOverlayPanel.strings[HydraOverlayPanel.numbers[17]]
                    : HydraOverlayPanel.strings[HydraOverlayPanel.numbers[18]])
                .build());
        // An expired stun picks strings[numbers[20]]; otherwise strings[numbers[21]] is used.
        this.panelComponent.getChildren()
            .add(LineComponent.builder().left(HydraOverlayPanel.strings[HydraOverlayPanel.numbers[19]])
                .right(isNonZero(hydra.isStunExpired() ? 1 : 0)
                    ? HydraOverlayPanel.strings[HydraOverlayPanel.numbers[20]]
                    : HydraOverlayPanel.strings[HydraOverlayPanel.numbers[21]])
                .build());
        // Returning here keeps the death-tick and remaining-ticks lines off the panel while a
        // hydra NPC is present.
        return super.render(graphics);
      }
    }
    // Reached only inside the arena when the hydra state or its NPC is null, so the tracker's
    // death tick and remaining ticks are shown instead of the live fight details.
    this.panelComponent.getChildren().add(LineComponent.builder()
        .left(HydraOverlayPanel.strings[HydraOverlayPanel.numbers[6]])
        .right(String.valueOf(this.context.getDeathTick())).build());
    this.panelComponent.getChildren().add(LineComponent.builder()
        .left(HydraOverlayPanel.strings[HydraOverlayPanel.numbers[7]])
        .right(String.valueOf(this.context.getRemainingTicks())).build());
    return super.render(graphics);
  }
}
