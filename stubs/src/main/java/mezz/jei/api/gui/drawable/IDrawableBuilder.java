package mezz.jei.api.gui.drawable;

/** Stand-in for JEI's IDrawableBuilder: a part of a texture, its texture's size and padding, built static or animated. */
public interface IDrawableBuilder {
    IDrawableBuilder setTextureSize(int width, int height);

    IDrawableBuilder addPadding(int paddingTop, int paddingBottom, int paddingLeft, int paddingRight);

    IDrawableStatic build();

    IDrawableAnimated buildAnimated(int ticksPerCycle, IDrawableAnimated.StartDirection startDirection, boolean inverted);
}
