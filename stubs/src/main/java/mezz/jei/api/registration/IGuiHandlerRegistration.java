package mezz.jei.api.registration;

import mezz.jei.api.recipe.RecipeType;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

/** Stand-in for JEI's IGuiHandlerRegistration: areas of a screen that show recipes of some types when clicked. */
public interface IGuiHandlerRegistration {
    <T extends AbstractContainerScreen<?>> void addRecipeClickArea(Class<? extends T> containerScreenClass, int xPos, int yPos,
                                                                   int width, int height, RecipeType<?>... recipeTypes);
}
