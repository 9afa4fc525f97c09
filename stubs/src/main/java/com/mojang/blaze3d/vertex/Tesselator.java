package com.mojang.blaze3d.vertex;

/** Stand-in for Minecraft's Tesselator: one shared BufferBuilder; ending a batch draws nothing. */
public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();

    public static Tesselator m_85913_() { return INSTANCE; }
    public BufferBuilder m_85915_() { return builder; }
    public void m_85914_() {}
}
