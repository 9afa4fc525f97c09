package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Forge's IItemHandler: slots that hoppers, pipes and menus insert into and extract from. */
public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
