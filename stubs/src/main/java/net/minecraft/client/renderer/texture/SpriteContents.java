package net.minecraft.client.renderer.texture;

import java.util.stream.IntStream;

/** Stand-in for Minecraft's SpriteContents: a sprite's image; as no image is loaded, a blank 16x16 one of one frame. */
public class SpriteContents {
    public int m_246492_() { return 16; }
    public int m_245330_() { return 16; }
    public IntStream m_245638_() { return IntStream.of(0); }
}
