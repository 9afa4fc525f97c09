/*
 * Registers five crystallizing station recipes by calling
 * SPMRecipeProvider.crystallizingStationRecipe once per recipe with the writer. Each call passes
 * three NonNullList values built by NonNullList.m_122783_: item ingredients, fluid consumers and
 * chanced outputs. It ends with SPMRecipeProvider.DEFAULT_CRYSTALLIZER_CRAFTING_TIME. In every
 * recipe the second ingredient item is also the output item and the item in both bonus rolls. The
 * calls are independent and share only the writer.
 */
package net.welraria.simpleprocessingmachines.datagen.recipe;

import java.util.List;
import java.util.function.Consumer;

import net.welraria.simpleprocessingmachines.datagen.SPMRecipeProvider;
import net.welraria.simpleprocessingmachines.recipe.util.ChancedItem;
import net.welraria.simpleprocessingmachines.recipe.util.FluidStackIngredient;
import net.welraria.simpleprocessingmachines.recipe.util.FluidStackIngredientConsumer;
import net.welraria.simpleprocessingmachines.recipe.util.SizedIngredient;
import net.welraria.simpleprocessingmachines.recipe.util.item.condition.BonusRoll;
import net.minecraft.core.NonNullList;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;

/**
 * Has only a static builder, so it is never instantiated and holds no fields.
 */
public class SPMCrystallizingStationRecipes {
    
    /**
     * Each recipe is handed straight to writer; the method returns nothing and keeps no record of
     * what it sent.
     */
    public static void buildRecipes(Consumer<FinishedRecipe> writer) {
        // This call is the template for all five. The first element of each list is a filler
        // repeated unchanged in every recipe: Ingredient.f_43901_, a FluidStack.EMPTY consumer
        // with 0, and Items.f_41852_. The real entries follow it. Here Items.f_42415_ is both the
        // sized ingredient and the output, and it uses 15000 of Fluids.f_76193_ with a consumer
        // argument of 3. The two BonusRoll entries differ only in their float, 0.5f and 0.1f.
        SPMRecipeProvider.crystallizingStationRecipe(writer, NonNullList.m_122783_(
            new SizedIngredient(Ingredient.f_43901_),
            new SizedIngredient(Ingredient.m_43929_(Items.f_42415_))
        ), NonNullList.m_122783_(
            new FluidStackIngredientConsumer(new FluidStackIngredient(FluidStack.EMPTY), 0), 
            new FluidStackIngredientConsumer(new FluidStackIngredient(new FluidStack(Fluids.f_76193_, 15000)), 3)
        ), NonNullList.m_122783_(
            new ChancedItem(Items.f_41852_),
            new ChancedItem(Items.f_42415_, 1,
                List.of(
                    new BonusRoll(new ItemStack(Items.f_42415_), 1, 0.5f, 1),
                    new BonusRoll(new ItemStack(Items.f_42415_), 1, 0.1f, 1)
                )
            )
        ), SPMRecipeProvider.DEFAULT_CRYSTALLIZER_CRAFTING_TIME);

        // Same shape as the first recipe, with Items.f_151049_ in all four item places and the
        // fluid side unchanged.
        SPMRecipeProvider.crystallizingStationRecipe(writer, NonNullList.m_122783_(
            new SizedIngredient(Ingredient.f_43901_),
            new SizedIngredient(Ingredient.m_43929_(Items.f_151049_))
        ), NonNullList.m_122783_(
            new FluidStackIngredientConsumer(new FluidStackIngredient(FluidStack.EMPTY), 0),
            new FluidStackIngredientConsumer(new FluidStackIngredient(new FluidStack(Fluids.f_76193_, 15000)), 3)
        ), NonNullList.m_122783_(
            new ChancedItem(Items.f_41852_),
            new ChancedItem(Items.f_151049_, 1,
                List.of(
                    new BonusRoll(new ItemStack(Items.f_151049_), 1, 0.5f, 1),
                    new BonusRoll(new ItemStack(Items.f_151049_), 1, 0.1f, 1)
                )
            )
        ), SPMRecipeProvider.DEFAULT_CRYSTALLIZER_CRAFTING_TIME);

        // Repeats the pattern for Items.f_42696_ with the 15000 / 3 fluid consumer, so changing
        // that cost means editing the first three calls.
        SPMRecipeProvider.crystallizingStationRecipe(writer, NonNullList.m_122783_(
            new SizedIngredient(Ingredient.f_43901_),
            new SizedIngredient(Ingredient.m_43929_(Items.f_42696_))
        ), NonNullList.m_122783_(
            new FluidStackIngredientConsumer(new FluidStackIngredient(FluidStack.EMPTY), 0),
            new FluidStackIngredientConsumer(new FluidStackIngredient(new FluidStack(Fluids.f_76193_, 15000)), 3)
        ), NonNullList.m_122783_(
            new ChancedItem(Items.f_41852_),
            new ChancedItem(Items.f_42696_, 1,
                List.of(
                    new BonusRoll(new ItemStack(Items.f_42696_), 1, 0.5f, 1),
                    new BonusRoll(new ItemStack(Items.f_42696_), 1, 0.1f, 1)
                )
            )
        ), SPMRecipeProvider.DEFAULT_CRYSTALLIZER_CRAFTING_TIME);

        // Here the fluid changes to 5000 of Fluids.f_76195_ with a consumer argument of 1, a third
        // of the 15000 used above. The item side follows the same pattern with Items.f_42054_.
        SPMRecipeProvider.crystallizingStationRecipe(writer, NonNullList.m_122783_(
            new SizedIngredient(Ingredient.f_43901_),
            new SizedIngredient(Ingredient.m_43929_(Items.f_42054_))
        ), NonNullList.m_122783_(
            new FluidStackIngredientConsumer(new FluidStackIngredient(FluidStack.EMPTY), 0),
            new FluidStackIngredientConsumer(new FluidStackIngredient(new FluidStack(Fluids.f_76195_, 5000)), 1)
        ), NonNullList.m_122783_(
            new ChancedItem(Items.f_41852_),
            new ChancedItem(Items.f_42054_, 1,
                List.of(
                    new BonusRoll(new ItemStack(Items.f_42054_), 1, 0.5f, 1),
                    new BonusRoll(new ItemStack(Items.f_42054_), 1, 0.1f, 1)
                )
            )
        ), SPMRecipeProvider.DEFAULT_CRYSTALLIZER_CRAFTING_TIME);

        // Mirrors the previous recipe for Items.f_42692_ and shares its 5000 / 1 fluid consumer.
        // All five recipes read one crafting time constant, so changing it affects every recipe
        // here.
        SPMRecipeProvider.crystallizingStationRecipe(writer, NonNullList.m_122783_(
            new SizedIngredient(Ingredient.f_43901_),
            new SizedIngredient(Ingredient.m_43929_(Items.f_42692_))
        ), NonNullList.m_122783_(
            new FluidStackIngredientConsumer(new FluidStackIngredient(FluidStack.EMPTY), 0),
            new FluidStackIngredientConsumer(new FluidStackIngredient(new FluidStack(Fluids.f_76195_, 5000)), 1)
        ), NonNullList.m_122783_(
            new ChancedItem(Items.f_41852_),
            new ChancedItem(Items.f_42692_, 1,
                List.of(
                    new BonusRoll(new ItemStack(Items.f_42692_), 1, 0.5f, 1),
                    new BonusRoll(new ItemStack(Items.f_42692_), 1, 0.1f, 1)
                )
            )
        ), SPMRecipeProvider.DEFAULT_CRYSTALLIZER_CRAFTING_TIME);
    }
}
