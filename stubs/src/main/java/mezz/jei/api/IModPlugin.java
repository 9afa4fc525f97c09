package mezz.jei.api;

import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for JEI's IModPlugin: a plugin's id and the registrations JEI calls it with, each optional. */
public interface IModPlugin {
    ResourceLocation getPluginUid();

    /**
     * JEI's interface has more default hooks, such as registerItemSubtypes and onRuntimeAvailable,
     * which this stub lacks.
     */
    default void registerCategories(IRecipeCategoryRegistration registration) {}
    default void registerRecipes(IRecipeRegistration registration) {}
    default void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {}
    default void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {}
    default void registerGuiHandlers(IGuiHandlerRegistration registration) {}
}
