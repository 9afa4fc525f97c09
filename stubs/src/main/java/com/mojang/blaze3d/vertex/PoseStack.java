package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** Stand-in for Minecraft's PoseStack: a stack of position and normal transforms over JOML matrices, as Minecraft keeps them. */
public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>(List.of(new Pose(new Matrix4f(), new Matrix3f())));

    public void m_252880_(float x, float y, float z) { m_85850_().m_252922_().translate(x, y, z); }

    /** Scales positions; normals take the inverse scale, divided by its cube root, as Minecraft does. */
    public void m_85841_(float x, float y, float z) {
        Pose pose = m_85850_();
        pose.m_252922_().scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) pose.m_252943_().scale(-1);
            return;
        }
        float ix = 1 / x, iy = 1 / y, iz = 1 / z, k = (float) (1 / Math.cbrt(ix * iy * iz));
        pose.m_252943_().scale(k * ix, k * iy, k * iz);
    }

    public void m_252781_(Quaternionf rotation) {
        m_85850_().m_252922_().rotate(rotation);
        m_85850_().m_252943_().rotate(rotation);
    }

    public void m_85836_() { poses.addLast(new Pose(new Matrix4f(m_85850_().m_252922_()), new Matrix3f(m_85850_().m_252943_()))); }
    public void m_85849_() { poses.removeLast(); }
    public Pose m_85850_() { return poses.getLast(); }

    /** One entry of the stack: its position and normal matrices. */
    public record Pose(Matrix4f m_252922_, Matrix3f m_252943_) {}
}
