package net.minecraft.core;

/** Stand-in for Minecraft's HolderLookup: only its Provider, which tag providers are handed. */
public interface HolderLookup {
    /** The registries a data provider may look values up in; the stand-in's providers read none of them. */
    interface Provider {}
}
