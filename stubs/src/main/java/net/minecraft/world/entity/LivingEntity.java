package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's LivingEntity: something with hands. */
public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level) {
        super(level);
    }

    /**
     * Abstract here, unlike Minecraft's equipment-slot lookup.
     */
    public abstract ItemStack m_21120_(InteractionHand hand);
}
