package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's GameRules: the boolean rules the mod reads, on by default. */
public class GameRules {
    public static final Key RULE_DOBLOCKDROPS = new Key("doTileDrops");
    private final Map<Key, Boolean> values = new HashMap<>();

    public record Key(String id) {}

    /**
     * Every rule defaults to true here, even ones Minecraft starts false, such as keepInventory.
     */
    public boolean getBoolean(Key key) { return values.getOrDefault(key, true); }

    public void set(Key key, boolean value) { values.put(key, value); }
}
