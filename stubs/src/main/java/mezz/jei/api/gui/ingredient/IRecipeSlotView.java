package mezz.jei.api.gui.ingredient;

import java.util.Optional;
import net.minecraft.world.item.ItemStack;

/** Stand-in for JEI's IRecipeSlotView: one laid out slot, and the item stack it shows now, if it shows one. */
public interface IRecipeSlotView {
    Optional<ItemStack> getDisplayedItemStack();
}
