package net.minecraft.core;

/** Stand-in for Minecraft's RegistryAccess: recipes take it and read nothing from it here. */
public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
