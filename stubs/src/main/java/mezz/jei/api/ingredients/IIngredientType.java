package mezz.jei.api.ingredients;

/** Stand-in for JEI's IIngredientType: a kind of ingredient, by the class of its values. */
public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
