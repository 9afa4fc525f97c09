package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

/** Stand-in for JEI's IDrawable: something of a size that draws itself at an offset. */
public interface IDrawable {
    int getWidth();

    int getHeight();

    void draw(GuiGraphics guiGraphics, int xOffset, int yOffset);
}
