package net.minecraft.world.item.crafting;

/** Stand-in for Minecraft's CraftingRecipe: a recipe of the crafting grid. */
public interface CraftingRecipe extends Recipe<CraftingContainer> {
    @Override
    default RecipeType<?> m_6671_() { return RecipeType.CRAFTING; }
}
