package mezz.jei.api.gui.ingredient;

/** Stand-in for JEI's IRecipeSlotsView: the laid out slots of a recipe, as a category's draw is handed them. */
public interface IRecipeSlotsView {}
