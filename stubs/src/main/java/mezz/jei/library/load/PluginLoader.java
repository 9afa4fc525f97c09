/*
 * Registrations are kept in the public collections below, in call order, for a test to read,
 * instead of feeding a JEI runtime.
 */
package mezz.jei.library.load;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.library.gui.recipes.RecipeLayout;
import mezz.jei.library.helpers.GuiHelper;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Stand-in for JEI's plugin loading, playing JEI: once the client is in a world, finds the mod's {@code @JeiPlugin}
 * classes, constructs them and calls their register methods in JEI's order, with registrations that record what they
 * are given (a recipe type must have its category first, as JEI requires); then lays out recipes by their category.
 * Its ingredient manager knows one item stack of each registered item.
 */
public final class PluginLoader implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration,
        IGuiHandlerRegistration, IRecipeTransferRegistration, IJeiHelpers, IIngredientManager {
    public record ClickArea(Class<?> screenClass, int x, int y, int width, int height, List<RecipeType<?>> recipeTypes) {}

    public record TransferHandler(Class<?> menuClass, MenuType<?> menuType, RecipeType<?> recipeType, int recipeSlotStart,
                                  int recipeSlotCount, int inventorySlotStart, int inventorySlotCount) {}

    public final List<IModPlugin> plugins = new ArrayList<>();
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final List<ClickArea> clickAreas = new ArrayList<>();
    public final List<TransferHandler> transferHandlers = new ArrayList<>();
    private final IGuiHelper guiHelper = new GuiHelper();

    /** Loads the plugins among the classes of the mod whose {@code @Mod} class this is. */
    public static PluginLoader load(Class<?> modClass) {
        PluginLoader jei = new PluginLoader();
        for (Class<?> type : ModLoader.classesOf(modClass)) {
            if (!type.isAnnotationPresent(JeiPlugin.class)) continue;
            try {
                jei.plugins.add((IModPlugin) type.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct JEI plugin " + type.getName(), e);
            }
        }
        // Only these five hooks run; other IModPlugin hooks that JEI also calls, such as
        // registerItemSubtypes, registerIngredients, registerVanillaCategoryExtensions,
        // registerAdvanced and onRuntimeAvailable, are never called here.
        jei.plugins.forEach(plugin -> plugin.registerCategories(jei));
        jei.plugins.forEach(plugin -> plugin.registerRecipes(jei));
        jei.plugins.forEach(plugin -> plugin.registerRecipeTransferHandlers(jei));
        jei.plugins.forEach(plugin -> plugin.registerRecipeCatalysts(jei));
        jei.plugins.forEach(plugin -> plugin.registerGuiHandlers(jei));
        return jei;
    }

    @SuppressWarnings("unchecked")
    public <T> IRecipeCategory<T> category(RecipeType<T> recipeType) {
        IRecipeCategory<?> category = categories.get(recipeType);
        if (category == null) throw new IllegalStateException("Unknown recipe type: " + recipeType.uid());
        return (IRecipeCategory<T>) category;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> recipes(RecipeType<T> recipeType) {
        return (List<T>) recipes.getOrDefault(recipeType, List.of());
    }

    public <T> RecipeLayout<T> layout(RecipeType<T> recipeType, T recipe) {
        return new RecipeLayout<>(category(recipeType), recipe);
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        for (IRecipeCategory<?> category : recipeCategories) {
            if (categories.putIfAbsent(category.getRecipeType(), category) != null)
                throw new IllegalArgumentException("A RecipeCategory with recipeType \"" + category.getRecipeType().uid() + "\" has already been registered.");
        }
    }

    @Override public IJeiHelpers getJeiHelpers() { return this; }
    @Override public IGuiHelper getGuiHelper() { return guiHelper; }
    @Override public IIngredientManager getIngredientManager() { return this; }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes) {
        category(recipeType);
        for (T recipe : recipes) {
            if (!recipeType.recipeClass().isInstance(recipe)) throw new IllegalArgumentException(recipe + " is not a " + recipeType.recipeClass());
        }
        this.recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(recipes);
    }

    @Override
    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> recipeType : recipeTypes) {
            category(recipeType);
            catalysts.computeIfAbsent(recipeType, t -> new ArrayList<>()).add(ingredient);
        }
    }

    @Override
    public <T extends AbstractContainerScreen<?>> void addRecipeClickArea(Class<? extends T> containerScreenClass, int xPos, int yPos,
                                                                          int width, int height, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> recipeType : recipeTypes) category(recipeType);
        clickAreas.add(new ClickArea(containerScreenClass, xPos, yPos, width, height, List.of(recipeTypes)));
    }

    @Override
    public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(Class<? extends C> containerClass, MenuType<C> menuType,
            RecipeType<R> recipeType, int recipeSlotStart, int recipeSlotCount, int inventorySlotStart, int inventorySlotCount) {
        category(recipeType);
        transferHandlers.add(new TransferHandler(containerClass, menuType, recipeType, recipeSlotStart, recipeSlotCount,
                inventorySlotStart, inventorySlotCount));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <V> Collection<V> getAllIngredients(IIngredientType<V> ingredientType) {
        // Any other ingredient type throws here, whereas JEI's ingredient manager returns the
        // ingredients of every registered type, fluids included.
        if (ingredientType != VanillaTypes.ITEM_STACK) throw new IllegalArgumentException("The stand-in knows item stacks only");
        return (Collection<V>) ForgeRegistries.ITEMS.getValues().stream().map(ItemStack::new).filter(s -> !s.m_41619_()).toList();
    }
}
