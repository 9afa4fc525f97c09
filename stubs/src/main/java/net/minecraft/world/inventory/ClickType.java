package net.minecraft.world.inventory;

/** Stand-in for Minecraft's ClickType: plain clicks and shift-clicks. */
public enum ClickType {
    PICKUP, QUICK_MOVE
}
