package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ParticleProvider: makes the particles of one type. */
public interface ParticleProvider<T extends ParticleOptions> {
    Particle createParticle(T options, Level level, double x, double y, double z, double dx, double dy, double dz);
}
