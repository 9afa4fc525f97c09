package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/** Stand-in for Minecraft's AbstractContainerMenu: slots, data, and Minecraft's click and shift-click rules. */
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected static void m_38869_(Container container, int minSize) {
        if (container.getContainerSize() < minSize)
            throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + minSize);
    }

    /** Valid while the block is still there and the player within 8 blocks. */
    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.distanceToSqr(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0, true);
    }

    protected Slot m_38897_(Slot slot) {
        slot.index = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    protected void m_38884_(ContainerData data) {
        dataSlots.add(data);
    }

    /** The menu's numbers in order, as the server sends them to the client's copy of the menu. */
    public int[] getData() {
        return dataSlots.stream().flatMapToInt(d -> java.util.stream.IntStream.range(0, d.getCount()).map(d::get)).toArray();
    }

    public void setData(int index, int value) {
        for (ContainerData data : dataSlots) {
            if (index < data.getCount()) {
                data.set(index, value);
                return;
            }
            index -= data.getCount();
        }
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack carried) { this.carried = carried; }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    public boolean m_6366_(Player player, int id) { return false; }

    /** Closing the menu gives back what the cursor held. */
    public void m_6877_(Player player) {
        // Whatever add cannot fit is lost; Minecraft drops it, and drops the whole stack if the
        // player is dead or disconnected.
        if (!carried.m_41619_()) player.m_150109_().add(carried);
        carried = ItemStack.f_41583_;
    }

    /** A click on a slot: button 0 is the left button, 1 the right; QUICK_MOVE is a shift-click. */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // A click at slot -999 is ignored here; Minecraft drops the carried stack there, or one
        // item of it on a right click.
        if (slotId < 0 || (button != 0 && button != 1)) return;
        Slot slot = f_38839_.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            if (!slot.m_8010_(player)) return;
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && slot.m_7993_().m_41720_() == moved.m_41720_() && !slot.m_7993_().m_41619_()) moved = m_7648_(player, slotId);
            return;
        }
        boolean primary = button == 0;
        ItemStack inSlot = slot.m_7993_();
        if (inSlot.m_41619_()) {
            if (!carried.m_41619_()) setCarried(slot.safeInsert(carried, primary ? carried.m_41613_() : 1));
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                Optional<ItemStack> taken = slot.tryRemove(primary ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2, Integer.MAX_VALUE, player);
                taken.ifPresent(stack -> {
                    setCarried(stack);
                    slot.m_142406_(player, stack);
                });
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_150942_(inSlot, carried)) {
                    setCarried(slot.safeInsert(carried, primary ? carried.m_41613_() : 1));
                } else if (carried.m_41613_() <= slot.getMaxStackSize(carried)) {
                    ItemStack held = carried;
                    setCarried(inSlot);
                    slot.m_5852_(held);
                }
            } else if (ItemStack.m_150942_(inSlot, carried)) {
                slot.tryRemove(inSlot.m_41613_(), carried.m_41741_() - carried.m_41613_(), player).ifPresent(stack -> {
                    carried.m_41769_(stack.m_41613_());
                    slot.m_142406_(player, stack);
                });
            }
        }
        slot.m_6654_();
    }

    /** Vanilla's merge: first onto stacks of the same item, then into the first empty slot that takes it. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41741_() > 1) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack target = slot.m_7993_();
                if (!target.m_41619_() && ItemStack.m_150942_(stack, target)) {
                    int total = target.m_41613_() + stack.m_41613_();
                    int max = slot.getMaxStackSize(target);
                    if (total <= max) {
                        stack.m_41764_(0);
                        target.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (target.m_41613_() < max) {
                        stack.m_41774_(max - target.m_41613_());
                        target.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
            }
        }
        if (!stack.m_41619_()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    ItemStack placed = stack.m_41777_();
                    placed.m_41764_(Math.min(stack.m_41613_(), slot.getMaxStackSize(stack)));
                    stack.m_41774_(placed.m_41613_());
                    slot.m_5852_(placed);
                    slot.m_6654_();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }
}
