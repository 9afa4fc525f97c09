package net.minecraft.world.item;

import java.util.Objects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Minecraft's ItemStack: an item, a count and an optional NBT tag. */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int count) { this.count = count; }
    public void m_41769_(int amount) { m_41764_(count + amount); }
    public void m_41774_(int amount) { m_41769_(-amount); }

    public int m_41741_() { return m_41720_().getMaxStackSize(this); }

    public boolean m_150930_(Item item) { return m_41720_() == item; }

    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.isEmpty(); }
    public CompoundTag m_41783_() { return tag; }
    public void m_41751_(CompoundTag tag) { this.tag = tag; }
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.copy();
        return copy;
    }


    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.m_41619_() ? null : a.tag, b.m_41619_() ? null : b.tag);
    }


    /** Forge: what stays behind in a crafting or fuel slot. */
    public ItemStack getCraftingRemainingItem() { return m_41720_().getCraftingRemainingItem(this); }

    @Override
    public String toString() {
        return m_41613_() + " " + ForgeRegistries.ITEMS.getKey(m_41720_());
    }
}
