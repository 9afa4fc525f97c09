package net.minecraft.client.renderer.texture;

/** Stand-in for Minecraft's OverlayTexture: the packed overlay (u | v << 16) of a plain, undamaged look. */
public class OverlayTexture {
    public static final int f_118083_ = 10 << 16;
}
