package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's SmeltingRecipe: a furnace recipe. */
public class SmeltingRecipe extends AbstractCookingRecipe {
    /**
     * Minecraft's also takes a group and cooking category.
     */
    public SmeltingRecipe(ResourceLocation id, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        super(RecipeType.SMELTING, id, ingredient, result, experience, cookingTime);
    }

    @Override
    public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44091_; }
}
