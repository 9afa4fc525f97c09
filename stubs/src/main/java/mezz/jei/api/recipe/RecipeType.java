package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for JEI's RecipeType: names a kind of recipe shown in JEI, and the class its recipes are. */
public record RecipeType<T>(ResourceLocation uid, Class<? extends T> recipeClass) {}
