package mezz.jei.api.gui.drawable;

/** Stand-in for JEI's IDrawableAnimated: a drawable revealed bit by bit over a cycle, from a side. */
public interface IDrawableAnimated extends IDrawable {
    /**
     * Only TOP here; JEI also starts from BOTTOM, LEFT or RIGHT.
     */
    enum StartDirection { TOP }
}
