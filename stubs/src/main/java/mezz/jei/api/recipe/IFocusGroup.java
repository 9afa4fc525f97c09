package mezz.jei.api.recipe;

/** Stand-in for JEI's IFocusGroup: the ingredients a player looks up recipes by; the stand-in looks up none. */
public interface IFocusGroup {}
