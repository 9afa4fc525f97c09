package mezz.jei.api.runtime;

import java.util.Collection;
import mezz.jei.api.ingredients.IIngredientType;

/** Stand-in for JEI's IIngredientManager: every ingredient JEI knows of one type. */
public interface IIngredientManager {
    <V> Collection<V> getAllIngredients(IIngredientType<V> ingredientType);
}
