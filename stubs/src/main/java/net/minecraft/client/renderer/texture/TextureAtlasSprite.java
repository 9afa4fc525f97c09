package net.minecraft.client.renderer.texture;

/** Stand-in for Minecraft's TextureAtlasSprite: a blank image at x, y of a 1024x1024 atlas, and its u/v there. */
public class TextureAtlasSprite {
    private static final float ATLAS_SIZE = 1024;
    private final SpriteContents contents = new SpriteContents();
    private final int x;
    private final int y;

    TextureAtlasSprite(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public SpriteContents m_245424_() { return contents; }
    public float m_118409_() { return x / ATLAS_SIZE; }
    public float m_118410_() { return (x + contents.m_246492_()) / ATLAS_SIZE; }
    public float m_118411_() { return y / ATLAS_SIZE; }
    public float m_118412_() { return (y + contents.m_245330_()) / ATLAS_SIZE; }

    /** Every pixel of the blank image is clear. */
    public int getPixelRGBA(int frame, int x, int y) { return 0; }
}
