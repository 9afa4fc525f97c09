package net.minecraft.core;

/** Stand-in for Minecraft's Registry: only its type is used, as the type of registry keys. */
public interface Registry<T> {
}
