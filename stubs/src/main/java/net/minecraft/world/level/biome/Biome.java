package net.minecraft.world.level.biome;

/** Stand-in for Minecraft's Biome: biomes are told apart by their key and tags. */
public class Biome {
}
