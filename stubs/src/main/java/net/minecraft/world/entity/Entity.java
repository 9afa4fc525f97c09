package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Entity: a position in a level, a facing, and its removal. */
public abstract class Entity {
    protected Level level;
    private double x, y, z;
    /**
     * Starts at 180, facing north; Minecraft's Entity starts at 0, south.
     */
    private float yRot = 180;
    private boolean removed;
    private boolean shiftKeyDown;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public double distanceToSqr(double x, double y, double z) {
        return (getX() - x) * (getX() - x) + (getY() - y) * (getY() - y) + (getZ() - z) * (getZ() - z);
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(getX()), (int) Math.floor(getY()), (int) Math.floor(getZ()));
    }

    /** Turns the entity: 0 looks south, 90 west, 180 north, 270 east. */
    public void setYRot(float yRot) { this.yRot = yRot; }

    /** The horizontal direction the entity looks in. */
    public Direction getDirection() {
        Direction[] byQuarter = {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST};
        return byQuarter[(int) Math.floor(yRot / 90.0 + 0.5) & 3];
    }

    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    /**
     * Only sets a flag; Minecraft also removes the entity from its level.
     */
    public void m_146870_() { removed = true; }
    public boolean m_213877_() { return removed; }
    public boolean m_6084_() { return !removed; }

    /**
     * Empty; Minecraft's Entity.tick runs baseTick.
     */
    public void tick() {}
}
