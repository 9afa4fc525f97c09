package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's SimpleContainer: a fixed number of item slots. */
public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        this.items = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    public SimpleContainer(ItemStack... items) {
        this.items = NonNullList.m_122783_(ItemStack.f_41583_, items);
    }

    @Override public int m_6643_() { return items.size(); }
    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_; }
    @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); }
    public void setItem(int slot, ItemStack stack) { m_6836_(slot, stack); }
}
