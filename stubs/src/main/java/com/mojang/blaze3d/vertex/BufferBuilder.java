package com.mojang.blaze3d.vertex;

/** Stand-in for Minecraft's BufferBuilder: takes vertices and, as nothing is drawn, keeps none. */
public class BufferBuilder implements VertexConsumer {
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {}

    @Override public VertexConsumer m_5483_(double x, double y, double z) { return this; }
    @Override public VertexConsumer m_7421_(float u, float v) { return this; }
    @Override public void m_5752_() {}
}
