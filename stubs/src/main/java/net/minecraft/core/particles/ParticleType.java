package net.minecraft.core.particles;

/** Stand-in for Minecraft's ParticleType. */
public abstract class ParticleType<T extends ParticleOptions> {
    /**
     * Unlike Minecraft, no getter reads this.
     */
    private final boolean overrideLimiter;

    protected ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }
}
