package net.minecraftforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Forge's IFluidHandlerItem: a fluid handler that is an item container. */
public interface IFluidHandlerItem extends IFluidHandler {
    ItemStack getContainer();
}
