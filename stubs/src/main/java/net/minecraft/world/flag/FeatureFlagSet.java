package net.minecraft.world.flag;

/** Stand-in for Minecraft's FeatureFlagSet: the features a world enables; the stand-in has no experimental content to tell apart. */
public final class FeatureFlagSet {
}
