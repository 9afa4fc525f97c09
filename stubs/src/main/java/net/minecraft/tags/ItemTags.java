package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Stand-in for Minecraft's ItemTags: the vanilla item tags the mod names. */
public final class ItemTags {
    /**
     * Only these seventeen item tags have constants in this stub; any other tag has to go through
     * create.
     */
    public static final TagKey<Item> f_13143_ = create(new ResourceLocation("leaves"));
    public static final TagKey<Item> f_13145_ = create(new ResourceLocation("small_flowers"));
    public static final TagKey<Item> f_13148_ = create(new ResourceLocation("tall_flowers"));
    public static final TagKey<Item> f_13168_ = create(new ResourceLocation("planks"));
    public static final TagKey<Item> f_13180_ = create(new ResourceLocation("saplings"));
    public static final TagKey<Item> f_13183_ = create(new ResourceLocation("dark_oak_logs"));
    public static final TagKey<Item> f_13184_ = create(new ResourceLocation("oak_logs"));
    public static final TagKey<Item> f_13185_ = create(new ResourceLocation("birch_logs"));
    public static final TagKey<Item> f_13186_ = create(new ResourceLocation("acacia_logs"));
    public static final TagKey<Item> f_13187_ = create(new ResourceLocation("jungle_logs"));
    public static final TagKey<Item> f_13188_ = create(new ResourceLocation("spruce_logs"));
    public static final TagKey<Item> f_13189_ = create(new ResourceLocation("crimson_stems"));
    public static final TagKey<Item> f_13190_ = create(new ResourceLocation("warped_stems"));
    public static final TagKey<Item> f_144311_ = create(new ResourceLocation("fox_food"));
    public static final TagKey<Item> f_215869_ = create(new ResourceLocation("mangrove_logs"));
    public static final TagKey<Item> f_256904_ = create(new ResourceLocation("bamboo_blocks"));
    public static final TagKey<Item> f_271202_ = create(new ResourceLocation("cherry_logs"));

    public static TagKey<Item> create(ResourceLocation location) {
        return TagKey.m_203882_(Registries.ITEM, location);
    }
}
