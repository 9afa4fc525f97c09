package net.minecraft.client.particle;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's SpriteSet: the sprites a particle type's JSON names, picked by a particle's age. */
public interface SpriteSet {
    ResourceLocation get(int age, int lifetime);
}
