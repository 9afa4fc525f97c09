package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's Screen: a titled screen the size of the window, whose widgets render and take clicks. */
public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() { return title; }

    /** Sizes the screen and builds its widgets afresh. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        widgets.clear();
        focused = null;
        m_7856_();
    }

    protected void m_7856_() {}

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<AbstractWidget> children() { return widgets; }

    public void m_280273_(GuiGraphics graphics) {}

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) widget.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    public void tick() {}

    /** The first widget that takes the click gets the focus, as Minecraft's screens hand it on. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : widgets) {
            if (widget.mouseClicked(mouseX, mouseY, button)) {
                if (focused != null) focused.m_93692_(false);
                // Minecraft also starts a drag when the button is 0; no drag state is kept here.
                widget.m_93692_(true);
                focused = widget;
                return true;
            }
        }
        return false;
    }
}
