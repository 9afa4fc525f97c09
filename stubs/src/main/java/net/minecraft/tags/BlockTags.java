package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** Stand-in for Minecraft's BlockTags: the vanilla block tags the mod names. */
public final class BlockTags {
    public static final TagKey<Block> f_144282_ = create(new ResourceLocation("mineable/pickaxe"));

    public static TagKey<Block> create(ResourceLocation location) {
        return TagKey.m_203882_(Registries.BLOCK, location);
    }
}
