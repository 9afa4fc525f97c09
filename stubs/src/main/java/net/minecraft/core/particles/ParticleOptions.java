package net.minecraft.core.particles;

/** Stand-in for Minecraft's ParticleOptions: a particle to add, by its type. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
