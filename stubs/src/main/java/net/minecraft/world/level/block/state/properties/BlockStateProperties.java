package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/** Stand-in for Minecraft's BlockStateProperties: the shared properties the mod uses. */
public class BlockStateProperties {
    public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit");
    public static final BooleanProperty LIT = f_61443_;
    public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.create("facing",
            Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
}
