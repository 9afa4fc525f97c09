/*
 * Adapts the shared dynamic-recipe list machinery to the Auto Crafting Station. An anonymous
 * IDynamicRecipeListsHelper decides which recipes pass the id and type lists, checks that each
 * fits 20 input and 9 output slots, and turns accepted recipes into AutoProcessingRecipe instances
 * with a chance-weighted result and generated ids. Every list it reads or fills is a static set in
 * ConfigServer, so the outer getters and the inner callbacks share that state. clearListsForRun
 * empties the accumulated sets, and later passes then fill them again through the whitelist and
 * blacklist steps.
 */
package net.welraria.simpleprocessingmachines.events.util;

import com.mojang.logging.LogUtils;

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
 * The type arguments bind both the produced recipe type and the accumulated whitelist type to
 * AutoProcessingRecipe.
 */
public class AutoCraftingStationListsHelper extends DynamicRecipeListsHelper<AutoProcessingRecipe, AutoProcessingRecipe> {

    /**
     * A single instance is created per helper and handed out by iDynamicRecipeListsHelper, so the
     * base class always works through these callbacks.
     */
    private final IDynamicRecipeListsHelper<AutoProcessingRecipe> listsInterface = new IDynamicRecipeListsHelper<>() {
        // Only the derived sets (resolved recipes, ids and serializers) are cleared; the
        // configured id and type lists stay as loaded, so a new run rebuilds its results from them
        // and nothing from the previous run carries over.
        @Override
        public void clearListsForRun() {
            // Whitelisted recipes
            getRecipeWhitelistRecipes().clear();
            getRecipeWhitelistRecipesIds().clear();
            getRecipeTypeWhitelistTypes().clear();
            // Blacklisted recipes
            getRecipeBlacklistRecipes().clear();
            getRecipeBlacklistRecipesIds().clear();
            getRecipeTypeBlacklistRecipesTypes().clear();
        }

        // True when either the id whitelist or the type whitelist has at least one entry.
        @Override
        public boolean hasWhitelistConfig() {
            return !getRecipeWhitelist().isEmpty()
                    || !getRecipeTypeWhitelist().isEmpty();
        }

        @Override
        public boolean hasBlacklistConfig() {
            return !getRecipeBlacklist().isEmpty()
                    || !getRecipeTypeBlacklist().isEmpty();
        }

        // Passes this callback object back into the base-class filter so the filter can reach the
        // validation and conversion hooks below.
        @Override
        public Set<Recipe<?>> applyWhitelist(RecipeManager recipeManager, Set<Recipe<?>> original, Level level) {
            return getWhitelistedRecipesSet(recipeManager, original, level, this);
        }

        @Override
        public Set<Recipe<?>> applyBlacklist(RecipeManager recipeManager, Set<Recipe<?>> original) {
            return getBlacklistedRecipesSet(recipeManager, original, this);
        }

        @Override
        public Set<ResourceLocation> recipeIdWhitelist() {
            return getRecipeWhitelist();
        }

        @Override
        public Set<ResourceLocation> recipeTypeWhitelist() {
            return getRecipeTypeWhitelist();
        }

        @Override
        public Set<ResourceLocation> accumulatedWhitelistIds() { return getRecipeWhitelistRecipesIds(); }

        @Override
        public Set<RecipeSerializer<?>> accumulatedWhitelistSerializers() { return getRecipeTypeWhitelistTypes(); }

        @Override
        public Set<ResourceLocation> recipeIdBlacklist() {
            return getRecipeBlacklist();
        }

        @Override
        public Set<ResourceLocation> recipeTypeBlacklist() {
            return getRecipeTypeBlacklist();
        }

        @Override
        public Set<ResourceLocation> accumulatedBlacklistIds() { return getRecipeBlacklistRecipesIds(); }

        @Override
        public Set<RecipeSerializer<?>> accumulatedBlacklistSerializers() { return getRecipeTypeBlacklistRecipesTypes(); }

        // Three cases: recipes already in the station's format, other machine recipes, and any
        // other recipe, which must still fit in the 20 input slots.
        @Override
        public boolean isValidRecipe(Recipe<?> recipe, Level level) {
            // Station recipes need at least one ingredient but get no slot limit here.
            if (recipe instanceof AutoProcessingRecipe autoProcessingRecipe) { // Acceptable recipe type
                return isRecipeSupported(recipe, null) && !recipe.m_142505_() && !autoProcessingRecipe.getIngredients(null).isEmpty();
            } else if (recipe instanceof AbstractMachineRecipe machineRecipe) { // Acceptable recipe type
                // Machine ingredient lists are counted as a whole, so each entry uses an input
                // slot.
                return isRecipeSupported(recipe, null) && !recipe.m_142505_() && !machineRecipe.getIngredients(null).isEmpty() && machineRecipe.getIngredients(null).size()<=20;
            } else {
                // For other recipes only ingredients whose m_43908_ array is non-empty count; for
                // example a 3x3 grid with 5 filled cells counts as 5, not 9.
                long numberOfIngredients = recipe.m_7527_().stream().filter(ingredient -> ingredient.m_43908_().length > 0).count();
                return isRecipeSupported(recipe, null) && !recipe.m_142505_() && numberOfIngredients > 0 && numberOfIngredients <= 20; // No recipe type constraint, but needs to
                                                                                                                                   // fit in the 20 input slots
            }
        }

        // Returns null when the recipe cannot be converted, so callers must skip null results.
        @Nullable
        @Override
        public AutoProcessingRecipe convertIfNeeded(Recipe<?> recipe, Level level) {
            return convertRecipeToAutoProcessing(recipe, level, this);
        }

        @Override
        public void accumulateWhitelisted(AutoProcessingRecipe recipe) {
            ConfigServer.addWhitelistedRecipe(recipe);
        }

        // A path of "." takes every registered serializer from that namespace; any other id adds
        // only the exact serializer it names.
        @Override
        public void mapWhitelistSerializer(ResourceLocation serializerRL) {
            if (".".equals(serializerRL.m_135815_())) { // e.g., "modid:."
                ForgeRegistries.RECIPE_SERIALIZERS.getValues().forEach(ser -> {
                    ResourceLocation key = ForgeRegistries.RECIPE_SERIALIZERS.getKey(ser);
                    if (key != null && key.m_135827_().equals(serializerRL.m_135827_())) {
                        accumulatedWhitelistSerializers().add(ser);
                    }
                });
            } else {
                // An id with no registered serializer is skipped without any log entry.
                RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(serializerRL);
                if (serializer != null) accumulatedWhitelistSerializers().add(serializer);
            }
        }

        // Delegates final id and origin filtering to RecipeFilterUtil, passing the station's
        // datapack setting and AutoProcessingRecipe as the recipe class.
        @Override
        public Set<Recipe<?>> finalizeAndRestrict(Set<Recipe<?>> selectedRecipes, RecipeManager mgr, Set<ResourceLocation> convertedIds, boolean removeConvertedIds) {
            return RecipeFilterUtil.filterByIdsAndOrigin(selectedRecipes, mgr, convertedIds,
                    removeConvertedIds,
                    ConfigServer.autoCraftingStationIsListsAffectDatapacks,
                    AutoProcessingRecipe.class);
        }

        // A recipe is supported only if its type passes the type lists and both its input and
        // output counts fit the station.
        @Override
        public boolean isRecipeSupported(Recipe<?> recipe, @Nullable RegistryAccess access) {
            // Centrifugal Separator recipes are never supported by the Auto Crafting Station
            if (recipe instanceof CentrifugalSeparatorRecipe) {
                // Checked first, so such recipes are rejected whatever the lists or slot counts
                // say.
                return false;
            }

            // Starts as supported so that with neither type list configured the type check passes.
            boolean isSerializerSupported = true;
            // Filter by type; if whitelist by type is present, only allow those types; otherwise, respect blacklist by type if present
            if (!ConfigServer.autoCraftingStationRecipeTypeWhitelist.isEmpty()) {
                // The type whitelist takes precedence: when it is non-empty, a recipe whose
                // m_7707_ value is not among the resolved whitelist serializers is rejected and
                // the blacklist is never consulted.
                if (!ConfigServer.autoCraftingStationRecipeTypeWhitelistTypes.contains(recipe.m_7707_())) {
                    isSerializerSupported = ConfigServer.autoCraftingStationRecipeTypeWhitelistTypes.contains(recipe.m_7707_());
                }
            } else if (!ConfigServer.autoCraftingStationRecipeTypeBlacklist.isEmpty()) {
                // The blacklist only applies once its ids have been resolved to serializers; a
                // configured but still unresolved blacklist rejects nothing.
                if (!ConfigServer.autoCraftingStationRecipeTypeBlacklistTypes.isEmpty()) {
                    isSerializerSupported = !ConfigServer.autoCraftingStationRecipeTypeBlacklistTypes.contains(recipe.m_7707_());
                }
            }

            // Station capacity: 9 output items and 20 input slots.
            int outputSlots = 9;
            int inputSlots = 20;

            boolean hasValidInputsCount;
            // Machine recipes use the raw size of the m_7527_ list, empty entries included, and
            // zero ingredients is allowed here.
            if (recipe instanceof AbstractMachineRecipe) {
                hasValidInputsCount = recipe.m_7527_().size() <= inputSlots;
            } else {
                // Other recipes need between 1 and 20 non-empty ingredients, so a grid with only
                // empty cells fails.
                int nonEmpty = (int) recipe.m_7527_().stream().filter(ing -> ing.m_43908_().length > 0).count();
                hasValidInputsCount = nonEmpty > 0 && nonEmpty <= inputSlots;
            }

            boolean hasValidOutputsCount;
            // Machine recipes are limited by their declared output list; any other recipe only
            // needs a result stack from m_8043_ that is not m_41619_.
            if (recipe instanceof AbstractMachineRecipe machineRecipe) {
                hasValidOutputsCount = machineRecipe.getOutputItems().size() <= outputSlots;
            } else {
                // access may be null here, since isValidRecipe calls this method with null.
                hasValidOutputsCount = !recipe.m_8043_(access).m_41619_();
            }

            return isSerializerSupported
                    && hasValidInputsCount
                    && hasValidOutputsCount;
        }

        // For example, an original recipe with path oak_planks and a result count of 4 gives an id
        // ending in "4_<item>_from_auto_processing_oak_planks_recipe" in the
        // simpleprocessingmachines namespace.
        @Override
        public ResourceLocation getRecipeLocation(ItemStack resultingItemStack, @Nullable List<ItemStack> descriptorOutputItemStacks, Recipe<?> originalRecipe) {
            String recipeType = getSerializerLocationString(originalRecipe);
            String itemName = getItemName(resultingItemStack.m_41720_());
            int count = resultingItemStack.m_41613_();
            // The source namespace and serializer segment go into the path, so two recipes with
            // the same path from different mods or types get separate ids.
            String id = "auto_processing/" +
                    "dynamically_generated" + "/" +
                    originalRecipe.m_6423_().m_135827_() + "/" +
                    recipeType + "/" +
                    count + "_" + itemName + "_from_auto_processing_" + originalRecipe.m_6423_().m_135815_() + "_recipe";
            return new ResourceLocation("simpleprocessingmachines", id);
        }
    };

    /**
     * Base-class code gets the station-specific callbacks through this accessor.
     */
    @Override
    public IDynamicRecipeListsHelper<AutoProcessingRecipe> iDynamicRecipeListsHelper() {
        return listsInterface;
    }

    /**
     * Each getter below returns the live ConfigServer set rather than a copy, so clearing or
     * filling through them changes the server config state.
     */
    @Override
    protected Set<ResourceLocation> getRecipeWhitelist() {
        return ConfigServer.autoCraftingStationRecipeWhitelist;
    }

    @Override
    protected Set<ResourceLocation> getRecipeTypeWhitelist() {
        return ConfigServer.autoCraftingStationRecipeTypeWhitelist;
    }

    @Override
    protected Set<AutoProcessingRecipe> getRecipeWhitelistRecipes() {
        return ConfigServer.autoCraftingStationRecipeWhitelistRecipes;
    }

    @Override
    protected Set<ResourceLocation> getRecipeWhitelistRecipesIds() {
        return ConfigServer.autoCraftingStationRecipeWhitelistRecipesIDs;
    }

    /**
     * Returns the same config set as getRecipeTypeWhitelist.
     */
    @Override
    protected Set<ResourceLocation> getRecipeRecipeTypeWhitelist() {
        return ConfigServer.autoCraftingStationRecipeTypeWhitelist;
    }

    @Override
    protected Set<RecipeSerializer<?>> getRecipeTypeWhitelistTypes() {
        return ConfigServer.autoCraftingStationRecipeTypeWhitelistTypes;
    }

    @Override
    protected Set<ResourceLocation> getRecipeBlacklist() {
        return ConfigServer.autoCraftingStationRecipeBlacklist;
    }

    @Override
    protected Set<ResourceLocation> getRecipeTypeBlacklist() {
        return ConfigServer.autoCraftingStationRecipeTypeBlacklist;
    }

    @Override
    protected Set<Recipe<?>> getRecipeBlacklistRecipes() {
        return ConfigServer.autoCraftingStationRecipeBlacklistRecipes;
    }

    @Override
    protected Set<ResourceLocation> getRecipeBlacklistRecipesIds() {
        return ConfigServer.autoCraftingStationRecipeBlacklistRecipesIDs;
    }

    @Override
    protected Set<ResourceLocation> getRecipeRecipeTypeBlacklist() {
        return ConfigServer.autoCraftingStationRecipeTypeBlacklist;
    }

    @Override
    protected Set<RecipeSerializer<?>> getRecipeTypeBlacklistRecipesTypes() {
        return ConfigServer.autoCraftingStationRecipeTypeBlacklistTypes;
    }

    /**
     * Returns station recipes unchanged, returns null for recipes it must not or cannot convert,
     * and otherwise builds a new AutoProcessingRecipe from the recipe's inputs and its single
     * result.
     */
    @Nullable
    private static AutoProcessingRecipe convertRecipeToAutoProcessing(Recipe<?> recipe, @NotNull Level level, IDynamicRecipeListsHelper<AutoProcessingRecipe> listsInterface) {
        // Any exception is logged and turned into null, so one broken recipe does not stop the
        // rest from being processed.
        try {
            if (recipe instanceof AutoProcessingRecipe autoProcessingRecipe) {
                return autoProcessingRecipe;
            }

            if (recipe instanceof CentrifugalSeparatorRecipe) {
                // Centrifugal Separator recipes should never get converted to Auto Crafting Station recipes
                return null;
            }

            // Recipes with only empty ingredient slots are logged and skipped before any inputs
            // are built.
            if (!(recipe instanceof AbstractMachineRecipe)) {
                long nonEmptyCount = recipe.m_7527_().stream().filter(i -> i.m_43908_().length > 0).count();
                if (nonEmptyCount == 0) {
                    LogUtils.getLogger().warn("Skipping conversion for recipe {} due to no concrete ingredients (all slots empty)", recipe.m_6423_());
                    return null;
                }
            }

            NonNullList<SizedIngredient> input;
            // Machine recipes keep their sized ingredients; other recipes keep only non-empty
            // ingredients, each wrapped with a count of 1.
            if (recipe instanceof AbstractMachineRecipe machineRecipe) {
                input = machineRecipe.getIngredients(null);
            } else {
                NonNullList<Ingredient> list = NonNullList.m_122779_();
                for (Ingredient ing : recipe.m_7527_()) {
                    if (ing.m_43908_().length > 0) {
                        list.add(ing);
                    }
                }
                input = SizedIngredient.of(list);  // Ingredients always have only count 1
            }

            // The result stack is taken with the level's registry access; when m_41619_ reports
            // it, nothing is created.
            ItemStack output = recipe.m_8043_(level.m_9598_());
            if (output.m_41619_()) {
                return null;
            }

            // For machine recipes this value is divided among all of their outputs, but only the
            // single result stack is added as a chanced output.
            float chance = getResultsChance(recipe);

            // The empty item is the list's default value; the result is its only element
            NonNullList<ChancedItem> outputItems = NonNullList.m_122783_(new ChancedItem(ItemStack.f_41583_.m_41720_()), new ChancedItem(output.m_41720_(), chance, output.m_41613_()));
            // The recipe id comes from getRecipeLocation and the processing time from the
            // station's config.
            return new AutoProcessingRecipe(
                    listsInterface.getRecipeLocation(output, null, recipe),
                    input,
                    outputItems,
                    ConfigServer.autoCraftingStationCraftingTime
            );
        } catch (Exception e) {
            // The id is only read when the recipe is not null, so the warning itself cannot throw.
            LogUtils.getLogger().warn("Failed to convert recipe {} to AutoProcessingRecipe", recipe != null ? recipe.m_6423_() : "null", e);
            return null;
        }
    }

    /**
     * Works out the chance of the single generated result from either a fixed config value or a
     * formula based on how many ingredients the recipe has.
     */
    private static float getResultsChance(Recipe<?> recipe) {
        int numberOfIngredients;
        int numberOfResults;
        if (recipe instanceof AbstractMachineRecipe machineRecipe) {
            numberOfIngredients = machineRecipe.getIngredients(null).size();
            numberOfResults = machineRecipe.getOutputItems().size();
        } else {
            numberOfIngredients = (int) recipe.m_7527_().stream().filter(i -> i.m_43908_().length > 0).count();
            numberOfResults = 1;
        }
        float chance;

        // Calculate the chance according to the formula
        if (ConfigServer.autoCraftingStationChanceFormulaType.equals(ConfigServer.DynamicRecipeFormulaType.SET)) {
            // SET mode ignores ingredient and result counts and uses the configured chance as it
            // is.
            chance = (float) ConfigServer.autoCraftingStationResultsChance;
        } else {
            // With n ingredients and configured chance c, the chance is 1/n + (1 - 1/n) * c; for n
            // = 4 and c = 0.5 that is 0.25 + 0.375 = 0.625, a machine recipe with 2 outputs then
            // gets 0.3125, and n = 1 always gives 1.0.
            chance = (float) (1.0 / numberOfIngredients + (1.0 - (1.0 / numberOfIngredients)) * ConfigServer.autoCraftingStationResultsChance);
            // The chance is split among the results
            chance /= numberOfResults;
        }
        // Not clamped; in SET mode a configured value above 1 is returned unchanged.
        return chance;
    }
}
