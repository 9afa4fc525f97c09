/*
 * Adds nothing to SlotItemHandler, so an input slot accepts whatever the underlying item handler
 * accepts; only its type tells it apart from other slots.
 */
package net.welraria.simpleprocessingmachines.screen.slot.itemhandlers;

import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

public class InputSlotItemHandler extends SlotItemHandler {
    public InputSlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        super(itemHandler, index, xPosition, yPosition);
    }
}
