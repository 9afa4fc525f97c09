package net.minecraft.world.inventory;

import java.util.Optional;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's Slot: one container slot shown at a place in a menu. */
public class Slot {
    private final int slot;
    public final Container container;
    public int index;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public ItemStack m_7993_() { return container.getItem(slot); }
    public boolean m_6657_() { return !m_7993_().m_41619_(); }

    public void m_5852_(ItemStack stack) {
        container.setItem(slot, stack);
        m_6654_();
    }

    public void m_6654_() { container.setChanged(); }
    public boolean m_5857_(ItemStack stack) { return true; }
    public boolean m_8010_(Player player) { return true; }
    public void m_142406_(Player player, ItemStack stack) { m_6654_(); }
    public int getMaxStackSize() { return container.getMaxStackSize(); }
    public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.m_41741_()); }
    public ItemStack remove(int amount) { return container.removeItem(slot, amount); }

    /** Puts up to {@code increment} of the stack in; answers what is left of it. */
    public ItemStack safeInsert(ItemStack stack, int increment) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack current = m_7993_();
        int count = Math.min(Math.min(increment, stack.m_41613_()), getMaxStackSize(stack) - current.m_41613_());
        if (count <= 0) return stack;
        if (current.m_41619_()) {
            ItemStack placed = stack.m_41777_();
            placed.m_41764_(count);
            m_5852_(placed);
            stack.m_41774_(count);
        } else if (ItemStack.m_150942_(current, stack)) {
            stack.m_41774_(count);
            current.m_41769_(count);
            m_5852_(current);
        }
        return stack;
    }

    public Optional<ItemStack> tryRemove(int count, int limit, Player player) {
        // Skips Minecraft's allowModification check, which refuses a partial take from a slot the
        // player may not modify.
        if (!m_8010_(player)) return Optional.empty();
        ItemStack taken = remove(Math.min(count, limit));
        if (taken.m_41619_()) return Optional.empty();
        if (m_7993_().m_41619_()) m_5852_(ItemStack.f_41583_);
        return Optional.of(taken);
    }
}
