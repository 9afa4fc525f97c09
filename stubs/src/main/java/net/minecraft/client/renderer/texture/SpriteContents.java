package net.minecraft.client.renderer.texture;

import java.util.stream.IntStream;

/** Stand-in for Minecraft's SpriteContents: a sprite's image of one frame, its pixels packed ABGR as NativeImage keeps them. */
public class SpriteContents {
    private final int width;
    private final int height;
    final int[] pixels;

    SpriteContents(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    public int m_246492_() { return width; }
    public int m_245330_() { return height; }
    public IntStream m_245638_() { return IntStream.of(0); }
}
