package com.mojang.blaze3d.platform;

/** Stand-in for Minecraft's Window: its size, and the GUI scale "auto" picks for it (each step keeps 320x240). */
public class Window {
    private final int width;
    private final int height;
    private final int guiScale;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
        int scale = 1;
        while (width / (scale + 1) >= 320 && height / (scale + 1) >= 240) scale++;
        this.guiScale = scale;
    }

    public int m_85445_() { return (width + guiScale - 1) / guiScale; }
    public int m_85446_() { return (height + guiScale - 1) / guiScale; }
}
