package net.minecraft.world.phys.shapes;

import java.util.BitSet;

/** Stand-in for Minecraft's VoxelShape: a block's shape as filled cells of a 16x16x16 grid. */
public final class VoxelShape {
    final BitSet cells;

    VoxelShape(BitSet cells) {
        this.cells = cells;
    }

    static int index(int x, int y, int z) {
        return (x * 16 + y) * 16 + z;
    }

    public boolean isEmpty() {
        return cells.isEmpty();
    }

    /** Whether the point (in block coordinates, 0..1) lies inside the shape. */
    public boolean contains(double x, double y, double z) {
        int cx = (int) Math.floor(x * 16), cy = (int) Math.floor(y * 16), cz = (int) Math.floor(z * 16);
        return cx >= 0 && cx < 16 && cy >= 0 && cy < 16 && cz >= 0 && cz < 16 && cells.get(index(cx, cy, cz));
    }
}
