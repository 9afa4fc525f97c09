package mezz.jei.api.forge;

import mezz.jei.api.ingredients.IIngredientType;
import net.minecraftforge.fluids.FluidStack;

/** Stand-in for JEI's ForgeTypes: the ingredient type of Forge's fluid stacks. */
public final class ForgeTypes {
    public static final IIngredientType<FluidStack> FLUID_STACK = () -> FluidStack.class;
}
