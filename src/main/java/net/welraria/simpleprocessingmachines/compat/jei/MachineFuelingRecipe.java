/*
 * Holds one fuel group shown in JEI: the item stacks that share a burn time, in ticks, and that
 * time; the list is kept as passed, not copied.
 */
package net.welraria.simpleprocessingmachines.compat.jei;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public class MachineFuelingRecipe {
    private final List<ItemStack> inputs;
    private final int burnTime;

    public MachineFuelingRecipe(List<ItemStack> inputs, int burnTime) {
        this.inputs = inputs;
        this.burnTime = burnTime;
    }

    public List<ItemStack> getInputs() {
        return inputs;
    }

    public int getBurnTime() {
        return burnTime;
    }
}
