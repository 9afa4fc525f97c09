package net.minecraft.core;

import java.util.List;

/** Stand-in for Minecraft's Direction: the six faces with their normals and axes. */
public enum Direction {
    DOWN(0, -1, 0, Axis.Y), UP(0, 1, 0, Axis.Y), NORTH(0, 0, -1, Axis.Z), SOUTH(0, 0, 1, Axis.Z),
    WEST(-1, 0, 0, Axis.X), EAST(1, 0, 0, Axis.X);

    public enum Axis { X, Y, Z }

    private final int stepX;
    private final int stepY;
    private final int stepZ;
    private final Axis axis;

    Direction(int stepX, int stepY, int stepZ, Axis axis) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.axis = axis;
    }

    public int getStepX() { return stepX; }
    public int getStepY() { return stepY; }
    public int getStepZ() { return stepZ; }

    public Axis m_122434_() { return axis; }

    /** Degrees about the vertical axis: south 0, west 90, north 180, east 270 (up and down 270, as Minecraft has it). */
    public float toYRot() {
        return (List.of(SOUTH, WEST, NORTH, EAST).indexOf(this) & 3) * 90;
    }

    public Direction getOpposite() {
        return values()[ordinal() ^ 1];
    }
}
