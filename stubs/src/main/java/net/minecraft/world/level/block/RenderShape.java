package net.minecraft.world.level.block;

/** Stand-in for Minecraft's RenderShape: whether the client draws a block's model. */
public enum RenderShape {
    INVISIBLE,
    MODEL
}
