package net.minecraft.client.renderer.texture;

/** Stand-in for Minecraft's TextureAtlasSprite: a 16x16 cell at x, y of a 1024x1024 atlas, and its u/v there. */
public class TextureAtlasSprite {
    private static final float ATLAS_SIZE = 1024;
    private final int x;
    private final int y;

    TextureAtlasSprite(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public float m_118409_() { return x / ATLAS_SIZE; }
    public float m_118410_() { return (x + 16) / ATLAS_SIZE; }
    public float m_118411_() { return y / ATLAS_SIZE; }
    public float m_118412_() { return (y + 16) / ATLAS_SIZE; }
}
