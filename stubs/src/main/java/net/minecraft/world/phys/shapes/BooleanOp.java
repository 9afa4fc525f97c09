package net.minecraft.world.phys.shapes;

/** Stand-in for Minecraft's BooleanOp: how two shapes combine, cell by cell. */
public interface BooleanOp {
    BooleanOp f_82685_ = (a, b) -> a && !b;
    BooleanOp f_82695_ = (a, b) -> a || b;

    boolean apply(boolean first, boolean second);
}
