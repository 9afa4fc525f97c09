package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Containers: dropping a container's items into the world. */
public class Containers {
    public static void dropContents(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) popResource(level, pos, container.m_8020_(i));
    }

    /** Drops a stack as an item entity in the middle of the block, with the usual pick-up delay. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (stack.m_41619_()) return;
        ItemEntity entity = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack.m_41777_());
        entity.setPickUpDelay(10);
        level.addFreshEntity(entity);
    }
}
