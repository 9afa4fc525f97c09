package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import org.joml.Matrix4f;

/** Stand-in for Minecraft's PoseStack: a stack of transforms over JOML matrices, as Minecraft keeps them. */
public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>(List.of(new Pose(new Matrix4f())));

    public void m_252880_(float x, float y, float z) { m_85850_().m_252922_().translate(x, y, z); }
    public void m_85836_() { poses.addLast(new Pose(new Matrix4f(m_85850_().m_252922_()))); }
    public void m_85849_() { poses.removeLast(); }
    public Pose m_85850_() { return poses.getLast(); }

    /** One entry of the stack: its position matrix. */
    public record Pose(Matrix4f m_252922_) {}
}
