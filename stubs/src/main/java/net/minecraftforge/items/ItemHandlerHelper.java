package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Forge's ItemHandlerHelper. */
public class ItemHandlerHelper {
    public static ItemStack copyStackWithSize(ItemStack stack, int size) {
        if (size == 0) return ItemStack.f_41583_;
        ItemStack copy = stack.m_41777_();
        copy.m_41764_(size);
        return copy;
    }

    public static boolean canItemStacksStack(ItemStack a, ItemStack b) {
        // Forge's version has no max-stack-size check.
        return !a.m_41619_() && ItemStack.m_150942_(a, b) && a.m_41741_() > 1;
    }
}
