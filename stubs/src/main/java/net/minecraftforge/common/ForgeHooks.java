package net.minecraftforge.common;

import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Forge's ForgeHooks: empty-ingredient test and burn times from vanilla's furnace fuel table (by item and by tag). */
public class ForgeHooks {
    /** Vanilla furnace fuel values (ticks) of the vanilla items the stand-in registers. */
    private static final Map<String, Integer> VANILLA_BURN_TIMES = Map.ofEntries(
            Map.entry("lava_bucket", 20000), Map.entry("coal", 1600), Map.entry("stick", 100),
            Map.entry("bamboo", 50), Map.entry("crafting_table", 300), Map.entry("oak_planks", 300),
            Map.entry("spruce_planks", 300), Map.entry("birch_planks", 300), Map.entry("jungle_planks", 300),
            Map.entry("acacia_planks", 300), Map.entry("dark_oak_planks", 300), Map.entry("mangrove_planks", 300),
            Map.entry("cherry_planks", 300), Map.entry("bamboo_planks", 300), Map.entry("mangrove_roots", 300),
            Map.entry("dead_bush", 100));

    /** Vanilla furnace fuel values (ticks) given by item tag. */
    private static final Map<TagKey<Item>, Integer> VANILLA_TAG_BURN_TIMES = Map.of(
            ItemTags.create(new ResourceLocation("logs_that_burn")), 300, ItemTags.f_256904_, 300, ItemTags.f_13180_, 100);

    /** No items, or only the barrier Forge puts in for an empty tag. */
    public static boolean hasNoElements(Ingredient ingredient) {
        ItemStack[] items = ingredient.m_43908_();
        return items.length == 0 || items.length == 1 && items[0].m_150930_(Items.f_42127_) && items[0].m_41782_()
                && items[0].m_41783_().m_128469_("display").m_128461_("Name").startsWith(Ingredient.EMPTY_TAG);
    }

    public static int getBurnTime(ItemStack stack, RecipeType<?> recipeType) {
        if (stack.m_41619_()) return 0;
        int own = stack.m_41720_().getBurnTime(stack, recipeType);
        if (own != -1) return own;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (!id.m_135827_().equals("minecraft")) return 0;
        int byTag = VANILLA_TAG_BURN_TIMES.entrySet().stream().filter(e -> TagLoader.contains(e.getKey(), id)).mapToInt(Map.Entry::getValue).findFirst().orElse(0);
        return VANILLA_BURN_TIMES.getOrDefault(id.m_135815_(), byTag);
    }
}
