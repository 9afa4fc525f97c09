/*
 * Holds only a few of Forge's forge-namespace tags: six item tags, one block tag and two biome
 * tags, keyed as Forge keys them.
 */
package net.minecraftforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

/** Stand-in for Forge's Tags: the forge: tags the mod names. */
public class Tags {
    public static class Items {
        public static final TagKey<Item> CROPS = tag("crops");
        public static final TagKey<Item> DUSTS = tag("dusts");
        public static final TagKey<Item> DYES = tag("dyes");
        public static final TagKey<Item> EGGS = tag("eggs");
        public static final TagKey<Item> MUSHROOMS = tag("mushrooms");
        public static final TagKey<Item> SEEDS = tag("seeds");

        private static TagKey<Item> tag(String name) {
            return ItemTags.create(new ResourceLocation("forge", name));
        }
    }

    public static class Blocks {
        public static final TagKey<Block> NEEDS_WOOD_TOOL = BlockTags.create(new ResourceLocation("forge", "needs_wood_tool"));
    }

    public static class Biomes {
        public static final TagKey<Biome> IS_WET = tag("is_wet");
        public static final TagKey<Biome> IS_WET_OVERWORLD = tag("is_wet/overworld");

        private static TagKey<Biome> tag(String name) {
            return TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("forge", name));
        }
    }
}
