// Stand-in for the game client: holds the game world that the API reads, and logs every action
// the plug-in sends. Prayer and special attack toggles take effect at the next game tick.
package net.runelite.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Client {
    private int tickCount;
    private int gameCycle;
    private boolean inInstancedRegion;
    private int[] mapRegions = new int[0];
    private Player localPlayer;
    private final List<NPC> npcs = new ArrayList<>();
    private final List<Item> inventory = new ArrayList<>();
    private final Map<EquipmentInventorySlot, Item> equipment = new EnumMap<>(EquipmentInventorySlot.class);
    private final List<TileItem> groundItems = new ArrayList<>();
    private final Deque<GraphicsObject> graphicsObjects = new Deque<>();
    private final Map<Skill, Integer> realLevels = new EnumMap<>(Skill.class);
    private final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
    private int specialEnergy;
    private boolean specEnabled;
    private boolean poisoned;
    private final Set<Prayer> enabledPrayers = EnumSet.noneOf(Prayer.class);
    private final List<Runnable> nextTickChanges = new ArrayList<>();
    private final List<String> actionLog = new ArrayList<>();

    public int getRealSkillLevel(Skill skill) {
        return realLevels.getOrDefault(skill, 1);
    }

    public int getBoostedSkillLevel(Skill skill) {
        return boostedLevels.getOrDefault(skill, getRealSkillLevel(skill));
    }

    public void act(String target, String... actions) {
        actionLog.add(target + ": " + String.join("/", actions));
    }

    public void togglePrayer(Prayer prayer) {
        nextTickChanges.add(() -> {
            if (!enabledPrayers.remove(prayer)) {
                enabledPrayers.add(prayer);
            }
        });
    }

    /** Advances the game by one tick and applies the toggles sent during the last one. */
    public void nextTick() {
        tickCount++;
        gameCycle += 30;
        nextTickChanges.forEach(Runnable::run);
        nextTickChanges.clear();
    }
}
