package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's player Inventory: 36 main slots (0-8 the hotbar), 4 armour slots and the off hand. */
public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> armor = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = NonNullList.m_122780_(1, ItemStack.f_41583_);
    public final Player f_35978_;
    public int f_35977_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /**
     * No range check; Minecraft gives the empty stack when the selected slot is outside the
     * hotbar.
     */
    public ItemStack getSelected() { return items.get(f_35977_); }

    @Override public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }
    /**
     * Only the 36 main slots; Minecraft's also checks armour and the off hand.
     */
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::m_41619_); }
    @Override public ItemStack removeItem(int slot, int amount) { return getItem(slot).m_41619_() ? ItemStack.f_41583_ : split(slot, amount); }
    @Override public ItemStack removeItemNoUpdate(int slot) { ItemStack stack = getItem(slot); setItem(slot, ItemStack.f_41583_); return stack; }
    @Override public void setChanged() {}
    /**
     * Minecraft's also fails once the owner is removed or over 8 blocks away.
     */
    @Override public boolean stillValid(Player player) { return player == f_35978_; }
    @Override public void clearContent() { items.clear(); armor.clear(); offhand.clear(); }

    private ItemStack split(int slot, int amount) {
        ItemStack stack = getItem(slot);
        ItemStack taken = stack.m_41777_();
        taken.m_41764_(Math.min(amount, stack.m_41613_()));
        stack.m_41774_(taken.m_41613_());
        return taken;
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot < 36) return items.get(slot);
        return slot < 40 ? armor.get(slot - 36) : offhand.get(slot - 40);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < 36) items.set(slot, stack);
        else if (slot < 40) armor.set(slot - 36, stack);
        else offhand.set(slot - 40, stack);
    }

    /** Adds as much of the stack as fits, to stacks of the same item first; answers whether all of it went in. */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
                ItemStack in = items.get(i);
                if (pass == 0 && !in.m_41619_() && ItemStack.m_150942_(in, stack)) {
                    int moved = Math.min(stack.m_41613_(), in.m_41741_() - in.m_41613_());
                    in.m_41769_(moved);
                    stack.m_41774_(moved);
                } else if (pass == 1 && in.m_41619_()) {
                    items.set(i, stack.m_41777_());
                    stack.m_41764_(0);
                }
            }
        }
        return stack.m_41619_();
    }
}
