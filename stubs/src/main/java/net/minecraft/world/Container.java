package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Stand-in for Minecraft's Container: numbered item slots. The mod implements the readable names, which hold the
 * behaviour; the SRG names it calls forward to them.
 */
public interface Container {
    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int slot);

    ItemStack removeItem(int slot, int amount);

    ItemStack removeItemNoUpdate(int slot);

    void setItem(int slot, ItemStack stack);

    void setChanged();

    boolean stillValid(Player player);

    void clearContent();

    default int getMaxStackSize() { return 64; }

    default boolean canPlaceItem(int slot, ItemStack stack) { return true; }

    default int m_6643_() { return getContainerSize(); }

    default ItemStack m_8020_(int slot) { return getItem(slot); }

    default void m_6836_(int slot, ItemStack stack) { setItem(slot, stack); }

    /** Valid while the block entity stands and the player is within 8 blocks of it. */
    static boolean stillValidBlockEntity(BlockEntity blockEntity, Player player) {
        if (blockEntity.m_58904_() == null || blockEntity.m_58904_().m_7702_(blockEntity.m_58899_()) != blockEntity) return false;
        return player.distanceToSqr(blockEntity.m_58899_().m_123341_() + 0.5, blockEntity.m_58899_().m_123342_() + 0.5,
                blockEntity.m_58899_().m_123343_() + 0.5) <= 64.0;
    }
}
