package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's LootContextParamSet: the kind of loot table, by the id a table's "type" names. */
public record LootContextParamSet(ResourceLocation id) {
}
