package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ItemEntity: a dropped stack, with a pick-up delay that counts down each tick. */
public class ItemEntity extends Entity {
    private ItemStack item;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack m_32055_() { return item; }
    public void m_32045_(ItemStack item) { this.item = item; }
    public boolean m_32063_() { return pickupDelay > 0; }
    public void setPickUpDelay(int ticks) { this.pickupDelay = ticks; }

    @Override
    public void tick() {
        // Also counts down 32767, which Minecraft's ItemEntity keeps as an endless delay.
        if (pickupDelay > 0) pickupDelay--;
        if (item.m_41619_()) m_146870_();
    }
}
