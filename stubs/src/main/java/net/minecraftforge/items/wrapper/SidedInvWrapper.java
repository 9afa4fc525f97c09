package net.minecraftforge.items.wrapper;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemHandlerHelper;

/** Stand-in for Forge's SidedInvWrapper: a WorldlyContainer seen from one side, with its face rules. */
public class SidedInvWrapper implements IItemHandlerModifiable {
    protected final WorldlyContainer inv;
    protected final Direction side;

    public SidedInvWrapper(WorldlyContainer inv, Direction side) {
        this.inv = inv;
        this.side = side;
    }

    @SuppressWarnings("unchecked")
    public static LazyOptional<IItemHandlerModifiable>[] create(WorldlyContainer inv, Direction... sides) {
        LazyOptional<IItemHandlerModifiable>[] out = new LazyOptional[sides.length];
        for (int i = 0; i < sides.length; i++) {
            Direction side = sides[i];
            out[i] = LazyOptional.of(() -> new SidedInvWrapper(inv, side));
        }
        return out;
    }

    private int slotOf(int slot) {
        int[] slots = inv.getSlotsForFace(side);
        return slot < slots.length ? slots[slot] : -1;
    }

    @Override public int getSlots() { return inv.getSlotsForFace(side).length; }

    @Override
    public ItemStack getStackInSlot(int slot) {
        int i = slotOf(slot);
        return i == -1 ? ItemStack.f_41583_ : inv.getItem(i);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        int i = slotOf(slot);
        if (i != -1) set(i, stack);
    }

    private void set(int slot, ItemStack stack) {
        inv.setChanged();
        inv.setItem(slot, stack);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        int i = slotOf(slot);
        if (i == -1 || !inv.canPlaceItemThroughFace(i, stack, side) || !inv.canPlaceItem(i, stack)) return stack;
        ItemStack inSlot = inv.getItem(i);
        int room = Math.min(stack.m_41741_(), getSlotLimit(slot));
        if (!inSlot.m_41619_()) {
            if (inSlot.m_41613_() >= Math.min(inSlot.m_41741_(), getSlotLimit(slot)) || !ItemHandlerHelper.canItemStacksStack(stack, inSlot)) return stack;
            room -= inSlot.m_41613_();
        }
        int moved = Math.min(room, stack.m_41613_());
        // Forge's wrapper puts the caller's own stack into an empty slot when all of it fits; this
        // stub always stores the result of copyStackWithSize there instead.
        if (!simulate) set(i, ItemHandlerHelper.copyStackWithSize(stack, moved + inSlot.m_41613_()));
        return moved == stack.m_41613_() ? ItemStack.f_41583_ : ItemHandlerHelper.copyStackWithSize(stack, stack.m_41613_() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount == 0) return ItemStack.f_41583_;
        int i = slotOf(slot);
        if (i == -1) return ItemStack.f_41583_;
        ItemStack inSlot = inv.getItem(i);
        if (inSlot.m_41619_() || !inv.canTakeItemThroughFace(i, inSlot, side)) return ItemStack.f_41583_;
        if (simulate) return ItemHandlerHelper.copyStackWithSize(inSlot, Math.min(inSlot.m_41613_(), amount));
        ItemStack taken = inv.removeItem(i, Math.min(inSlot.m_41613_(), amount));
        inv.setChanged();
        return taken;
    }

    @Override public int getSlotLimit(int slot) { return inv.getMaxStackSize(); }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        int i = slotOf(slot);
        return i != -1 && inv.canPlaceItem(i, stack);
    }
}
