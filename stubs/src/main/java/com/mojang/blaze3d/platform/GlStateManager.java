package com.mojang.blaze3d.platform;

/** Stand-in for Minecraft's GlStateManager: the OpenGL blend factors and logic ops the mod names. */
public class GlStateManager {
    public enum SourceFactor { ONE, SRC_ALPHA }

    public enum DestFactor { ONE, ONE_MINUS_SRC_ALPHA, SRC_COLOR }

    public enum LogicOp { AND, CLEAR, COPY, NAND, NOOP, XOR }
}
