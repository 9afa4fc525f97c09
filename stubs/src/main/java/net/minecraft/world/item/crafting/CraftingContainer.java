package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;

/** Stand-in for Minecraft's CraftingContainer: a crafting grid, its slots numbered row by row. */
public interface CraftingContainer extends Container {
    int getWidth();

    int getHeight();
}
