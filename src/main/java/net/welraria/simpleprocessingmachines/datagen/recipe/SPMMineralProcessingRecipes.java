/*
 * Registers three mineral processing recipes through SPMRecipeProvider.mineralProcessingRecipe.
 * Each turns one sized ingredient into a list of ChancedItem outputs over
 * SPMRecipeProvider.DEFAULT_CRAFTING_TIME. There is no fluid list, and most outputs carry a float
 * instead of echoing the input.
 */
package net.welraria.simpleprocessingmachines.datagen.recipe;

import java.util.List;
import java.util.function.Consumer;

import net.welraria.simpleprocessingmachines.datagen.SPMRecipeProvider;
import net.welraria.simpleprocessingmachines.recipe.util.ChancedItem;
import net.welraria.simpleprocessingmachines.recipe.util.SizedIngredient;
import net.welraria.simpleprocessingmachines.recipe.util.item.condition.BonusRoll;
import net.minecraft.core.NonNullList;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

public class SPMMineralProcessingRecipes {
    
    public static void buildRecipes(Consumer<FinishedRecipe> writer) {
        // Takes Items.f_41832_ with an explicit count of 1. The floats step down as 0.125f = 1/8,
        // 0.0625f = 1/16, 0.020833f ≈ 1/48 and 0.0078125f = 1/128. Only the 0.75f entry carries a
        // BonusRoll.
        SPMRecipeProvider.mineralProcessingRecipe(writer, NonNullList.m_122783_(
                new SizedIngredient(Ingredient.f_43901_),
                new SizedIngredient(Ingredient.m_43929_(Items.f_41832_),1)
            ), NonNullList.m_122783_(
                new ChancedItem(Items.f_41852_),
                new ChancedItem(Items.f_42749_, 0.75f, 1,
                    List.of(
                        new BonusRoll(ItemStack.f_41583_, 2, 0.3333f, 1)
                    )
                ),
                new ChancedItem(Items.f_42587_, 0.125f),
                new ChancedItem(Items.f_42413_, 0.125f),
                new ChancedItem(Items.f_42451_, 0.0625f),
                new ChancedItem(Items.f_42616_, 0.020833f),
                new ChancedItem(Items.f_42415_, 0.0078125f)
            ), SPMRecipeProvider.DEFAULT_CRAFTING_TIME
        );

        // The BonusRoll here sits on Items.f_42587_, whose float 0.0833f is about 1/12, with a
        // bonus float of about 2/3.
        SPMRecipeProvider.mineralProcessingRecipe(writer, NonNullList.m_122783_(
                new SizedIngredient(Ingredient.f_43901_),
                new SizedIngredient(Ingredient.m_43929_(Items.f_41830_),1)
            ), NonNullList.m_122783_(
                new ChancedItem(Items.f_41852_),
                new ChancedItem(Items.f_42696_, 0.0625f),
                new ChancedItem(Items.f_42534_, 0.0625f),
                new ChancedItem(Items.f_151049_, 0.04166f),
                new ChancedItem(Items.f_42587_, 0.0833f, 1,
                    List.of(
                        new BonusRoll(ItemStack.f_41583_, 2, 0.66666f, 1)
                    )
                )
            ), SPMRecipeProvider.DEFAULT_CRAFTING_TIME
        );

        // One Ingredient.m_43929_ call holds two items. Items.f_42692_ uses the form without a
        // bonus list.
        SPMRecipeProvider.mineralProcessingRecipe(writer, NonNullList.m_122783_(
                new SizedIngredient(Ingredient.f_43901_),
                new SizedIngredient(Ingredient.m_43929_(Items.f_42049_, Items.f_42050_), 1)
            ), NonNullList.m_122783_(
                new ChancedItem(Items.f_41852_),
                new ChancedItem(Items.f_42692_, 0.75f, 1),
                new ChancedItem(Items.f_42587_, 0.25f, 1,
                    List.of(
                        new BonusRoll(ItemStack.f_41583_, 3, 0.9f, 1)
                    )
                )
            ), SPMRecipeProvider.DEFAULT_CRAFTING_TIME
        );
    }
}
