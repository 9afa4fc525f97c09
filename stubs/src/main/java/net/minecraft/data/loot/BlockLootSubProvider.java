package net.minecraft.data.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Minecraft's BlockLootSubProvider (with Forge's getKnownBlocks): a loot table for each known block, none missing. */
public abstract class BlockLootSubProvider implements LootTableSubProvider {
    private final Map<ResourceLocation, JsonObject> map = new LinkedHashMap<>();

    /**
     * Both arguments are ignored here; Minecraft uses the enabled features to choose which blocks
     * need tables.
     */
    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures) {
    }

    protected abstract void m_245660_();

    protected Iterable<Block> getKnownBlocks() { return ForgeRegistries.BLOCKS.getValues(); }

    /** One roll of the block's own item, if the block survives the explosion that broke it. */
    protected void m_245724_(Block block) {
        JsonObject condition = new JsonObject();
        condition.addProperty("condition", "minecraft:survives_explosion");
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "minecraft:item");
        entry.addProperty("name", ForgeRegistries.ITEMS.getKey(block.m_5456_()).toString());
        JsonObject pool = new JsonObject();
        pool.addProperty("bonus_rolls", 0.0);
        pool.add("conditions", array(condition));
        pool.add("entries", array(entry));
        pool.addProperty("rolls", 1.0);
        JsonObject table = new JsonObject();
        table.add("pools", array(pool));
        map.put(lootTable(block), table);
    }

    private static JsonArray array(JsonObject element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static ResourceLocation lootTable(Block block) {
        return ForgeRegistries.BLOCKS.getKey(block).m_246208_("blocks/");
    }

    @Override
    public void generate(BiConsumer<ResourceLocation, JsonObject> output) {
        m_245660_();
        // Unlike Minecraft, no block is skipped for a disabled feature or an empty loot table, so
        // each known block needs one.
        for (Block block : getKnownBlocks()) {
            JsonObject table = map.remove(lootTable(block));
            if (table == null) throw new IllegalStateException("Missing loottable '" + lootTable(block) + "' for '" + ForgeRegistries.BLOCKS.getKey(block) + "'");
            output.accept(lootTable(block), table);
        }
        if (!map.isEmpty()) throw new IllegalStateException("Created block loot tables for non-blocks: " + map.keySet());
    }
}
