package net.minecraft.client.particle;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's Particle: a new particle shows the first sprite of its set for its lifetime; draws nothing. */
public abstract class Particle {
    private final ResourceLocation sprite;

    protected Particle(SpriteSet sprites, int lifetime) {
        this.sprite = sprites.get(0, lifetime);
    }

    public ResourceLocation sprite() { return sprite; }
}
