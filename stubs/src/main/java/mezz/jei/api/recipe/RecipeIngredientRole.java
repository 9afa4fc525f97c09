package mezz.jei.api.recipe;

/** Stand-in for JEI's RecipeIngredientRole: what a slot's ingredients are to its recipe. */
public enum RecipeIngredientRole { INPUT, OUTPUT, CATALYST }
