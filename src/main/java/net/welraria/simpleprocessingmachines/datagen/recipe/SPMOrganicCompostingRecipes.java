/*
 * Generates the organic composting recipes by calling SPMRecipeProvider.organicCompostingRecipe
 * once per input and handing each call the same consumer, so every built recipe goes back to
 * whoever called buildRecipes. Each call builds two NonNullLists inline. The input list has
 * Ingredient.f_43901_ as its default and one counted SizedIngredient. The output list has
 * Items.f_41852_ as its default and one or more ChancedItems. Every call uses
 * SPMRecipeProvider.DEFAULT_CRAFTING_TIME. Calls whose input comes from Ingredient.m_204132_ on a
 * tag also pass that same tag as a last argument, while single-item calls built with
 * Ingredient.m_43929_ leave it off and so reach a different overload.
 */
package net.welraria.simpleprocessingmachines.datagen.recipe;

import java.util.List;
import java.util.function.Consumer;

import net.welraria.simpleprocessingmachines.datagen.SPMRecipeProvider;
import net.welraria.simpleprocessingmachines.item.SPMItems;
import net.welraria.simpleprocessingmachines.recipe.util.ChancedItem;
import net.welraria.simpleprocessingmachines.recipe.util.SizedIngredient;
import net.welraria.simpleprocessingmachines.recipe.util.item.condition.BonusRoll;
import net.welraria.simpleprocessingmachines.recipe.util.item.condition.SequentialRandom;
import net.welraria.simpleprocessingmachines.util.SPMTags;
import net.minecraft.core.NonNullList;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.Tags;

/**
 * Has no fields; its only member is static, so nothing here is shared between recipes except the
 * consumer passed in.
 */
public class SPMOrganicCompostingRecipes {
    /**
     * To add a recipe, copy a block and change the counted input and the outputs. For a tag input,
     * also change the trailing tag so it matches the tag given to Ingredient.m_204132_, as every
     * tag block here does. Input counts in this method range from 10 (the f_13180_ tag) to 24.
     */
    public static void buildRecipes(Consumer<FinishedRecipe> consumer) {
        // The first argument of each list is its default value, not an entry.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_204132_(Tags.Items.CROPS), 12)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_),
                        new ChancedItem(Items.f_151064_, 0.125f),
                        new ChancedItem(Items.f_42276_, 0.03125f)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME,
                Tags.Items.CROPS);

        // Needs 16 seeds instead of the 12 crops above. The output list is the crop list without
        // its f_42276_ entry: f_151064_ keeps the same 0.125f, exactly 1/8.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_204132_(Tags.Items.SEEDS), 16)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_),
                        new ChancedItem(Items.f_151064_, 0.125f)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME,
                Tags.Items.SEEDS);

        // Unlike most recipes, the only output beyond the default is f_220216_ with no float, and
        // f_42329_ is not listed. The same single output appears for the single-item f_42591_
        // recipe further down.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_204132_(Tags.Items.EGGS), 12)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_220216_)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME,
                Tags.Items.EGGS);

        // The two floats are powers of two, so they are exact in binary floating point: 0.03125f
        // is 1/32 for f_42435_ and 0.0625f is 1/16 for f_42382_.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_204132_(Tags.Items.DYES), 16)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_),
                        new ChancedItem(Items.f_42435_, 0.03125f),
                        new ChancedItem(Items.f_42382_, 0.0625f)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME,
                Tags.Items.DYES);

        // This recipe and the next have the same four output entries and the same count of 12, and
        // differ only in the input item. Each builds its own list, so editing one's outputs leaves
        // the other unchanged.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_43929_(Items.f_271133_), 12)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_),
                        new ChancedItem(Items.f_41983_, 0.125f),
                        new ChancedItem(Items.f_151064_, 0.0625f)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME);

        // Mirrors the recipe above: f_41983_ at 1/8 and f_151064_ at 1/16 after the plain
        // f_42329_.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_43929_(Items.f_276594_), 12)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_),
                        new ChancedItem(Items.f_41983_, 0.125f),
                        new ChancedItem(Items.f_151064_, 0.0625f)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME);

        // 20 items of tag f_13143_. 0.15625f is 5/32 for f_42435_, the highest float given to that
        // item in this method, and f_151016_ gets 1/32.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_204132_(ItemTags.f_13143_), 20)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_),
                        new ChancedItem(Items.f_42435_, 0.15625f),
                        new ChancedItem(Items.f_151016_, 0.03125f)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME,
                ItemTags.f_13143_);

        // Has the lowest input count in the method, 10 items of tag f_13180_, with one extra
        // f_151064_ entry at 1/16.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_204132_(ItemTags.f_13180_), 10)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_),
                        new ChancedItem(Items.f_151064_, 0.0625f)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME,
                ItemTags.f_13180_);

        // Same count of 20 as the f_13143_ recipe, but with a single f_42435_ entry at 1/16 in
        // place of its two extras.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_204132_(ItemTags.f_13145_), 20)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_),
                        new ChancedItem(Items.f_42435_, 0.0625f)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME,
                ItemTags.f_13145_);

        // 0.09375f is exactly 3/32, which puts this f_42435_ entry between the 1/16 one above and
        // the 5/32 one in the f_13143_ recipe.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_204132_(ItemTags.f_13148_), 12)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_),
                        new ChancedItem(Items.f_42435_, 0.09375f)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME,
                ItemTags.f_13148_);

        // Only the plain f_42329_ entry follows the default, the shortest non-empty pattern that
        // most single-item recipes below also use.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_204132_(ItemTags.f_144311_), 12)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME,
                ItemTags.f_144311_);

        // The f_42093_ entry at 1/16 reappears with the same float in the MUSHROOMS_NETHER recipe,
        // which adds two more extras on top.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_204132_(Tags.Items.MUSHROOMS), 16)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_),
                        new ChancedItem(Items.f_42093_, 0.0625f)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME,
                Tags.Items.MUSHROOMS);

        // Single item, 12 required, plain f_42329_ output only.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_43929_(Items.f_42410_), 12)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME);

        // Its input item f_42583_ is also one of the five items listed in the SequentialRandom
        // ingredient of the f_42784_ recipe further down.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_43929_(Items.f_42583_), 16)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME);

        // Shares the one-output shape of the EGGS recipe, f_220216_ with no float, but takes a
        // single item and needs 16 of it.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_43929_(Items.f_42591_), 16)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_220216_)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME);

        // The f_42329_ entry uses the four-argument ChancedItem constructor and passes 1.0f and 1
        // explicitly, followed by a list holding one SequentialRandom. That SequentialRandom takes
        // a SizedIngredient built without a count over four items. The four are f_42329_ itself
        // plus f_42382_, f_151064_ and f_42435_, each of which also shows up as a float-weighted
        // extra elsewhere in this method.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_204132_(SPMTags.Items.BLOCK_PLANTS), 16)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_, 1.0f, 1, List.of(new SequentialRandom(
                                new SizedIngredient(Ingredient.m_43929_(Items.f_42329_, Items.f_42382_, Items.f_151064_, Items.f_42435_))
                        )))),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME,
                SPMTags.Items.BLOCK_PLANTS);

        // Has no f_42329_ entry. The sole output, f_42382_, gets 0.875f, exactly 7/8 and the
        // highest float below 1.0f in the method.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_204132_(SPMTags.Items.MEAT_RAW), 16)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42382_, 0.875f)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME,
                SPMTags.Items.MEAT_RAW);

        // Ties with the SAWDUST recipe for the largest input count, 24, and has only the plain
        // f_42329_ output.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_43929_(Items.f_42576_), 24)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME);

        // Single item, 16 required, plain f_42329_ output only.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_43929_(Items.f_42730_), 16)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME);

        // Adds f_42435_ at 0.125f (1/8) to the plain output, the same pattern as the tag recipes
        // but keyed to one item.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_43929_(Items.f_151014_), 16)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_),
                        new ChancedItem(Items.f_42435_, 0.125f)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME);

        // Single item, 20 required, plain f_42329_ output only.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_43929_(Items.f_42533_), 20)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME);

        // Single item, 16 required, plain f_42329_ output only.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_43929_(Items.f_42094_), 16)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME);

        // f_42276_ gets 1/8 here, four times the 1/32 it gets in the CROPS recipe, and f_42435_
        // gets 1/16.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_204132_(SPMTags.Items.BLOCK_PLANTS_GRASS), 16)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_),
                        new ChancedItem(Items.f_42276_, 0.125f),
                        new ChancedItem(Items.f_42435_, 0.0625f)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME,
                SPMTags.Items.BLOCK_PLANTS_GRASS);

        // Single item, 16 required, plain f_42329_ output only.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_43929_(Items.f_151019_), 16)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME);

        // Single item, 12 required, plain f_42329_ output only.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_43929_(Items.f_151018_), 12)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME);

        // The only recipe needing 18 items. Its f_42499_ entry uses the constructor taking an int
        // and a list with no float. It carries three BonusRoll values, each built from
        // ItemStack.f_41583_ followed by an int, a float and an int: (5, 0.9f, 1), (1, 0.0625f, 2)
        // and (1, 0.125f, 1). Unlike the power-of-two floats, 0.9f has no exact binary form and is
        // stored as about 0.89999998.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_204132_(SPMTags.Items.BLOCK_CORAL), 18)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42499_, 1, List.of(
                                new BonusRoll(ItemStack.f_41583_, 5, 0.9f, 1),
                                new BonusRoll(ItemStack.f_41583_, 1, 0.0625f, 2),
                                new BonusRoll(ItemStack.f_41583_, 1, 0.125f, 1)
                        )
                    )
                ),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME,
                SPMTags.Items.BLOCK_CORAL);

        // This recipe and the next form a pair: both give f_42050_ at 1/16 and differ in a 1/32
        // extra, f_42541_ here and f_42488_ below. Both of those extras reappear together in the
        // MUSHROOMS_NETHER recipe.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_43929_(Items.f_41957_), 12)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_),
                        new ChancedItem(Items.f_42541_, 0.03125f),
                        new ChancedItem(Items.f_42050_, 0.0625f)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME);

        // Same shape as the recipe above, with f_42488_ replacing f_42541_ at 0.03125f.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_43929_(Items.f_41956_), 12)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_),
                        new ChancedItem(Items.f_42488_, 0.03125f),
                        new ChancedItem(Items.f_42050_, 0.0625f)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME);

        // This recipe and the next differ only in the input item and in the f_220216_ float: 1/32
        // here against 1/8 below. The f_151064_ extra stays at 1/16 in both.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_43929_(Items.f_220180_), 12)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_),
                        new ChancedItem(Items.f_220216_, 0.03125f),
                        new ChancedItem(Items.f_151064_, 0.0625f)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME);

        // The f_220216_ float of 0.125f is four times the 0.03125f used in the recipe above.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_43929_(Items.f_220181_), 12)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_),
                        new ChancedItem(Items.f_220216_, 0.125f),
                        new ChancedItem(Items.f_151064_, 0.0625f)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME);

        // Has no plain f_42329_ entry. f_42788_ passes 0.25f (1/4) and an int of 1, with one
        // BonusRoll of (1, 0.8f, 1). f_42789_ passes 0.375f (3/8) through the three-argument
        // constructor, which has no int. Its SequentialRandom lists five items, including f_42789_
        // itself, this recipe's own input f_42784_, and f_42583_, the input of an earlier recipe.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_43929_(Items.f_42784_), 16)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42788_, 0.25f, 1, List.of(
                                new BonusRoll(ItemStack.f_41583_, 1, 0.8f, 1)
                        )),
                        new ChancedItem(Items.f_42789_, 0.375f, List.of(
                                new SequentialRandom(
                                        new SizedIngredient(Ingredient.m_43929_(Items.f_42789_, Items.f_42204_, Items.f_42518_, Items.f_42784_, Items.f_42583_))
                                )
                        ))
                ),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME);

        // 0.1875f is exactly 3/16 for the f_220193_ extra, which appears in no other recipe here.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_43929_(Items.f_42714_), 16)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_),
                        new ChancedItem(Items.f_220193_, 0.1875f)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME);

        // Combines the plain MUSHROOMS extra, f_42093_ at 1/16, with the two 1/32 extras that the
        // f_41957_ and f_41956_ pair split between them. This gives five entries after the
        // default, the longest output list in the method.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_204132_(SPMTags.Items.MUSHROOMS_NETHER), 16)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_),
                        new ChancedItem(Items.f_42093_, 0.0625f),
                        new ChancedItem(Items.f_42488_, 0.03125f),
                        new ChancedItem(Items.f_42541_, 0.03125f)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME,
                SPMTags.Items.MUSHROOMS_NETHER);

        // The only input taken from SPMItems, not from Items. SAWDUST is read through get() when
        // this call runs, so it must already hold its item by the time buildRecipes is called.
        // Like the f_42576_ recipe, it needs 24 items.
        SPMRecipeProvider.organicCompostingRecipe(consumer,
                NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_43929_(SPMItems.SAWDUST.get()), 24)),
                NonNullList.m_122783_(
                        new ChancedItem(Items.f_41852_),
                        new ChancedItem(Items.f_42329_)),
                SPMRecipeProvider.DEFAULT_CRAFTING_TIME);
    }
}
