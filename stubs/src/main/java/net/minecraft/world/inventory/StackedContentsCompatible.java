package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.StackedContents;

/** Stand-in for Minecraft's StackedContentsCompatible: a container that tells the recipe book what it holds. */
public interface StackedContentsCompatible {
    void fillStackedContents(StackedContents contents);
}
