package net.minecraft.world.level;

/** Stand-in for Minecraft's LevelAccessor: what Forge's block events hand out as their level. */
public interface LevelAccessor extends BlockGetter {
}
