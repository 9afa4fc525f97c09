package mezz.jei.api.gui.builder;

import java.util.List;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.world.item.ItemStack;

/** Stand-in for JEI's IIngredientAcceptor: takes the ingredients of a slot, typed; item stacks are one type. */
public interface IIngredientAcceptor<THIS extends IIngredientAcceptor<THIS>> {
    <I> THIS addIngredients(IIngredientType<I> ingredientType, List<I> ingredients);

    default THIS addItemStacks(List<ItemStack> itemStacks) { return addIngredients(VanillaTypes.ITEM_STACK, itemStacks); }

    default THIS addItemStack(ItemStack itemStack) { return addItemStacks(List.of(itemStack)); }
}
