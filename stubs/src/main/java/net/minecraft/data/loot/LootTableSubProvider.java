package net.minecraft.data.loot;

import com.google.gson.JsonObject;
import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's LootTableSubProvider: hands each loot table it makes (its pools, as JSON) to the output. */
public interface LootTableSubProvider {
    void generate(BiConsumer<ResourceLocation, JsonObject> output);
}
