package net.minecraft.world.level.block.entity;

import net.minecraft.world.Container;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Stand-in for Minecraft's Hopper: a container that sucks in items from a shape above it. */
public interface Hopper extends Container {
    VoxelShape m_59300_();

    double m_6343_();

    double m_6358_();

    double m_6446_();
}
