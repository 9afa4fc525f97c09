package net.minecraft.world.item.crafting;

/** Stand-in for Minecraft's RecipeType: a marker that recipes of one kind share; the vanilla kinds the stand-in loads. */
public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> CRAFTING = new RecipeType<>() {};
    RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>() {};
    RecipeType<BlastingRecipe> BLASTING = new RecipeType<>() {};
}
