package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's LootContextParamSets: the kinds of loot table the mod makes. */
public class LootContextParamSets {
    public static final LootContextParamSet BLOCK = new LootContextParamSet(new ResourceLocation("block"));
}
