package com.mojang.blaze3d.vertex;

/** Stand-in for Minecraft's DefaultVertexFormat: the vertex layouts the mod names. */
public class DefaultVertexFormat {
    public static final VertexFormat f_85812_ = new VertexFormat();
    public static final VertexFormat f_85817_ = new VertexFormat();
}
