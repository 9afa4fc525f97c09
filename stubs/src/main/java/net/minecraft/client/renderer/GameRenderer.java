package net.minecraft.client.renderer;

/** Stand-in for Minecraft's GameRenderer: the stand-in loads no shaders, so its shader getters answer none. */
public class GameRenderer {
    public static ShaderInstance m_172817_() { return null; }
}
