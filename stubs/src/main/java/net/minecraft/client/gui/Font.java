package net.minecraft.client.gui;

/** Stand-in for Minecraft's Font: every character 6 pixels wide, as most glyphs of the default font are. */
public class Font {
    public int m_92895_(String text) { return 6 * text.length(); }
}
