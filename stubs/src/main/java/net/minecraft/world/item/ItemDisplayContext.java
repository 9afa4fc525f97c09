package net.minecraft.world.item;

/** Stand-in for Minecraft's ItemDisplayContext: where an item is shown, here as on an item frame. */
public enum ItemDisplayContext {
    FIXED
}
