package net.minecraft.world.phys.shapes;

import java.util.BitSet;

/** Stand-in for Minecraft's Shapes: boxes and their combinations on the 16x16x16 grid. */
public final class Shapes {
    private Shapes() {}

    /** A box in 1/16 units, as Block.box takes it. */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        // Bounds are rounded to whole sixteenths, so 0.5 to 15.5 fills cells 1 to 15, where
        // Minecraft keeps the exact bounds.
        BitSet cells = new BitSet(4096);
        for (int x = (int) Math.round(x1); x < Math.round(x2); x++)
            for (int y = (int) Math.round(y1); y < Math.round(y2); y++)
                for (int z = (int) Math.round(z1); z < Math.round(z2); z++)
                    cells.set(VoxelShape.index(x, y, z));
        return new VoxelShape(cells);
    }

    public static VoxelShape m_83110_(VoxelShape first, VoxelShape... others) {
        VoxelShape out = first;
        for (VoxelShape other : others) out = m_83113_(out, other, BooleanOp.f_82695_);
        return out;
    }

    public static VoxelShape m_83113_(VoxelShape first, VoxelShape second, BooleanOp op) {
        BitSet cells = new BitSet(4096);
        for (int i = 0; i < 4096; i++) {
            if (op.apply(first.cells.get(i), second.cells.get(i))) cells.set(i);
        }
        return new VoxelShape(cells);
    }
}
