package net.minecraft.client.renderer.texture;

/** Stand-in for Minecraft's TextureAtlasSprite: an image at x, y of a 1024x1024 atlas, its u/v there and its pixels. */
public class TextureAtlasSprite {
    private static final float ATLAS_SIZE = 1024;
    private final SpriteContents contents;
    private final int x;
    private final int y;

    TextureAtlasSprite(SpriteContents contents, int x, int y) {
        this.contents = contents;
        this.x = x;
        this.y = y;
    }

    public SpriteContents m_245424_() { return contents; }
    public float m_118409_() { return x / ATLAS_SIZE; }
    public float m_118410_() { return (x + contents.m_246492_()) / ATLAS_SIZE; }
    public float m_118411_() { return y / ATLAS_SIZE; }
    public float m_118412_() { return (y + contents.m_245330_()) / ATLAS_SIZE; }

    /** A pixel of a frame of the image, packed ABGR. */
    public int getPixelRGBA(int frame, int x, int y) { return contents.pixels[y * contents.m_246492_() + x]; }
}
