/*
 * Builds the fuel entries for JEI by scanning every item stack JEI knows and grouping those that
 * burn.
 */
package net.welraria.simpleprocessingmachines.compat.jei.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.runtime.IIngredientManager;

import net.welraria.simpleprocessingmachines.compat.jei.MachineFuelingRecipe;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeHooks;

public class FuelRecipeMaker {
    // One recipe per burn time, shortest first, holding every item that burns that long (as the machines read it)
    public static List<MachineFuelingRecipe> getFuelRecipes(IIngredientManager ingredientManager) {
        // A TreeMap keeps burn times in ascending order, so stacks burning 300 and 1600 ticks give
        // the 300 entry first.
        Map<Integer, List<ItemStack>> fuelsByBurnTime = new TreeMap<>();
        for (ItemStack stack : ingredientManager.getAllIngredients(VanillaTypes.ITEM_STACK)) {
            int burnTime = ForgeHooks.getBurnTime(stack, null);
            // A burn time of 0 or less means the stack is not fuel, so it is skipped.
            if (burnTime > 0) {
                // Stacks with the same burn time join one list in the order JEI gave them.
                fuelsByBurnTime.computeIfAbsent(burnTime, k -> new ArrayList<>()).add(stack);
            }
        }
        List<MachineFuelingRecipe> recipes = new ArrayList<>();
        fuelsByBurnTime.forEach((burnTime, inputs) -> recipes.add(new MachineFuelingRecipe(inputs, burnTime)));
        return recipes;
    }
}
