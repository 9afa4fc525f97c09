package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's AbstractWidget: a box on the screen with a message; active or not, focused or not. */
public abstract class AbstractWidget {
    private int x;
    private int y;
    private final int width;
    private final int height;
    private final Component message;
    public boolean f_93623_ = true;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public Component getMessage() { return message; }
    public void m_252865_(int x) { this.x = x; }
    public void m_253211_(int y) { this.y = y; }
    public boolean m_93696_() { return focused; }
    public void m_93692_(boolean focused) { this.focused = focused; }

    /** Draws the message centred, white while active and grey while not. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawCenteredString(Minecraft.m_91087_().f_91062_, message, x + width / 2, y + (height - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }

    /** A left click inside an active widget runs it. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!f_93623_ || button != 0 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    protected abstract void onClick(double mouseX, double mouseY);
}
