package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's ItemParticleOption: bits of an item flying off. */
public record ItemParticleOption(ParticleType<ItemParticleOption> getType, ItemStack itemStack) implements ParticleOptions {}
