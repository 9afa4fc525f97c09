/*
 * A SlotItemHandler that overrides one placement check to refuse stacks.
 */
package net.welraria.simpleprocessingmachines.screen.slot.itemhandlers;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

public class OutputSlotItemHandler extends SlotItemHandler {
    public OutputSlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        super(itemHandler, index, xPosition, yPosition);
    }

    /**
     * Gives false for every stack, empty or not, without asking the item handler.
     */
    @Override
    public boolean m_5857_(@NotNull ItemStack stack) {
        return false;
    }
}
