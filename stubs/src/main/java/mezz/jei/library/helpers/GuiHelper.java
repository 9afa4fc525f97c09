/*
 * Texture, UV offsets, texture size and animation settings are all ignored; only width and height,
 * grown by any padding, reach the drawables.
 */
package mezz.jei.library.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableBuilder;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.helpers.IGuiHelper;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Stand-in for JEI's GuiHelper: drawables of the size asked for (with a builder's padding), which draw nothing. */
public class GuiHelper implements IGuiHelper {
    @Override
    public IDrawableBuilder drawableBuilder(ResourceLocation texture, int u, int v, int width, int height) {
        return new Builder(width, height);
    }

    @Override
    public IDrawableStatic createDrawable(ResourceLocation texture, int u, int v, int width, int height) {
        return new Drawable(width, height);
    }

    /** As JEI's, 16 by 16. */
    @Override
    public IDrawable createDrawableItemStack(ItemStack ingredient) {
        return new Drawable(16, 16);
    }

    @Override
    public IDrawableAnimated createAnimatedDrawable(IDrawableStatic drawable, int ticksPerCycle,
                                                    IDrawableAnimated.StartDirection startDirection, boolean inverted) {
        return new Drawable(drawable.getWidth(), drawable.getHeight());
    }

    private record Drawable(int width, int height) implements IDrawableStatic, IDrawableAnimated {
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {}
    }

    private static final class Builder implements IDrawableBuilder {
        private int width;
        private int height;

        Builder(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override public IDrawableBuilder setTextureSize(int width, int height) { return this; }

        @Override
        public IDrawableBuilder addPadding(int paddingTop, int paddingBottom, int paddingLeft, int paddingRight) {
            width += paddingLeft + paddingRight;
            height += paddingTop + paddingBottom;
            return this;
        }

        @Override public IDrawableStatic build() { return new Drawable(width, height); }

        @Override
        public IDrawableAnimated buildAnimated(int ticksPerCycle, IDrawableAnimated.StartDirection startDirection, boolean inverted) {
            return new Drawable(width, height);
        }
    }
}
