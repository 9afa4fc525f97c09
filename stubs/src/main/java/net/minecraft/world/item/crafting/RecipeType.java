package net.minecraft.world.item.crafting;

/** Stand-in for Minecraft's RecipeType: a marker that recipes of one kind share. */
public interface RecipeType<T extends Recipe<?>> {
}
