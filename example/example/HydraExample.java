// Example that plays the game client's part: builds a stand-in world in the hydra's arena, starts
// the plug-in the way the client does, posts a few events and ticks, then prints the actions the
// tasks sent and the overlay's lines and writes the overlay to target/hydra-overlay.png.
package example;

import app.hydra.AlchemicalHydra;

import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ProjectileMoved;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.unethicalite.api.coords.RegionPoint;

public final class HydraExample {
    private HydraExample() {
    }

    public static void main(String[] args) throws Exception {
        PluginManager host = new PluginManager();
        Client client = host.getClient();
        client.setInInstancedRegion(true);
        client.setMapRegions(new int[] {5279, 5280, 5535, 5536});
        client.setLocalPlayer(new Player("Squire", new RegionPoint(40, 50, 0, 5536).toWorld()));
        NPC hydra = new NPC(8615, "Alchemical Hydra", new RegionPoint(42, 51, 0, 5536).toWorld());
        client.getNpcs().add(hydra);
        for (Skill skill : Skill.values()) {
            client.getRealLevels().put(skill, 99);
        }
        client.getBoostedLevels().put(Skill.RANGED, 112);

        SquireAlchemicalHydraPlugin plugin = host.startPlugin(SquireAlchemicalHydraPlugin.class);
        for (int tick = 0; tick < 3; tick++) {
            host.tick();
        }
        // The hydra fires a magic attack, then ends the poison phase and calls down lightning.
        Projectile magic = new Projectile(1662, client.getGameCycle() + 30, client.getGameCycle() + 90, client.getLocalPlayer());
        host.getEventBus().post(new ProjectileMoved(magic, new LocalPoint(0, 0)));
        host.tick();
        hydra.setAnimation(AlchemicalHydra.ID_8237);
        host.getEventBus().post(new AnimationChanged(hydra));
        client.getGraphicsObjects().add(new GraphicsObject(1666));
        for (int tick = 0; tick < 3; tick++) {
            host.tick();
        }

        System.out.println("Actions sent by the tasks:");
        client.getActionLog().forEach(line -> System.out.println("  " + line));
        BufferedImage image = new BufferedImage(240, 260, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        OverlayPanel overlay = host.getOverlayManager().getOverlays().get(0);
        overlay.render(graphics);
        graphics.dispose();
        System.out.println("Overlay:");
        overlay.getLastFrame().forEach(line -> System.out.println("  " + line));
        File png = new File("target/hydra-overlay.png");
        png.getParentFile().mkdirs();
        ImageIO.write(image, "png", png);
        System.out.println("Overlay written to " + png);
        host.stopPlugin(plugin);
    }
}
