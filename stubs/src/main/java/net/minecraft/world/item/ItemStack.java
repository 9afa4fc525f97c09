package net.minecraft.world.item;

import java.util.Objects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Minecraft's ItemStack: an item, a count and an optional NBT tag. */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null);
    public static final ItemStack EMPTY = f_41583_;
    private final Item item;
    private int count;
    private CompoundTag tag;
    private ICapabilityProvider capabilities;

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
    public boolean isEmpty() { return m_41619_(); }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public Item getItem() { return m_41720_(); }

    public int m_41613_() { return m_41619_() ? 0 : count; }
    public int getCount() { return m_41613_(); }
    public void m_41764_(int count) { this.count = count; }
    public void setCount(int count) { m_41764_(count); }
    public void m_41769_(int amount) { m_41764_(count + amount); }
    public void grow(int amount) { m_41769_(amount); }
    public void m_41774_(int amount) { m_41769_(-amount); }

    public int m_41741_() { return m_41720_().getMaxStackSize(this); }
    public int getMaxStackSize() { return m_41741_(); }

    public boolean m_150930_(Item item) { return m_41720_() == item; }
    public boolean is(Item item) { return m_150930_(item); }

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
    public ItemStack copy() { return m_41777_(); }

    /** Writes the stack as Minecraft does: "id", "Count" and, when present, "tag". */
    public CompoundTag save(CompoundTag out) {
        out.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
        out.putByte("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.copy());
        return out;
    }

    /**
     * Reading errors propagate here, whereas Minecraft's logs them and returns the empty stack.
     */
    public static ItemStack of(CompoundTag in) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id"))), in.getByte("Count"));
        if (in.contains("tag", CompoundTag.TAG_COMPOUND)) stack.tag = in.m_128469_("tag").copy();
        return stack;
    }


    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.m_41619_() ? null : a.tag, b.m_41619_() ? null : b.tag);
    }
    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) { return m_150942_(a, b); }


    /** Forge: a capability of the stack, from the provider its item makes for it. */
    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        // The provider is built on first query with no saved capability data, whereas Forge builds
        // it when the stack is made.
        if (capabilities == null && !m_41619_()) capabilities = item.initCapabilities(this, null);
        return capabilities == null ? LazyOptional.empty() : capabilities.getCapability(cap, null);
    }

    /** Forge: what stays behind in a crafting or fuel slot. */
    public ItemStack getCraftingRemainingItem() { return m_41720_().getCraftingRemainingItem(this); }

    /**
     * Prints the item's full namespaced id, whereas Minecraft prints only its path, as in "3
     * stone".
     */
    @Override
    public String toString() {
        return m_41613_() + " " + ForgeRegistries.ITEMS.getKey(m_41720_());
    }
}
