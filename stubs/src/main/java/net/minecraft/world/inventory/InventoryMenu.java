package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's InventoryMenu: here only the name of the block atlas it shows items from. */
public class InventoryMenu {
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");
}
