package mezz.jei.api.helpers;

/** Stand-in for JEI's IJeiHelpers: the helpers JEI lends plugins, here the GUI helper. */
public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
