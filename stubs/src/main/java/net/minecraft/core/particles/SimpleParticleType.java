package net.minecraft.core.particles;

/** Stand-in for Minecraft's SimpleParticleType: a particle with no options. */
public class SimpleParticleType {
    private final boolean overrideLimiter;

    public SimpleParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }
}
