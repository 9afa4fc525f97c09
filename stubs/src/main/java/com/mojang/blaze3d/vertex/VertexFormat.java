package com.mojang.blaze3d.vertex;

/** Stand-in for Minecraft's VertexFormat: a vertex layout, and how vertices join into shapes. */
public class VertexFormat {
    /**
     * Only QUADS here; Minecraft's Mode also has line, triangle, strip and fan modes.
     */
    public enum Mode { QUADS }
}
