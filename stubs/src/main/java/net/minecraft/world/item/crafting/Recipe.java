package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Recipe. */
public interface Recipe<C extends Container> {
    boolean m_5818_(C container, Level level);

    ItemStack m_5874_(C container, RegistryAccess registryAccess);

    boolean m_8004_(int width, int height);

    ItemStack m_8043_(RegistryAccess registryAccess);

    ResourceLocation m_6423_();

    RecipeSerializer<?> m_7707_();

    RecipeType<?> m_6671_();

    default NonNullList<Ingredient> m_7527_() {
        return NonNullList.m_122779_();
    }

    /**
     * Unlike Minecraft, which skips empty ingredients, an empty ingredient here makes the recipe
     * incomplete.
     */
    default boolean m_142505_() {
        NonNullList<Ingredient> ingredients = m_7527_();
        return ingredients.isEmpty() || ingredients.stream().anyMatch(i -> i.m_43908_().length == 0);
    }
}
