package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/** Stand-in for Minecraft's VertexConsumer: takes vertices attribute by attribute; the matrix forms transform first. */
public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);
    VertexConsumer m_7421_(float u, float v);
    void m_5752_();

    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector4f at = pose.transform(new Vector4f(x, y, z, 1));
        return m_5483_(at.x, at.y, at.z);
    }
}
