/*
 * Renders the plug-in's first overlay in the Arena and checks its drawn values during the fight,
 * after the kill and outside the instance.
 */
package app.hydra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.util.List;

import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcChanged;
import net.runelite.client.ui.overlay.OverlayPanel;

import org.junit.jupiter.api.Test;

class OverlayTest {
    private final Arena arena = new Arena();
    private final OverlayPanel overlay = arena.host.getOverlayManager().getOverlays().get(0);

    OverlayTest() throws Exception {
    }

    /** The right-hand values of the lines drawn; their labels are hidden strings. */
    private List<String> values() {
        // Draws onto a scratch image, drops the first line and keeps the text after each line's
        // last colon and space.
        overlay.render(new BufferedImage(240, 260, BufferedImage.TYPE_INT_ARGB).createGraphics());
        return overlay.getLastFrame().stream().skip(1).map(line -> line.substring(line.lastIndexOf(": ") + 2)).toList();
    }

    @Test
    void showsTheFightWhileTheHydraLivesAndTheRespawnAfter() {
        arena.tick(1);
        List<String> fight = values();
        // One tick in, the first seven of ten values include tick 101, phase POISON and style
        // MAGIC.
        assertEquals(List.of("Attacking hydra", "0", "101", "POISON", "MAGIC", "0", "true"), fight.subList(0, 7));
        assertEquals(10, fight.size());

        arena.hydra.setId(8621);
        arena.post(new NpcChanged(arena.hydra));
        arena.hydra.setAnimation(AlchemicalHydra.ID_8257);
        arena.post(new AnimationChanged(arena.hydra));
        // After the kill five values remain, ending with 0 and -59; outside the instance only two.
        assertEquals(List.of("Attacking hydra", "0", "101", "0", "-59"), values());

        arena.client.setInInstancedRegion(false);
        assertEquals(List.of("Attacking hydra", "0"), values());
    }
}
