/*
 * Builds the set of recipes the centrifugal separator may use, based on the server config's recipe
 * and recipe-type whitelists and blacklists. It also turns other recipes into
 * CentrifugalSeparatorRecipe instances that run them in reverse: the original's result becomes the
 * input, and the original's ingredients become chanced outputs. assembleAllowedRecipes clears and
 * refills the resolved ID and serializer collections held statically in ConfigServer, then trims
 * its working set through modifyRecipesToListConstraints. updateRecipeManager reads those same
 * ConfigServer collections to decide what to post with m_44024_. For that reason it has to run
 * after assembleAllowedRecipes, taking that method's returned set.
 */
package net.welraria.simpleprocessingmachines.events;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.welraria.simpleprocessingmachines.config.ConfigServer;
import net.welraria.simpleprocessingmachines.recipe.AbstractMachineRecipe;
import net.welraria.simpleprocessingmachines.recipe.CentrifugalSeparatorRecipe;
import net.welraria.simpleprocessingmachines.recipe.util.ChancedItem;
import net.welraria.simpleprocessingmachines.recipe.util.SizedIngredient;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("ALL")
public class CentrifugalSeparatorListsHelper {

    /**
     * Entry point for building the allowed set. Any whitelist entry, by recipe or by type, takes
     * precedence, and the blacklists are ignored in that case. Blacklists apply only when both
     * whitelists are empty. With all four lists empty, every recipe is returned unchanged and
     * nothing is converted here.
     */
    public static Set<Recipe<?>> assembleAllowedRecipes(RecipeManager recipeManager, Level level) {
        // A new HashSet, so the additions and removals below change this working set and not the
        // collection returned by m_44051_().
        Set<Recipe<?>> recipesAndGeneratedRecipes = new HashSet<>(recipeManager.m_44051_());

        // The six resolved collections are cleared on every call, so entries from an earlier load
        // cannot survive into this one.
        ConfigServer.centrifugalSeparatorRecipeWhitelistRecipes.clear();
        ConfigServer.centrifugalSeparatorRecipeWhitelistRecipesIDs.clear();
        ConfigServer.centrifugalSeparatorRecipeTypeWhitelistTypes.clear();
        ConfigServer.centrifugalSeparatorRecipeBlacklistRecipes.clear();
        ConfigServer.centrifugalSeparatorRecipeBlacklistRecipesIDs.clear();
        ConfigServer.centrifugalSeparatorRecipeTypeBlacklistTypes.clear();

        if (ConfigServer.centrifugalSeparatorRecipeWhitelist.isEmpty() &&
                ConfigServer.centrifugalSeparatorRecipeTypeWhitelist.isEmpty()) {
            if (ConfigServer.centrifugalSeparatorRecipeBlacklist.isEmpty() &&
                    ConfigServer.centrifugalSeparatorRecipeTypeBlacklist.isEmpty()) {
                // No list entries at all: every recipe from m_44051_() is allowed as it is.
                return recipesAndGeneratedRecipes;
            } else {
                return getBlacklistedRecipesSet(recipeManager, recipesAndGeneratedRecipes);
            }

        } else {
            // A whitelist by recipe or by type is present, so the blacklist branch is never
            // reached even if blacklist entries exist.
            return getWhitelistedRecipesSet(recipeManager, recipesAndGeneratedRecipes, level);
        }

    }

    /**
     * Resolves whitelist entries into ConfigServer's whitelisted recipes and serializer types,
     * adds converted recipes to the working set, then prunes it. Recipe-ID entries are handled
     * before the type set is filled. While they are handled,
     * centrifugalSeparatorRecipeTypeWhitelistTypes is still empty, so
     * isRecipeSupportedForCentrifugalSeparating skips its serializer test for them.
     */
    private static Set<Recipe<?>> getWhitelistedRecipesSet(RecipeManager recipeManager,
                                                           Set<Recipe<?>> recipesAndGeneratedRecipes, Level level) {
        // Entries with an empty m_135815_() part are dropped from the config list itself, so they
        // are also gone on later calls.
        ConfigServer.centrifugalSeparatorRecipeWhitelist.removeIf(recipeRL -> recipeRL.m_135815_().isEmpty());

        ConfigServer.centrifugalSeparatorRecipeWhitelist.forEach(recipeRL -> {
            // Exact match on the recipe's m_6423_() location. If there is no exact match, the
            // entry is only used when its m_135815_() part is "." (the namespace form further
            // down).
            if (recipeManager.m_44051_().stream().anyMatch(recipe -> recipe.m_6423_().equals(recipeRL))) {

               // Takes only the first valid match whose ID is not already whitelisted. This stops
               // an entry that is listed twice from registering or converting twice.
               recipeManager.m_44051_().stream()
                        .filter(recipe -> recipe.m_6423_().equals(recipeRL) && isRecipeValid(recipe) && !ConfigServer.centrifugalSeparatorRecipeWhitelistRecipesIDs.contains(recipe.m_6423_()))
                        .findFirst()
                        .ifPresent(recipe ->  {
                            CentrifugalSeparatorRecipe finalRecipe;
                            // An existing separator recipe is only registered by ID and not added
                            // to the set, because it is already there from the copy of m_44051_().
                            if (recipe instanceof CentrifugalSeparatorRecipe) {
                                if (!ConfigServer.centrifugalSeparatorRecipeWhitelistRecipesIDs.contains(recipe.m_6423_())) {
                                    ConfigServer.addWhitelistedRecipe((CentrifugalSeparatorRecipe) recipe);
                                }
                            } else {
                                // Other machine recipes go through the AbstractMachineRecipe
                                // overload. Both calls land in the same method, which checks the
                                // runtime type itself.
                                if (recipe instanceof AbstractMachineRecipe) {
                                    finalRecipe = convertRecipeToCentrifugalRecipe((AbstractMachineRecipe) recipe, level);
                                } else {
                                    finalRecipe = convertRecipeToCentrifugalRecipe(recipe, level);
                                }

                                if (!ConfigServer.centrifugalSeparatorRecipeWhitelistRecipesIDs.contains(finalRecipe.m_6423_())) {
                                    ConfigServer.addWhitelistedRecipe(finalRecipe);
                                    // The converted recipe gets a generated ID, so whitelisting
                                    // and adding it is guarded by that ID rather than the
                                    // original's.
                                    recipesAndGeneratedRecipes.add(finalRecipe);
                                }
                            }
                        }
               );

            } else if (recipeRL.m_135815_().equals(".")){
                // Namespace form: every valid recipe whose m_6423_() shares this entry's
                // m_135827_() part is whitelisted, or converted and then whitelisted.
                if (recipeManager.m_44051_().stream().anyMatch(recipe -> recipe.m_6423_().m_135827_().equals(recipeRL.m_135827_()))) {

                    // Separator recipes are registered inside the map step. Converted ones are
                    // collected and registered in the loop below, once their generated IDs are
                    // known.
                    List<CentrifugalSeparatorRecipe> filteredRecipes = recipeManager.m_44051_().stream()
                            .filter(recipe -> recipe.m_6423_().m_135827_().equals(recipeRL.m_135827_()) && isRecipeValid(recipe) && !ConfigServer.centrifugalSeparatorRecipeWhitelistRecipesIDs.contains(recipe.m_6423_()))
                            .map(recipe -> {
                                if (recipe instanceof CentrifugalSeparatorRecipe) {
                                    ConfigServer.addWhitelistedRecipe((CentrifugalSeparatorRecipe) recipe);
                                    return (CentrifugalSeparatorRecipe) recipe;
                                } else {
                                    CentrifugalSeparatorRecipe finalRecipe;
                                    if (recipe instanceof AbstractMachineRecipe) {
                                        finalRecipe = convertRecipeToCentrifugalRecipe((AbstractMachineRecipe) recipe, level);
                                    } else {
                                        finalRecipe = convertRecipeToCentrifugalRecipe(recipe, level);
                                    }
                                    return finalRecipe;
                                }
                            })
                            .toList();

                    // The ID check here skips converted recipes whose generated IDs clash with one
                    // already whitelisted. When two originals produce the same generated name,
                    // only the first is kept.
                    filteredRecipes.forEach(centrifugalSeparatorRecipe -> {
                        if (!ConfigServer.centrifugalSeparatorRecipeWhitelistRecipesIDs.contains(centrifugalSeparatorRecipe.m_6423_())) {
                            ConfigServer.addWhitelistedRecipe(centrifugalSeparatorRecipe);
                            recipesAndGeneratedRecipes.add(centrifugalSeparatorRecipe);
                        }
                    });
                }
            }
        });

        // Type entries name recipe serializers. An entry whose m_135815_() part is "." selects
        // every registered serializer whose key has that m_135827_() part.
        ConfigServer.centrifugalSeparatorRecipeTypeWhitelist.removeIf(recipeRL -> recipeRL.m_135815_().isEmpty());

        ConfigServer.centrifugalSeparatorRecipeTypeWhitelist.forEach(serializerRL -> {

            if (serializerRL.m_135815_().equals(".")) {
                ForgeRegistries.RECIPE_SERIALIZERS.getValues().forEach(serializer -> {
                    if (ForgeRegistries.RECIPE_SERIALIZERS.getKey(serializer).m_135827_().equals(serializerRL.m_135827_())) {
                        ConfigServer.centrifugalSeparatorRecipeTypeWhitelistTypes.add(serializer);
                    }
                });
            } else {
                RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(serializerRL);
                // Unknown serializer locations give null and are skipped without any warning.
                if (serializer != null) {
                    ConfigServer.centrifugalSeparatorRecipeTypeWhitelistTypes.add(serializer);
                }

            }
        });


        // Only runs when at least one type entry resolved to a registered serializer.
        if (!ConfigServer.centrifugalSeparatorRecipeTypeWhitelistTypes.isEmpty()) {
            recipeManager.m_44051_().forEach(recipe -> {

                if (!(recipe instanceof CentrifugalSeparatorRecipe)) {

                    // isRecipeValid now also applies the serializer test, because the type set is
                    // no longer empty.
                    if (ConfigServer.centrifugalSeparatorRecipeTypeWhitelistTypes.contains(recipe.m_7707_()) && isRecipeValid(recipe)) {
                        CentrifugalSeparatorRecipe finalRecipe;
                        if (recipe instanceof AbstractMachineRecipe) {
                            finalRecipe = convertRecipeToCentrifugalRecipe((AbstractMachineRecipe) recipe, level);
                        } else {
                            finalRecipe = convertRecipeToCentrifugalRecipe(recipe, level);
                        }
                        // The recipe is converted before this check. It is only added when its
                        // generated ID is not yet whitelisted, so an ID-entry conversion done
                        // earlier is not duplicated.
                        if (recipe instanceof AbstractMachineRecipe && isRecipeSupportedForCentrifugalSeparating(recipe) && !recipe.m_142505_() && !((AbstractMachineRecipe) recipe).getIngredients(null).isEmpty() && !ConfigServer.centrifugalSeparatorRecipeWhitelistRecipesIDs.contains(finalRecipe.m_6423_())) {
                            recipesAndGeneratedRecipes.add(finalRecipe);
                            ConfigServer.addWhitelistedRecipe(finalRecipe);
                        } else if (isRecipeSupportedForCentrifugalSeparating(recipe) && !recipe.m_142505_() && !recipe.m_7527_().isEmpty() && !ConfigServer.centrifugalSeparatorRecipeWhitelistRecipesIDs.contains(finalRecipe.m_6423_())) {
                            recipesAndGeneratedRecipes.add(finalRecipe);
                            ConfigServer.addWhitelistedRecipe(finalRecipe);
                        }
                    }
                }

                // A separator recipe of a whitelisted serializer is registered by ID only; it
                // already sits in the working set.
                if (recipe instanceof CentrifugalSeparatorRecipe &&
                        (ConfigServer.centrifugalSeparatorRecipeTypeWhitelistTypes.contains(recipe.m_7707_()) &&
                                !ConfigServer.centrifugalSeparatorRecipeWhitelistRecipesIDs.contains(recipe.m_6423_()))) {
                    ConfigServer.addWhitelistedRecipe((CentrifugalSeparatorRecipe) recipe);
                }


            });
        }
        // hasRecipe false: every CentrifugalSeparatorRecipe whose ID is not in the whitelisted IDs
        // is removed, subject to the datapack setting.
        return modifyRecipesToListConstraints(recipesAndGeneratedRecipes, ConfigServer.centrifugalSeparatorRecipeWhitelistRecipesIDs, false, recipeManager);
    }

    /**
     * Mirrors the whitelist resolution, but only records IDs and serializer types. No recipes are
     * converted or added here; conversion for the blacklist mode happens in updateRecipeManager.
     */
    private static Set<Recipe<?>> getBlacklistedRecipesSet(RecipeManager recipeManager,
                                                           Set<Recipe<?>> recipesAndGeneratedRecipes) {
        ConfigServer.centrifugalSeparatorRecipeBlacklist.removeIf(recipeRL -> recipeRL.m_135815_().isEmpty());

        ConfigServer.centrifugalSeparatorRecipeBlacklist.forEach(recipeRL -> {
            // Exact-ID entries only record recipes that pass isRecipeValid, and at most the first
            // such match.
            if (recipeManager.m_44051_().stream().anyMatch(recipe -> recipe.m_6423_().equals(recipeRL))) {

                recipeManager.m_44051_().stream()
                        .filter(recipe -> recipe.m_6423_().equals(recipeRL) && isRecipeValid(recipe)
                                && !ConfigServer.centrifugalSeparatorRecipeBlacklistRecipesIDs.contains(recipe.m_6423_()))
                        .findFirst()
                        .ifPresent(ConfigServer::addBlacklistedRecipe);

            } else if (recipeRL.m_135815_().equals(".")){
                if (recipeManager.m_44051_().stream().anyMatch(recipe -> recipe.m_6423_().m_135827_().equals(recipeRL.m_135827_()))) {

                    // Namespace form: records every valid, not yet blacklisted recipe whose
                    // m_6423_() has the entry's m_135827_() part.
                    List<Recipe<?>> filteredBlacklistedRecipes = recipeManager.m_44051_().stream()
                            .filter(recipe -> !ConfigServer.centrifugalSeparatorRecipeBlacklistRecipesIDs.contains(recipe.m_6423_())
                                    && recipe.m_6423_().m_135827_().equals(recipeRL.m_135827_()) && isRecipeValid(recipe)).toList();


                    for (Recipe<?> filteredBlacklistedRecipe : filteredBlacklistedRecipes) {
                        ConfigServer.addBlacklistedRecipe(filteredBlacklistedRecipe);
                    }
                }
            }
        });

        // Same serializer resolution as for the type whitelist: "." selects a whole namespace, and
        // unknown locations are skipped.
        ConfigServer.centrifugalSeparatorRecipeTypeBlacklist.removeIf(recipeRL -> recipeRL.m_135815_().isEmpty());

        ConfigServer.centrifugalSeparatorRecipeTypeBlacklist.forEach(serializerRL -> {

            if (serializerRL.m_135815_().equals(".")) {
                ForgeRegistries.RECIPE_SERIALIZERS.getValues().forEach(serializer -> {
                    if (ForgeRegistries.RECIPE_SERIALIZERS.getKey(serializer).m_135827_().equals(serializerRL.m_135827_())) {
                        ConfigServer.centrifugalSeparatorRecipeTypeBlacklistTypes.add(serializer);
                    }
                });
            } else {
                RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(serializerRL);
                if (serializer != null) {
                    ConfigServer.centrifugalSeparatorRecipeTypeBlacklistTypes.add(serializer);
                }

            }
         });

        if (!ConfigServer.centrifugalSeparatorRecipeTypeBlacklistTypes.isEmpty()) {
            recipeManager.m_44051_().forEach(recipe -> {
                // Unlike the recipe-ID entries, a type match records the recipe without any
                // isRecipeValid check.
                if (ConfigServer.centrifugalSeparatorRecipeTypeBlacklistTypes.contains(recipe.m_7707_())) {

                    if (!ConfigServer.centrifugalSeparatorRecipeBlacklistRecipesIDs.contains(recipe.m_6423_())) {
                        ConfigServer.addBlacklistedRecipe(recipe);
                    }
                }
            });
        }

        // hasRecipe true: CentrifugalSeparatorRecipes whose IDs were blacklisted are removed,
        // subject to the datapack setting.
        return modifyRecipesToListConstraints(recipesAndGeneratedRecipes, ConfigServer.centrifugalSeparatorRecipeBlacklistRecipesIDs, true, recipeManager);
    }

    // ----------------------------------------------------- Helper methods -------------------------------------------

    private static boolean isRecipeValid(Recipe<?> recipe) {
        // The three branches share the serializer and m_142505_() checks. They differ in where
        // they count inputs: getIngredients(null) for the mod's own recipe types, and m_7527_()
        // for any other recipe.
        if (recipe instanceof CentrifugalSeparatorRecipe centrifugalSeparatorRecipe) {
            return isRecipeSupportedForCentrifugalSeparating(recipe) && !recipe.m_142505_() &&
                    !centrifugalSeparatorRecipe.getIngredients(null).isEmpty();

        } else if (recipe instanceof AbstractMachineRecipe abstractMachineRecipe){
            // Machine recipes also need at most 9 entries from getOutputItems(), since those
            // become the inputs of the reversed recipe.
            return  isRecipeSupportedForCentrifugalSeparating(recipe) && !recipe.m_142505_() &&
                    !abstractMachineRecipe.getIngredients(null).isEmpty() &&
                    abstractMachineRecipe.getOutputItems().size() <= 9;

        } else {
            return isRecipeSupportedForCentrifugalSeparating(recipe) && !recipe.m_142505_() &&
                    !recipe.m_7527_().isEmpty();
        }
    }


    /**
     * Removes only CentrifugalSeparatorRecipe entries; every other recipe is kept. hasRecipe
     * chooses the list semantics: true removes IDs that are in actionableIDs (blacklist), false
     * removes IDs that are not in it (whitelist).
     */
    private static  Set<Recipe<?>> modifyRecipesToListConstraints(Set<Recipe<?>> recipes, Set<ResourceLocation> actionableIDs, boolean hasRecipe, RecipeManager recipeManager) {
        // --- Section to remove any recipes according to whitelist / blacklist settings
        Set<ResourceLocation> datapackRecipeIDs = new HashSet<>();
        boolean isModifyingDatapackRecipes;

        // When lists must not touch datapacks, every ID from m_44051_() is protected. Only recipes
        // that are not in the manager, such as generated ones, can then be removed.
        if (!ConfigServer.centrifugalSeparatorIsListsAffectDatapacks) {
            recipeManager.m_44051_().forEach(recipe -> datapackRecipeIDs.add(recipe.m_6423_()));
            isModifyingDatapackRecipes = false;

        } else {
            isModifyingDatapackRecipes = true;
        }

        recipes.removeIf(recipe -> {
            if (recipe instanceof CentrifugalSeparatorRecipe) {
                boolean isDatapackRecipe = datapackRecipeIDs.contains(recipe.m_6423_());
                boolean isActionable = actionableIDs.contains(recipe.m_6423_());

                if (isModifyingDatapackRecipes) {
                    // Example with the whitelist (hasRecipe false): a separator recipe not
                    // whitelisted gives isActionable false, and false == false means it is
                    // removed.
                    return hasRecipe == isActionable;
                } else {
                    // Example with the blacklist and protected datapacks: a blacklisted separator
                    // recipe that came from m_44051_() has isDatapackRecipe true, so it is kept.
                    return !isDatapackRecipe && hasRecipe == isActionable;
                }
            }
            return false;
        });
        // --- End of remove recipes section
        return recipes;
    }


    /**
     * Starts from true, so the serializer test only narrows the result once a type list has
     * resolved to at least one serializer. The type whitelist is checked first and takes
     * precedence, the same way as in assembleAllowedRecipes.
     */
    private static boolean isRecipeSupportedForCentrifugalSeparating(Recipe<?> recipe) {
        boolean isSerializerSupported = true;

        if (!ConfigServer.centrifugalSeparatorRecipeTypeWhitelist.isEmpty()) {
            if (!ConfigServer.centrifugalSeparatorRecipeTypeWhitelistTypes.isEmpty()) {
                isSerializerSupported = ConfigServer.centrifugalSeparatorRecipeTypeWhitelistTypes.contains(recipe.m_7707_());
            }
        } else if (!ConfigServer.centrifugalSeparatorRecipeTypeBlacklist.isEmpty()) {
            if (!ConfigServer.centrifugalSeparatorRecipeTypeBlacklistTypes.isEmpty()) {
                isSerializerSupported = !ConfigServer.centrifugalSeparatorRecipeTypeBlacklistTypes.contains(recipe.m_7707_());
            }
        }

        // Size limits: m_7527_() may hold at most 20 entries, and a machine recipe's
        // getOutputItems() at most 9. Recipes of any other type pass the second limit.
        boolean isOutputValid = recipe.m_7527_().size() <= 20;
        boolean isInputValid;

        if (recipe instanceof AbstractMachineRecipe abstractMachineRecipe) {
            isInputValid = abstractMachineRecipe.getOutputItems().size() <= 9;
        } else {
            isInputValid = true;
        }

        return isOutputValid && isInputValid && isSerializerSupported;
    }

    /**
     * Reverses a recipe into a CentrifugalSeparatorRecipe with a generated ID and the configured
     * crafting time; a separator recipe is returned unchanged. Callers check first that the
     * ingredients are non-empty. The ID and name-matching steps rely on some ingredient offering
     * at least one ItemStack.
     */
    private static CentrifugalSeparatorRecipe convertRecipeToCentrifugalRecipe(Recipe<?> recipe, @NotNull Level level) {
        CentrifugalSeparatorRecipe resultRecipe = null;

        if (recipe instanceof CentrifugalSeparatorRecipe) {
            resultRecipe = (CentrifugalSeparatorRecipe) recipe;
        } else {
            // The result stack is only used as the input of recipes that are not
            // AbstractMachineRecipe.
            ItemStack resultStack =  recipe.m_8043_(level.m_9598_());

            ItemStack recipeInputStack = null;
            List<ItemStack> recipeInputMatchingStacks = new ArrayList<>();

            // Picks the first ItemStack of the first ingredient that has any. This stack's count
            // and item name form part of the generated ID.
            for (Ingredient ingredient : recipe.m_7527_()) {
                boolean foundItemStack = false;

                for (ItemStack itemStack : ingredient.m_43908_()) {
                    recipeInputStack = itemStack.m_41777_();
                    foundItemStack = true;
                    break;
                }
                if (foundItemStack) {
                    break;
                }
            }

            // For each ingredient, records at most one stack with the same item name as the chosen
            // stack, ignoring the "null_item" fallback. Example: ingredients iron, iron, stick
            // give two matches, so the ID gets the prefix "2_".
            for (Ingredient ingredient : recipe.m_7527_()) {
                for (ItemStack itemStack : ingredient.m_43908_()) {
                    if (getItemName(itemStack.m_41720_()).equals(getItemName(recipeInputStack.m_41720_()))
                        && !getItemName(itemStack.m_41720_()).equals("null_item")) {
                        recipeInputMatchingStacks.add(itemStack.m_41777_());
                        break;
                    }
                }
            }

            NonNullList<SizedIngredient> sizedIngredients;
            NonNullList<ChancedItem> chancedItems;

            // The machine recipe is reversed: its output items become the sized inputs, and its
            // ingredients become chanced outputs, all sharing one chance.
            if (recipe instanceof AbstractMachineRecipe abstractMachineRecipe) {
                sizedIngredients = SizedIngredient.ofFromChancedItems(abstractMachineRecipe.getOutputItems());
                chancedItems = ChancedItem.of(getResultsChance(recipe), abstractMachineRecipe.getIngredients(null));
            } else {
                // Any other recipe gets two input slots: Ingredient.f_43901_, then its result item
                // at the result stack's count.
                sizedIngredients = NonNullList.m_122783_(
                        new SizedIngredient(Ingredient.f_43901_),
                        new SizedIngredient(Ingredient.m_43929_(resultStack.m_41720_()), resultStack.m_41613_())
                );
                chancedItems = ChancedItem.ofFromIngredient(getResultsChance(recipe), recipe.m_7527_());
            }

            resultRecipe = new CentrifugalSeparatorRecipe(
                    getRecipeLocation(recipeInputStack, recipeInputMatchingStacks, recipe),
                    sizedIngredients,
                    chancedItems,
                    ConfigServer.centrifugalSeparatorCraftingTime
            );

        }

        return resultRecipe;
    }


    /**
     * Works out the single chance given to every output of a converted recipe. Ingredients are the
     * original's inputs, and results are the original's outputs, with exactly one result for
     * recipes that are not machine recipes.
     */
    private static float getResultsChance(Recipe<?> recipe) {
        int numberOfIngredients;
        int numberOfResults;

        if (recipe instanceof AbstractMachineRecipe abstractMachineRecipe) {
            numberOfIngredients = abstractMachineRecipe.getIngredients(null).size();
            numberOfResults = abstractMachineRecipe.getOutputItems().size();
        } else {
            numberOfIngredients = recipe.m_7527_().size();
            numberOfResults = 1;
        }

        float chance;

        if (ConfigServer.centrifugalSeparatorChanceFormulaType.equals(ConfigServer.CentrifugalSeparatorFormulaType.SET)) {
            chance = (float) ConfigServer.centrifugalSeparatorResultsChance; // Set mode: use the configured chance as is
        } else {
            // Blends between a 1/n share and the configured chance. Example: 4 ingredients and a
            // chance of 0.5 give 0.25 + 0.75 × 0.5 = 0.625, and with 2 machine outputs this
            // becomes 0.3125 after the division below. Callers guarantee n ≥ 1.
            chance = (float) ((1) / (double) numberOfIngredients + (1 - ((double) 1 / numberOfIngredients))*ConfigServer.centrifugalSeparatorResultsChance);
            chance /= numberOfResults;
        }

        return chance;
    }


    /**
     * The first parameter receives the chosen input stack from convertRecipeToCentrifugalRecipe.
     * Its count and item name are what appear in the ID.
     */
    private static ResourceLocation getRecipeLocation(ItemStack resultStack, List<ItemStack> matchingResultStacks, Recipe<?> originalRecipe) {
        int itemCount = 0;
        // itemCount just equals the list size when the list has more than one entry; otherwise it
        // stays 0. Example: 3 matches give the prefix "3_", while 1 match gives no prefix.
        if (matchingResultStacks.size() > 1) {
            for (ItemStack ignored : matchingResultStacks) {
                itemCount++;
            }
        }

        String matchingCount = "";

        if (itemCount > 0) {
            matchingCount = itemCount + "_";
        }

        // centrifugal_separating/dynamically_generated/<namespace>/<serializer>/[<matches>_]<count>_<item>_from_centrifugal_separating_<path>
        return new ResourceLocation("simpleprocessingmachines","centrifugal_separating/dynamically_generated/" + originalRecipe.m_6423_().m_135827_() + "/" + getSerializerLocationString(originalRecipe) + "/"
                + matchingCount + resultStack.m_41613_() + "_" + getItemName(resultStack.m_41720_()) + "_from_centrifugal_separating_"+ originalRecipe.m_6423_().m_135815_());
    }

    /**
     * The serializer key's ':' is replaced by '_' so the key fits into a single path segment of
     * the generated ID.
     */
    private static String getSerializerLocationString(Recipe<?> recipe) {
        try {
            // A serializer with no registry key makes toString() throw NullPointerException, which
            // is turned into the fixed "unknown_serializer" segment.
            return ForgeRegistries.RECIPE_SERIALIZERS.getKey(recipe.m_7707_()).toString().replace(":", "_");
        } catch (NullPointerException e) {
            LogUtils.getLogger().warn("Unable to find serializer ResourceLocation  for recipe " + recipe.m_6423_());
            return "unknown_serializer";
        }
    }

    /**
     * Returns only the m_135815_() part of the item's registry key, so items from different
     * namespaces can share a name in generated IDs and in the matching step above.
     */
    private static String getItemName(ItemLike pItemLike) {
        try {
            return ForgeRegistries.ITEMS.getKey(pItemLike.m_5456_()).m_135815_();
        } catch (NullPointerException e) {
            LogUtils.getLogger().warn("Unable to find item ResourceLocation while making generated recipe location", e);
            return "null_item";
        }
    }

    /** Posts the centrifugal separating recipes into the RecipeManager when operating in GENERATED or BOTH mode.
     *  <p>
     *  With no list entries (or an empty filtered set), every supported recipe is converted and added alongside the
     *  existing ones. With a whitelist, the filtered set is used as is. With a blacklist, the filtered set is used and
     *  its non-blacklisted supported recipes are converted and added.
     * */
    public static void updateRecipeManager(RecipeManager recipeManager, Set<Recipe<?>> filteredSet, Level level) {
        // Other operating modes leave the RecipeManager untouched.
        if (ConfigServer.centrifugalSeparatorOperatingMode.equals(ConfigServer.CentrifugalSeparatorOperatingMode.GENERATED)
        || ConfigServer.centrifugalSeparatorOperatingMode.equals(ConfigServer.CentrifugalSeparatorOperatingMode.BOTH)) {
            // Reads the resolved blacklist collections filled by assembleAllowedRecipes, so stale
            // or missing values would change the chosen branch.
            if (ConfigServer.centrifugalSeparatorRecipeBlacklistRecipes.isEmpty() &&
                    ConfigServer.centrifugalSeparatorRecipeTypeBlacklistTypes.isEmpty()) {

                // An empty filteredSet also falls back to converting every supported recipe, even
                // when a whitelist resolved.
                if ((ConfigServer.centrifugalSeparatorRecipeWhitelistRecipes.isEmpty() &&
                        ConfigServer.centrifugalSeparatorRecipeTypeWhitelistTypes.isEmpty()) || filteredSet.isEmpty()) {

                    // Keyed by ID, so a later put under the same ID replaces an earlier one.
                    // Generated recipes whose names collide keep only the last.
                    Map<ResourceLocation, Recipe<?>> recipesByResourceLocation = new HashMap<>();

                    for (Recipe<?> recipe : recipeManager.m_44051_()) {
                        if (recipe instanceof CentrifugalSeparatorRecipe) {
                            recipesByResourceLocation.put(recipe.m_6423_(), recipe);

                        } else if (recipe instanceof AbstractMachineRecipe abstractMachineRecipe) {

                            if (isRecipeSupportedForCentrifugalSeparating(abstractMachineRecipe) && !recipe.m_142505_() && !abstractMachineRecipe.getIngredients(null).isEmpty()) {
                                CentrifugalSeparatorRecipe convertedRecipe = convertRecipeToCentrifugalRecipe(abstractMachineRecipe, level);
                                recipesByResourceLocation.put(convertedRecipe.m_6423_(), convertedRecipe);
                            }
                            // The original recipe is kept next to its converted form.
                            recipesByResourceLocation.put(recipe.m_6423_(), recipe);

                        } else {
                            if (isRecipeSupportedForCentrifugalSeparating(recipe) && !recipe.m_142505_() && !recipe.m_7527_().isEmpty()) {
                                CentrifugalSeparatorRecipe convertedRecipe = convertRecipeToCentrifugalRecipe(recipe, level);
                                recipesByResourceLocation.put(convertedRecipe.m_6423_(), convertedRecipe);
                            }
                            recipesByResourceLocation.put(recipe.m_6423_(), recipe);

                        }
                    }
                    // The map leaves at most one recipe per ID before the set is posted with
                    // m_44024_.
                    Set<Recipe<?>> uniqueRecipes = new HashSet<>(recipesByResourceLocation.values());
                    recipeManager.m_44024_(uniqueRecipes);
                } else {
                    recipeManager.m_44024_(filteredSet);
                }


            } else {
                // Blacklist branch: starts from the pruned set and adds a converted form of every
                // supported recipe whose own ID was not blacklisted.
                Set<Recipe<?>> recipes = new HashSet<>(filteredSet);

                for (Recipe<?> recipe : filteredSet) {
                    if (!(recipe instanceof CentrifugalSeparatorRecipe)) {
                        if (recipe instanceof AbstractMachineRecipe abstractMachineRecipe) {
                            // The blacklist check uses the original recipe's ID, not the generated
                            // one, because blacklist entries were resolved against recipes from
                            // m_44051_().
                            if (isRecipeSupportedForCentrifugalSeparating(recipe) && !recipe.m_142505_() && !abstractMachineRecipe.getIngredients(null).isEmpty()
                                    && !ConfigServer.centrifugalSeparatorRecipeBlacklistRecipesIDs.contains(recipe.m_6423_())) {
                                recipes.add(convertRecipeToCentrifugalRecipe(abstractMachineRecipe, level));
                            }
                        } else {
                            if (isRecipeSupportedForCentrifugalSeparating(recipe) && !recipe.m_142505_() && !recipe.m_7527_().isEmpty()
                                    && !ConfigServer.centrifugalSeparatorRecipeBlacklistRecipesIDs.contains(recipe.m_6423_())) {
                                recipes.add(convertRecipeToCentrifugalRecipe(recipe, level));
                            }
                        }
                    }
                }
                // Recipes of a blacklisted type are still converted here when their own IDs are
                // not blacklisted, unless the serializer test in
                // isRecipeSupportedForCentrifugalSeparating rejects them.
                recipeManager.m_44024_(recipes);
            }
        }
    }

}
