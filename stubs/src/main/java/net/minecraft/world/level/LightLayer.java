package net.minecraft.world.level;

/** Stand-in for Minecraft's LightLayer: sky light or block light. */
public enum LightLayer {
    SKY, BLOCK
}
