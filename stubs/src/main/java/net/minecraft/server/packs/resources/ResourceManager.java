package net.minecraft.server.packs.resources;

/** Stand-in for Minecraft's ResourceManager: the data packs, which the stand-in reads from the class path. */
public interface ResourceManager {
}
