/*
 * Builds the centrifugal separator's recipe set by screening arbitrary recipes and turning
 * acceptable ones into CentrifugalSeparatorRecipe instances. Each generated recipe takes the
 * source recipe's outputs as its inputs and the source recipe's ingredients as its chanced
 * results. The DynamicRecipeListsHelper base gets an IDynamicRecipeListsHelper implementation
 * through iDynamicRecipeListsHelper(), whose hooks decide validity, apply whitelist and blacklist
 * sets, map serializer ids, convert recipes and name the generated ones. All list state lives in
 * static sets on ConfigServer, read and cleared through the protected getters, so the helper's
 * only field is that hook object. Conversion also reads ConfigServer for crafting time and for the
 * result-chance formula.
 */
package net.welraria.simpleprocessingmachines.events.util;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.welraria.simpleprocessingmachines.config.ConfigServer;
import net.welraria.simpleprocessingmachines.recipe.AbstractMachineRecipe;
import net.welraria.simpleprocessingmachines.recipe.AutoProcessingRecipe;
import net.welraria.simpleprocessingmachines.recipe.CentrifugalSeparatorRecipe;
import net.welraria.simpleprocessingmachines.recipe.util.ChancedItem;
import net.welraria.simpleprocessingmachines.recipe.util.SizedIngredient;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Supplies the separator-specific getters and conversion helpers; both type parameters are
 * CentrifugalSeparatorRecipe.
 */
public class CentrifugalSeparatorListsHelper extends DynamicRecipeListsHelper<CentrifugalSeparatorRecipe, CentrifugalSeparatorRecipe> {

    /**
     * Single hook object handed to the base class; every method reads or writes the ConfigServer
     * sets exposed by the outer getters, so clearing or adding here changes those shared static
     * sets.
     */
    private final IDynamicRecipeListsHelper<CentrifugalSeparatorRecipe> listsInterface = new IDynamicRecipeListsHelper<CentrifugalSeparatorRecipe>() {

        @Override
        public void clearListsForRun() {
            // Empties only the resolved per-run sets (recipes, recipe ids, serializers); the
            // configured id and type lists are left intact so the next run can resolve them again.
            getRecipeWhitelistRecipes().clear();
            getRecipeWhitelistRecipesIds().clear();
            getRecipeTypeWhitelistTypes().clear();
            getRecipeBlacklistRecipes().clear();
            getRecipeBlacklistRecipesIds().clear();
            getRecipeTypeBlacklistRecipesTypes().clear();
        }

        @Override
        public boolean hasWhitelistConfig() {
            // A whitelist counts as present when either the recipe-id list or the recipe-type list
            // has an entry.
            return !getRecipeWhitelist().isEmpty()
                    || !getRecipeTypeWhitelist().isEmpty();
        }

        @Override
        public boolean hasBlacklistConfig() {
            return !getRecipeBlacklist().isEmpty()
                    || !getRecipeTypeBlacklist().isEmpty();
        }

        @Override
        public Set<Recipe<?>> applyWhitelist(RecipeManager recipeManager, Set<Recipe<?>> workingSet, Level level) {
            // Passes this hook object back so the base-class routine calls these same overrides.
            return getWhitelistedRecipesSet(recipeManager, workingSet, level, this);
        }

        @Override
        public Set<Recipe<?>> applyBlacklist(RecipeManager recipeManager, Set<Recipe<?>> workingSet) {
            return getBlacklistedRecipesSet(recipeManager, workingSet, this);
        }

        @Override public Set<ResourceLocation> recipeIdWhitelist() { return getRecipeWhitelist(); }

        @Override
        public Set<ResourceLocation> recipeTypeWhitelist() {
            return getRecipeTypeWhitelist();
        }

        @Override public Set<ResourceLocation> accumulatedWhitelistIds() { return getRecipeWhitelistRecipesIds(); }

        @Override
        public Set<RecipeSerializer<?>> accumulatedWhitelistSerializers() {
            return getRecipeTypeWhitelistTypes();
        }

        @Override public Set<ResourceLocation> recipeIdBlacklist() { return getRecipeBlacklist(); }

        @Override
        public Set<ResourceLocation> recipeTypeBlacklist() {
            return getRecipeTypeBlacklist();
        }

        @Override
        public Set<ResourceLocation> accumulatedBlacklistIds() {
            return getRecipeBlacklistRecipesIds();
        }

        @Override
        public Set<RecipeSerializer<?>> accumulatedBlacklistSerializers() {
            return getRecipeTypeBlacklistRecipesTypes();
        }

        @Override
        public boolean isValidRecipe(Recipe<?> recipe, @Nullable Level level) {
            // Existing separator recipes pass with any ingredient count above zero, machine
            // recipes are capped at 9 ingredients, and any other recipe needs between 1 and 9
            // ingredients that list at least one item. isRecipeSupported is called with a null
            // registry here, so its result-stack check is skipped.
            if(recipe instanceof CentrifugalSeparatorRecipe centrifugalSeparatorRecipe)
                return isRecipeSupported(recipe, null) && !recipe.m_142505_() && !centrifugalSeparatorRecipe.getIngredients(null).isEmpty();
            else if(recipe instanceof AbstractMachineRecipe machineRecipe)
                return isRecipeSupported(recipe, null) && !recipe.m_142505_() && !machineRecipe.getIngredients(null).isEmpty() && machineRecipe.getIngredients(null).size() <= 9;
            else {
                // Ingredients whose item array is empty are ignored, so a recipe with 12 slots of
                // which 4 are filled counts as 4 and passes.
                int nonEmptyCount = (int) recipe.m_7527_().stream()
                    .filter(ing -> ing.m_43908_().length > 0)
                    .count(); //-- Count how many ingredients have at least one item

                return isRecipeSupported(recipe, null) &&
                    !recipe.m_142505_() &&
                    nonEmptyCount > 0 &&
                    nonEmptyCount <= 9;
            }
        }

        @Override
        @Nullable
        public CentrifugalSeparatorRecipe convertIfNeeded(Recipe<?> recipe, Level level) {
            return convertRecipeToCentrifugalRecipe(recipe, level, this);
        }

        @Override
        public void accumulateWhitelisted(CentrifugalSeparatorRecipe r) {
            // Whitelisted recipes are stored through ConfigServer rather than in a local set.
            ConfigServer.addWhitelistedRecipe(r);
        }

        @Override
        public void mapWhitelistSerializer(ResourceLocation rsLoc) {
            // A path of "." acts as a namespace wildcard: for an id with namespace foo and path
            // ".", every registered serializer whose key has namespace foo is added.
            if(".".equals(rsLoc.m_135815_())) {
                // Add all serializers matching namespace
                ForgeRegistries.RECIPE_SERIALIZERS.getValues().forEach(serial -> {
                    ResourceLocation id = ForgeRegistries.RECIPE_SERIALIZERS.getKey(serial);
                    if(id != null && id.m_135827_().equals(rsLoc.m_135827_())) {
                        accumulatedWhitelistSerializers().add(serial);
                    }
                });
            } else {
                // An id with no registered serializer is dropped without a warning.
                RecipeSerializer<?> serial = ForgeRegistries.RECIPE_SERIALIZERS.getValue(rsLoc);
                if(serial != null) {
                    accumulatedWhitelistSerializers().add(serial);
                }
            }
        }

        @Override
        public Set<Recipe<?>> finalizeAndRestrict(Set<Recipe<?>> workingSet,
                                                  RecipeManager recipeManager,
                                                  Set<ResourceLocation> actionableIds,
                                                  boolean removeActionableRecipes) {
            // Restriction by ids and origin is delegated; the separator's datapack flag and recipe
            // class are passed so the shared utility applies this machine's settings.
            return RecipeFilterUtil.filterByIdsAndOrigin(
                workingSet,
                recipeManager,
                actionableIds,
                removeActionableRecipes,
                ConfigServer.centrifugalSeparatorIsListsAffectDatapacks,
                CentrifugalSeparatorRecipe.class
            );
        }

        @Override
        public boolean isRecipeSupported(Recipe<?> recipe, @Nullable RegistryAccess registryAccess) {
            // Auto-processing recipes are never offered to the separator.
            if(recipe instanceof AutoProcessingRecipe)
                return false;
            boolean isSerializerSupported = true;
            // A configured type whitelist takes precedence: the recipe's m_7707_ value must be in
            // the resolved set, but if no configured type resolved to a serializer the check
            // passes. The type blacklist is consulted only when no type whitelist is configured.
            if(!ConfigServer.centrifugalSeparatorRecipeTypeWhitelist.isEmpty()) {
                if (!ConfigServer.centrifugalSeparatorRecipeTypeWhitelistTypes.isEmpty())
                    isSerializerSupported = ConfigServer.centrifugalSeparatorRecipeTypeWhitelistTypes.contains(recipe.m_7707_());
            }else if(!ConfigServer.centrifugalSeparatorRecipeTypeBlacklist.isEmpty() && !ConfigServer.centrifugalSeparatorRecipeTypeBlacklistTypes.isEmpty())
                isSerializerSupported = !ConfigServer.centrifugalSeparatorRecipeTypeBlacklistTypes.contains(recipe.m_7707_());
            final int MAX_OUTPUT_SLOTS = 20;
            boolean centrifugalRecipeOutputSlotValid;
            // The source recipe's ingredients become the separator's results, so they are bounded
            // by the 20 output slots; its outputs become the separator's inputs and are bounded by
            // 9.
            if(recipe instanceof AbstractMachineRecipe abstractMachineRecipe)
                centrifugalRecipeOutputSlotValid = abstractMachineRecipe.getIngredients(null).size() <= MAX_OUTPUT_SLOTS;
            else {
                int nonEmptyCount = (int) recipe.m_7527_().stream()
                    .filter(ing -> ing.m_43908_().length > 0)
                    .count(); //-- Count how many ingredients have at least one item

                // A non-machine recipe with no filled ingredient is rejected here, since it would
                // yield no result.
                centrifugalRecipeOutputSlotValid = 1 <= nonEmptyCount && nonEmptyCount <= MAX_OUTPUT_SLOTS;
            }

            boolean centrifugalRecipeInputSlotValid;
            if(recipe instanceof AbstractMachineRecipe abstractMachineRecipe)
                centrifugalRecipeInputSlotValid = abstractMachineRecipe.getOutputItems().size() <= 9;
            else {
                final int MAX_INPUT_SLOTS = 9;
                // Without a registry the result cannot be evaluated, so it is treated as valid.
                boolean itemResultValid = registryAccess != null ? !recipe.m_8043_(registryAccess).m_41619_() : true;
                centrifugalRecipeInputSlotValid = itemResultValid && 1 <= MAX_INPUT_SLOTS;
            }

            return centrifugalRecipeOutputSlotValid && centrifugalRecipeInputSlotValid && isSerializerSupported;
        }

        @Override
        public ResourceLocation getRecipeLocation(ItemStack itemstack, List<ItemStack> matchingItemstacks, Recipe<?> recipe) {
            // The matching-stack count is only written into the id when more than one ingredient
            // matched; zero or one match adds no prefix.
            int sizeMatching = 0;
            if(matchingItemstacks != null && matchingItemstacks.size() > 1)
                sizeMatching = matchingItemstacks.size();
            String matchingSize = sizeMatching > 0 ? sizeMatching + "_" : "";

            int resultSize = 1;
            if(itemstack != null && !itemstack.m_41619_())
                resultSize = itemstack.m_41613_();

            String itemName = "null_item";
            if(itemstack != null && !itemstack.m_41619_())
                itemName = getItemName(itemstack.m_41720_());
            // Example: three matching stacks, a result count of 2, an item name N, a source id
            // ns:p and a serializer string S give
            // simpleprocessingmachines:centrifugal_separating/dynamically_generated/ns/S/3_2_N_from_centrifugal_separating_p.
            // A null stack, or one that fails the m_41619_ check, gives count 1 and name
            // null_item.
            return new ResourceLocation(
                "simpleprocessingmachines",
                "centrifugal_separating/dynamically_generated/"
                    + recipe.m_6423_().m_135827_()
                    + "/"
                    + getSerializerLocationString(recipe)
                    + "/"
                    + matchingSize
                    + resultSize
                    + "_"
                    + itemName
                    + "_from_centrifugal_separating_"
                    + recipe.m_6423_().m_135815_());
        }
    };

    @Override
    public IDynamicRecipeListsHelper<CentrifugalSeparatorRecipe> iDynamicRecipeListsHelper() {
        // Returns the same hook instance on every call.
        return listsInterface;
    }

    // -- HELPERS --

    @Override
    protected Set<ResourceLocation> getRecipeWhitelist() {
        // Each getter returns the ConfigServer field itself, so callers that add or clear through
        // it modify shared static state.
        return ConfigServer.centrifugalSeparatorRecipeWhitelist;
    }

    @Override
    protected Set<ResourceLocation> getRecipeTypeWhitelist() {
        return ConfigServer.centrifugalSeparatorRecipeTypeWhitelist;
    }

    @Override
    protected Set<CentrifugalSeparatorRecipe> getRecipeWhitelistRecipes() {
        return ConfigServer.centrifugalSeparatorRecipeWhitelistRecipes;
    }

    @Override
    protected Set<ResourceLocation> getRecipeWhitelistRecipesIds() {
        return ConfigServer.centrifugalSeparatorRecipeWhitelistRecipesIDs;
    }

    @Override
    protected Set<ResourceLocation> getRecipeRecipeTypeWhitelist() {
        // Returns the same set as getRecipeTypeWhitelist.
        return ConfigServer.centrifugalSeparatorRecipeTypeWhitelist;
    }

    @Override
    protected Set<RecipeSerializer<?>> getRecipeTypeWhitelistTypes() {
        return ConfigServer.centrifugalSeparatorRecipeTypeWhitelistTypes;
    }

    @Override
    protected Set<ResourceLocation> getRecipeBlacklist() {
        return ConfigServer.centrifugalSeparatorRecipeBlacklist;
    }

    @Override
    protected Set<ResourceLocation> getRecipeTypeBlacklist() {
        return ConfigServer.centrifugalSeparatorRecipeTypeBlacklist;
    }

    @Override
    protected Set<Recipe<?>> getRecipeBlacklistRecipes() {
        return ConfigServer.centrifugalSeparatorRecipeBlacklistRecipes;
    }

    @Override
    protected Set<ResourceLocation> getRecipeBlacklistRecipesIds() {
        return ConfigServer.centrifugalSeparatorRecipeBlacklistRecipesIDs;
    }

    @Override
    protected Set<ResourceLocation> getRecipeRecipeTypeBlacklist() {
        // Returns the same set as getRecipeTypeBlacklist.
        return ConfigServer.centrifugalSeparatorRecipeTypeBlacklist;
    }

    @Override
    protected Set<RecipeSerializer<?>> getRecipeTypeBlacklistRecipesTypes() {
        return ConfigServer.centrifugalSeparatorRecipeTypeBlacklistTypes;
    }

    @Nullable
    private static CentrifugalSeparatorRecipe convertRecipeToCentrifugalRecipe(Recipe<?> recipe,
                                                                              @NotNull Level level,
                                                                              IDynamicRecipeListsHelper<CentrifugalSeparatorRecipe> listsInterface) {
        // Checks run in a fixed order and each failure returns null: auto-processing recipes, an
        // empty result stack, then a non-machine recipe without filled ingredients. Any exception
        // during conversion is logged with the recipe id and also yields null, so one malformed
        // recipe does not stop the run.
        try {
            CentrifugalSeparatorRecipe resultRecipe = null;
            if(recipe instanceof AutoProcessingRecipe)
                return resultRecipe;
            // Recipes already of the separator type are returned unchanged rather than rebuilt.
            if(recipe instanceof CentrifugalSeparatorRecipe s) {
                resultRecipe = s;
                return resultRecipe;
            }

            ItemStack resultStack = recipe.m_8043_(level.m_9598_()); //Machine recipes give their first output
            if(resultStack.m_41619_())
                return resultRecipe;

            if(!(recipe instanceof AbstractMachineRecipe)) {
                long nonEmptyCount = recipe.m_7527_().stream()
                    .filter(ing -> ing.m_43908_().length > 0)
                    .count();

                if (nonEmptyCount == 0) {
                    LogUtils.getLogger().warn(
                        "Skipping conversion for recipe {} due to no concrete ingredients (all slots empty)",
                        recipe.m_6423_());
                    return resultRecipe;
                }
            }

            ItemStack recipeInputStack = null;
            // Picks, across ingredients in order, the first stack that passes the m_41619_ check
            // and whose name is not null_item, and keeps its m_41777_ result.
            for(Ingredient ingredient : recipe.m_7527_()) {
                for(ItemStack itemStack : ingredient.m_43908_()) {
                    if(!itemStack.m_41619_() && !"null_item".equals(getItemName(itemStack.m_41720_()))) {
                        recipeInputStack = itemStack.m_41777_();
                        break;
                    }
                }
                if(recipeInputStack != null) break;
            }
            // recipeInputStack stays null when no ingredient holds a usable stack, and the recipe
            // is then skipped with a warning.
            if(recipeInputStack == null || recipeInputStack.m_41619_()) {
                LogUtils.getLogger().warn("Skipping conversion for recipe {}: no representative input stack found", recipe.m_6423_());
                return resultRecipe;
            }

            List<ItemStack> recipeInputMatchingStacks = new ArrayList<>();
            String targetName = getItemName(recipeInputStack.m_41720_());
            // Collects at most one stack per ingredient, the first whose item name equals the
            // representative's; a recipe with three ingredients that each accept that item yields
            // three entries, which getRecipeLocation turns into a 3_ prefix.
            if(!"null_item".equals(targetName))
                for(Ingredient ingredient : recipe.m_7527_()) {
                    ItemStack firstMatch = null;
                    for(ItemStack item : ingredient.m_43908_())
                        if(getItemName(item.m_41720_()).equals(targetName)) {
                            firstMatch = item.m_41777_();
                            break;
                        }

                    if(firstMatch != null)
                        recipeInputMatchingStacks.add(firstMatch);
                }

            NonNullList<SizedIngredient> requiredItems;
            NonNullList<ChancedItem> resultItems;
            // The source recipe is reversed: its outputs become the separator's required inputs
            // and its ingredients become chanced results, all sharing one chance from
            // getResultsChance.
            if(recipe instanceof AbstractMachineRecipe machineRecipe) {
                requiredItems = SizedIngredient.ofFromChancedItems(machineRecipe.getOutputItems());
                resultItems = ChancedItem.of(
                    getResultsChance(recipe),
                    machineRecipe.getIngredients(null)
                );
            } else {
                // Non-machine recipes have a single result, so the required list is built from the
                // result stack's item and count, with a SizedIngredient of Ingredient.f_43901_ as
                // the first argument.
                requiredItems = NonNullList.m_122783_(new SizedIngredient(Ingredient.f_43901_),
                    new SizedIngredient(
                        Ingredient.m_43929_(resultStack.m_41720_()),
                        resultStack.m_41613_()
                    )
                );
                resultItems = ChancedItem.ofFromIngredient(
                    getResultsChance(recipe),
                    recipe.m_7527_()
                );
            }

            // The generated id comes from the hook's getRecipeLocation, and every converted recipe
            // gets the crafting time from config.
            resultRecipe = new CentrifugalSeparatorRecipe(
                listsInterface.getRecipeLocation(recipeInputStack, recipeInputMatchingStacks, recipe),
                requiredItems,
                resultItems,
                ConfigServer.centrifugalSeparatorCraftingTime);

            return resultRecipe;
        } catch (Exception e) {
            LogUtils.getLogger().warn(
                "Failed to convert recipe {} to CentrifugalSeparatorRecipe",
                recipe != null ? recipe.m_6423_() : "null",
                e
            );
            return null;
        }
    }

    /**
     * Computes one chance shared by every result of a converted recipe.
     */
    private static float getResultsChance(Recipe<?> recipe) {
        int numberOfIngredients;
        int numberOfResults;
        if(recipe instanceof AbstractMachineRecipe machineRecipe) {
            numberOfIngredients = machineRecipe.getIngredients(null).size();
            numberOfResults = machineRecipe.getOutputItems().size();
        } else {
            // Only ingredients that list at least one item are counted, the same count the
            // validity checks use.
            numberOfIngredients = (int) recipe.m_7527_().stream()
                .filter(ing -> ing.m_43908_().length > 0)
                .count(); //-- Count how many ingredients have at least one item
            numberOfResults = 1; //Always 1
        }

        float chance;
        // With the SET formula the configured chance is used as is. Otherwise the chance rises
        // from the configured value toward 1 as ingredients get fewer and is then split across the
        // results: with 4 ingredients, 1 result and a configured 0.5, (0.25 + 0.75 * 0.5) / 1 =
        // 0.625; with 2 ingredients, 2 results and 0.2, (0.5 + 0.5 * 0.2) / 2 = 0.3.
        if(ConfigServer.centrifugalSeparatorChanceFormulaType.equals(ConfigServer.DynamicRecipeFormulaType.SET))
            chance = (float)(ConfigServer.centrifugalSeparatorResultsChance);
        else {
            chance = (float)((1.0 / numberOfIngredients) + (1.0 - (1.0 / numberOfIngredients)) * ConfigServer.centrifugalSeparatorResultsChance);
            chance /= numberOfResults;
        }
        return chance;
    }
}
