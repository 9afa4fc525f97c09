/*
 * Defines the server-side settings for two machines, the centrifugal separator and the auto
 * crafting station, and caches their loaded values in static fields for other code to read. A
 * static initializer runs the Common constructor against a fresh Forge builder. The builder
 * records each setting under a section path and yields both the value handles (SERVER) and the
 * finished spec (serverSpec). When a server config event reaches onLoad, it copies every setting
 * into the plain static fields and turns each string list into a set of resource locations.
 * Separately, the add methods collect recipe objects into white and black sets, keeping one recipe
 * per ID, and until onLoad has run the cached fields hold Java defaults of false, 0 or null.
 */
package net.welraria.simpleprocessingmachines.config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.welraria.simpleprocessingmachines.recipe.AutoProcessingRecipe;
import net.welraria.simpleprocessingmachines.recipe.CentrifugalSeparatorRecipe;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.apache.commons.lang3.tuple.Pair;
import org.checkerframework.checker.nullness.qual.NonNull;

/**
 * Subscribing on the mod bus for this mod ID is what lets the static onLoad handler receive
 * ModConfigEvent instances.
 */
@Mod.EventBusSubscriber(modid = "simpleprocessingmachines", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ConfigServer {

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * The built spec covering every entry defined in Common; it is assigned once in the static
     * block and never reassigned.
     */
    public static final ForgeConfigSpec serverSpec;
    /**
     * Value handles for every setting; get() on a handle reads the currently loaded value, and
     * onLoad copies those values into the static fields further down.
     */
    public static final Common SERVER;

    static 
    {
        // configure passes a new builder to Common::new, lets the constructor define every entry,
        // then builds the spec, returning the Common instance on the left and the spec on the
        // right. Taking both finals from this one pair keeps the handles in SERVER tied to the
        // spec in serverSpec.
        final Pair<Common, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(Common::new);
        serverSpec = specPair.getRight();
        SERVER = specPair.getLeft();
    }

    //Modes for fetching recipes
    public static enum DynamicRecipeMode
    {
        GENERATED, //Recipes generated from existing recipes
        DATAPACK, //Recipes that exist in the loaded datapacks
        BOTH, //Both datapack and generated recipes
    }

    /**
     * Selects how the resultsChance number is interpreted, as a set chance or as input to the
     * formula written in that setting's comment text. The separator defaults to FORMULA and the
     * station to SET.
     */
    public static enum DynamicRecipeFormulaType
    {
        SET, FORMULA
    }


    /**
     * Holds one typed handle per setting, all final and assigned in the constructor. Both machines
     * use identical key names such as isEnabled and craftingTime, and they stay apart only because
     * each is defined under its own pushed section, giving centrifugal_separator.isEnabled versus
     * auto_crafting_station.isEnabled.
     */
    public static class Common
    {

        public final ForgeConfigSpec.BooleanValue CENTRIFUGAL_SEPARATOR_IS_ENABLED;
        public final ForgeConfigSpec.IntValue CENTRIFUGAL_SEPARATOR_CRAFTING_TIME;
        public final ForgeConfigSpec.EnumValue<DynamicRecipeMode> CENTRIFUGAL_SEPARATOR_OPERATING_MODE;
        public final ForgeConfigSpec.EnumValue<DynamicRecipeFormulaType> CENTRIFUGAL_SEPARATOR_CHANCE_FORMULA_TYPE;
        public final ForgeConfigSpec.DoubleValue CENTRIFUGAL_SEPARATOR_RESULTS_CHANCE;
        public final ForgeConfigSpec.BooleanValue CENTRIFUGAL_SEPARATOR_IS_LISTS_AFFECT_DATAPACKS;
        /**
         * The four separator list handles hold raw strings whose every element passed
         * validateResourceLocationString; this one lives at
         * centrifugal_separator.whitelists.recipeWhitelist, and onLoad turns it into a
         * ResourceLocation set.
         */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> WHITELISTED_SEPARATOR_RECIPES;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACKLISTED_SEPARATOR_RECIPES;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> WHITELISTED_SEPARATOR_RECIPE_TYPES;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACKLISTED_SEPARATOR_RECIPE_TYPES;

        public final ForgeConfigSpec.BooleanValue AUTO_CRAFTING_STATION_IS_ENABLED;
        public final ForgeConfigSpec.IntValue AUTO_CRAFTING_STATION_CRAFTING_TIME;
        public final ForgeConfigSpec.EnumValue<DynamicRecipeMode> AUTO_CRAFTING_STATION_OPERATING_MODE;
        public final ForgeConfigSpec.EnumValue<DynamicRecipeFormulaType> AUTO_CRAFTING_STATION_CHANCE_FORMULA_TYPE;
        public final ForgeConfigSpec.DoubleValue AUTO_CRAFTING_STATION_RESULTS_CHANCE;
        public final ForgeConfigSpec.BooleanValue AUTO_CRAFTING_STATION_IS_LISTS_AFFECT_DATAPACKS;
        /**
         * Station list handles, kept apart from the separator lists by path, for example
         * auto_crafting_station.whitelists.recipeWhitelist.
         */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> AUTO_CRAFTING_STATION_RECIPE_WHITELIST;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> AUTO_CRAFTING_STATION_RECIPE_BLACKLIST;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> AUTO_CRAFTING_STATION_RECIPE_TYPE_WHITELIST;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> AUTO_CRAFTING_STATION_RECIPE_TYPE_BLACKLIST;


        /**
         * Package-private and reached only through Common::new in the static block. Statement
         * order matters here: each define records its entry under whichever section path is
         * currently pushed, so moving a define across a push or pop moves its key in the TOML file
         * and changes where values are looked up in existing files.
         */
        Common(ForgeConfigSpec.Builder builder)
        {
            // Opens the centrifugal_separator section, which stays open until the bare pop() after
            // the blacklists section.
            builder.comment("Centrifugal Separator Settings").push("centrifugal_separator");

            CENTRIFUGAL_SEPARATOR_IS_ENABLED = builder
                .translation("config.server.simpleprocessingmachines.centrifugal_separator.is_enabled")
                .comment("If true, the centrifugal separator can function, that is it can un-craft recipes")
                .define("isEnabled", true);
            // Default 800, bounded from 0 to Integer.MAX_VALUE, so a negative value in the file
            // fails the range check while zero is accepted.
            CENTRIFUGAL_SEPARATOR_CRAFTING_TIME = builder
                .translation("config.server.simpleprocessingmachines.centrifugal_separator.crafting_time")
                .comment("Crafting time for generated Centrifugal Separator Recipes")
                .defineInRange("craftingTime", 800, 0, Integer.MAX_VALUE);
            CENTRIFUGAL_SEPARATOR_OPERATING_MODE = builder
                .translation("config.server.simpleprocessingmachines.centrifugal_separator.operating_mode")
                .comment("The Centrifugal Separator has 3 operating modes, where each mode determins the recipes its using")
                .comment("Generated generates the recipes from existing recipes constrained by the White/Blacklists below")
                .comment("Datapack purely uses recipes that exist in the datapacks loaded by the game")
                .comment("Both utilizes both datapack and generated recipes")
                .defineEnum("operatingMode", DynamicRecipeMode.BOTH, DynamicRecipeMode.values());
            // Key resultsChanceType under centrifugal_separator, defaulting to FORMULA; only the
            // constants passed in values() are acceptable names.
            CENTRIFUGAL_SEPARATOR_CHANCE_FORMULA_TYPE = builder
                .translation("config.server.simpleprocessingmachines.centrifugal_separator.chance_formula_type")
                .comment("Type of formula to use for calculating the chance for each result item")
                .comment("SET is a set chance")
                .comment("FORMULA is a formula based on the number of outputs, described in detail where you set the chance")
                .defineEnum("resultsChanceType", DynamicRecipeFormulaType.FORMULA, DynamicRecipeFormulaType.values());
            // Bounded to 0.0 through 1.0 and defaulting to 0.15. Under the formula the text
            // describes, 4 outputs and 1 input at 0.15 give 0.25 + 0.75 × 0.15 = 0.3625, and 2
            // inputs would halve that to 0.18125.
            CENTRIFUGAL_SEPARATOR_RESULTS_CHANCE = builder
                .translation("config.server.simpleprocessingmachines.centrifugal_separator.results_chance")
                .comment("Chance for each input of the original recipe to be output")
                .comment("For Chance Type \"SET\", is a set chance, 1 is 100%")
                .comment("For Chance Type \"FORMULA\", is the following formula:")
                .comment("( (1 / number of results) + ((1 - (1/number of results)) * x) ) / number of inputs")
                .comment("e.g. if x was 0.5 it would be +50% chance, to the chance of the (1 / results count), e.g. 4 results would be 0.25 + 0.75/4 = 0.625 = 62.5%")
                .comment("x of 1 would be 100% chance for all outputs, 0 wouldn't add any chance (so 25% per output if theres 4 outputs)")
                .comment("The number is adjusted after the boost modifier, by the number of inputs")
                .comment("If a centrifugal recipe has 2 inputs and 2 outputs and you add a 50% chance it would work as such")
                .comment("(0.5 + 0.5/2) / 2 = 0.375 = 37.5%")
                .comment("tl;dr formula adds the chance to each output, where the base chance for each output is 1 / totalOutputStacks, then reduces that chance by the numberOfInputStacks")
                .defineInRange("resultsChance", 0.15d, 0.0d, 1.0d);
            // Default false; onLoad copies it into centrifugalSeparatorIsListsAffectDatapacks.
            CENTRIFUGAL_SEPARATOR_IS_LISTS_AFFECT_DATAPACKS = builder
                .translation("config.server.simpleprocessingmachines.centrifugal_separator.is_lists_affect_datapacks")
                .comment("Should the following whitelists/blacklists affect datapack Centrifugal Separator recips")
                .comment("If true Centrifugal Separator recipes from datapacks will be affected by whitelists and blacklists")
                .comment("This will include any centrifugal separator recipes that are included in this mod, added by other mods normally, or from custom datapacks")
                .define("doListsAffectDatapacks", false);

            // Nested section, which produces keys such as
            // centrifugal_separator.whitelists.recipeWhitelist.
            builder.comment("Whitelist Settings, exclusive with blacklists")
                .comment("Whitelists override blacklists")
                .comment("Only affects datapack recipes if DoListsAffectDatapacks is true")
                .push("whitelists");

            // Starts empty; every element is checked by validateResourceLocationString, so entries
            // like "minecraft:" or "stone" fail validation.
            WHITELISTED_SEPARATOR_RECIPES = builder
                .translation("config.server.simpleprocessingmachines.centrifugal_separator.whitelisted_recipes")
                .comment("Recipe ID strings to whitelist, overrides blacklist")
                .comment("Can use '.' as a wildcard, e.g. \"minecraft:.\" for all minecraft recipes")
                .defineListAllowEmpty("recipeWhitelist", new ArrayList<>(), ConfigServer::validateResourceLocationString);
            // Same validator as the ID lists; type strings take the same namespace:path form as
            // the default blacklist entries below.
            WHITELISTED_SEPARATOR_RECIPE_TYPES = builder
                .translation("config.server.simpleprocessingmachines.centrifugal_separator.whitelisted_recipe_types")
                .comment("Recipe Type Strings (as found in the recipe.json files) whitelist")
                .comment("Same wildcard options as other whitelist/blacklists")
                .comment("an example of a recipe type would be \"minecraft:crafting_shaped\"")
                .defineListAllowEmpty("recipeTypeWhitelist", new ArrayList<>(), ConfigServer::validateResourceLocationString);

            // Closes only the whitelists level, leaving centrifugal_separator open so blacklists
            // becomes a sibling of whitelists rather than its child.
            builder.pop(1);

            builder.comment("Blacklist Settings, exclusive with whitelists")
                .comment("Only works if there's no entries in any whitelists")
                .comment("Only affects datapack recipes if DoListsAffectDatapacks is true")
                .push("blacklists");

            // Empty by default and checked by the same validator as the whitelists.
            BLACKLISTED_SEPARATOR_RECIPES = builder
                .translation("config.server.simpleprocessingmachines.centrifugal_separator.blacklisted_recipes")
                .comment("Recipe ID strings to blacklist, overridden by whitelists, same wildcard options as whitelist")
                .defineListAllowEmpty("recipeBlacklist", new ArrayList<>(), ConfigServer::validateResourceLocationString);
            // Unlike the other lists this one ships with a default set of type strings, and
            // AllowEmpty lets a user clear it entirely. The list here is only the default written
            // into a new file; an existing file keeps its own list as long as it validates.
            BLACKLISTED_SEPARATOR_RECIPE_TYPES = builder
                .translation("config.server.simpleprocessingmachines.centrifugal_separator.blacklisted_recipe_types")
                .comment("Recipe Type Strings (as found in the recipe.json files) blacklist, overridden by whitelists")
                .comment("Same wildcard options as other whitelist/blacklists")
                .defineListAllowEmpty("recipeTypeBlacklist",
                    List.of("minecraft:crafting_special_armordye", // Special crafting recipes
                        "minecraft:crafting_special_bookcloning",
                        "minecraft:crafting_special_mapcloning",
                        "minecraft:crafting_special_mapextending",
                        "minecraft:crafting_special_firework_rocket",
                        "minecraft:crafting_special_firework_star",
                        "minecraft:crafting_special_firework_star_fade",
                        "minecraft:crafting_special_tippedarrow",
                        "minecraft:crafting_special_bannerduplicate",
                        "minecraft:crafting_special_shielddecoration",
                        "minecraft:crafting_special_shulkerboxcoloring",
                        "minecraft:crafting_special_suspiciousstew",
                        "minecraft:crafting_special_repairitem",
                        "minecraft:smelting", // Cooking recipes
                        "minecraft:blasting",
                        "minecraft:smoking",
                        "minecraft:campfire_cooking",
                        "minecraft:smithing_transform", // Smithing recipes
                        "minecraft:smithing_trim",
                        "minecraft:crafting_decorated_pot",
                        "simpleprocessingmachines:mineral_processing",// Mineral Processing Recipe
                        "simpleprocessingmachines:organic_composting", // Organic Composting recipe
                        "simpleprocessingmachines:sawmilling", // Sawmilling recipe
                        "simpleprocessingmachines:crystallizing", // Crystallizing recipe
                        "simpleprocessingmachines:atmospheric_condensing" // Atmospheric Condensing Recipe
                        ), ConfigServer::validateResourceLocationString);

            // Closes blacklists, and the bare pop() after it closes centrifugal_separator back to
            // the root; without that second pop the auto_crafting_station section would nest
            // inside the separator section.
            builder.pop(1);
            builder.pop();


            // Same layout as the separator section under its own root path, so the repeated key
            // names below do not collide with the separator's.
            builder.comment("Auto Crafting Station Settings").push("auto_crafting_station");

            AUTO_CRAFTING_STATION_IS_ENABLED = builder
                .translation("config.server.simpleprocessingmachines.auto_crafting_station.is_enabled")
                .comment("If true, the Auto Crafting Station can function, converting recipes into auto-processing recipes")
                .define("isEnabled", true);
            // Same default and range as the separator's craftingTime, but stored and cached
            // separately.
            AUTO_CRAFTING_STATION_CRAFTING_TIME = builder
                .translation("config.server.simpleprocessingmachines.auto_crafting_station.crafting_time")
                .comment("Crafting time for generated Auto Crafting Station Recipes")
                .defineInRange("craftingTime", 800, 0, Integer.MAX_VALUE);
            AUTO_CRAFTING_STATION_OPERATING_MODE = builder
                .translation("config.server.simpleprocessingmachines.auto_crafting_station.operating_mode")
                .comment("The Auto Crafting Station has 3 operating modes, where each mode determines the recipes its using")
                .comment("Generated generates the recipes from existing recipes constrained by the White/Blacklists below")
                .comment("Datapack purely uses recipes that exist in the datapacks loaded by the game")
                .comment("Both utilizes both datapack and generated recipes")
                .defineEnum("operatingMode", DynamicRecipeMode.BOTH, DynamicRecipeMode.values());
            // Defaults to SET, unlike the separator's FORMULA.
            AUTO_CRAFTING_STATION_CHANCE_FORMULA_TYPE = builder
                .translation("config.server.simpleprocessingmachines.auto_crafting_station.chance_formula_type")
                .comment("Type of formula to use for calculating the chance for each result stack")
                .comment("SET uses maxResultsChance divided by number of outputs")
                .comment("FORMULA boosts that base chance by the resultsChance factor similar to the Separator")
                .defineEnum("resultsChanceType", DynamicRecipeFormulaType.SET, DynamicRecipeFormulaType.values());
            // Default 0.80, bounded 0.0 through 1.0. Under the formula text, 2 outputs and 1 input
            // at 0.8 give 0.5 + 0.5 × 0.8 = 0.9.
            AUTO_CRAFTING_STATION_RESULTS_CHANCE = builder
                .translation("config.server.simpleprocessingmachines.auto_crafting_station.results_chance")
                .comment("Chance for each input of the original recipe to be output")
                .comment("For Chance Type \"SET\", is a set chance, 1 is 100%")
                .comment("For Chance Type \"FORMULA\", is the following formula:")
                .comment("( (1 / number of results) + ((1 - (1/number of results)) * x) ) / number of inputs")
                .comment("e.g. if x was 0.5 it would be +50% chance, to the chance of the (1 / results count), e.g. 4 results would be 0.25 + 0.75/4 = 0.625 = 62.5%")
                .comment("x of 1 would be 100% chance for all outputs, 0 wouldn't add any chance (so 25% per output if theres 4 outputs)")
                .comment("The number is adjusted after the boost modifier, by the number of inputs")
                .comment("If a centrifugal recipe has 2 inputs and 2 outputs and you add a 50% chance it would work as such")
                .comment("(0.5 + 0.5/2) / 2 = 0.375 = 37.5%")
                .comment("tl;dr formula adds the chance to each output, where the base chance for each output is 1 / totalOutputStacks, then reduces that chance by the numberOfInputStacks")
                .defineInRange("resultsChance", 0.80d, 0.0d, 1.0d);
            // Default false; onLoad copies it into autoCraftingStationIsListsAffectDatapacks.
            AUTO_CRAFTING_STATION_IS_LISTS_AFFECT_DATAPACKS = builder
                .translation("config.server.simpleprocessingmachines.auto_crafting_station.is_lists_affect_datapacks")
                .comment("Should the following whitelists/blacklists affect datapack Auto Crafting Station recips")
                .comment("If true Auto Crafting Station recipes from datapacks will be affected by whitelists and blacklists")
                .comment("This will include any auto crafting station recipes that are included in this mod, added by other mods normally, or from custom datapacks")
                .define("doListsAffectDatapacks", false);

            // Opens auto_crafting_station.whitelists.
            builder.comment("Whitelist Settings, exclusive with blacklists")
                .comment("Whitelists override blacklists")
                .comment("Only affects datapack recipes if DoListsAffectDatapacks is true")
                .push("whitelists");

            // Empty by default; each element must pass validateResourceLocationString.
            AUTO_CRAFTING_STATION_RECIPE_WHITELIST = builder
                .translation("config.server.simpleprocessingmachines.auto_crafting_station.whitelisted_recipes")
                .comment("Recipe ID strings to whitelist, overrides blacklist")
                .comment("Can use '.' as a wildcard, e.g. \"minecraft:.\" for all minecraft recipes")
                .defineListAllowEmpty("recipeWhitelist", new ArrayList<>(), ConfigServer::validateResourceLocationString);
            AUTO_CRAFTING_STATION_RECIPE_TYPE_WHITELIST = builder
                .translation("config.server.simpleprocessingmachines.auto_crafting_station.whitelisted_recipe_types")
                .comment("Recipe Type Strings (as found in the recipe.json files) whitelist")
                .comment("Same wildcard options as other whitelist/blacklists")
                .comment("an example of a recipe type would be \"minecraft:crafting_shaped\"")
                .defineListAllowEmpty("recipeTypeWhitelist", new ArrayList<>(), ConfigServer::validateResourceLocationString);

            // Closes whitelists only, so blacklists sits beside it under auto_crafting_station.
            builder.pop(1);

            builder.comment("Blacklist Settings, exclusive with whitelists")
                .comment("Only works if there's no entries in any whitelists")
                .comment("Only affects datapack recipes if DoListsAffectDatapacks is true")
                .push("blacklists");

            AUTO_CRAFTING_STATION_RECIPE_BLACKLIST = builder
                .translation("config.server.simpleprocessingmachines.auto_crafting_station.blacklisted_recipes")
                .comment("Recipe ID strings to blacklist, overridden by whitelists, same wildcard options as whitelist")
                .defineListAllowEmpty("recipeBlacklist", new ArrayList<>(), ConfigServer::validateResourceLocationString);
            // Same default type list as the separator's, held as its own entry so each machine's
            // blacklist can be edited independently.
            AUTO_CRAFTING_STATION_RECIPE_TYPE_BLACKLIST = builder
                .translation("config.server.simpleprocessingmachines.auto_crafting_station.blacklisted_recipe_types")
                .comment("Recipe Type Strings (as found in the recipe.json files) blacklist, overridden by whitelists")
                .comment("Same wildcard options as other whitelist/blacklists")
                .defineListAllowEmpty("recipeTypeBlacklist",
                    List.of("minecraft:crafting_special_armordye", // Special crafting recipes
                        "minecraft:crafting_special_bookcloning",
                        "minecraft:crafting_special_mapcloning",
                        "minecraft:crafting_special_mapextending",
                        "minecraft:crafting_special_firework_rocket",
                        "minecraft:crafting_special_firework_star",
                        "minecraft:crafting_special_firework_star_fade",
                        "minecraft:crafting_special_tippedarrow",
                        "minecraft:crafting_special_bannerduplicate",
                        "minecraft:crafting_special_shielddecoration",
                        "minecraft:crafting_special_shulkerboxcoloring",
                        "minecraft:crafting_special_suspiciousstew",
                        "minecraft:crafting_special_repairitem",
                        "minecraft:smelting", // Cooking recipes
                        "minecraft:blasting",
                        "minecraft:smoking",
                        "minecraft:campfire_cooking",
                        "minecraft:smithing_transform", // Smithing recipes
                        "minecraft:smithing_trim",
                        "minecraft:crafting_decorated_pot",
                        "simpleprocessingmachines:mineral_processing",// Mineral Processing Recipe
                        "simpleprocessingmachines:organic_composting", // Organic Composting recipe
                        "simpleprocessingmachines:sawmilling", // Sawmilling recipe
                        "simpleprocessingmachines:crystallizing", // Crystallizing recipe
                        "simpleprocessingmachines:atmospheric_condensing" // Atmospheric Condensing Recipe
                        ), ConfigServer::validateResourceLocationString);

            // Closes blacklists, and the bare pop() after it closes auto_crafting_station, leaving
            // the builder at the root before configure builds the spec.
            builder.pop(1);
            builder.pop();

        }
    }
    

    /**
     * Element validator shared by every list setting; Forge calls it once per entry, and a false
     * result makes that entry fail validation.
     */
    private static boolean validateResourceLocationString(final Object obj)
    {
        // Accepts only a String containing a colon, with a non-empty part before the first colon
        // and a non-empty part after it, that also passes ResourceLocation.m_135830_.
        // "minecraft:smelting" clears the colon checks, while ":smelting", "minecraft:" and
        // "smelting" fail before m_135830_ is reached, and a non-String entry fails the instanceof
        // test. Because the && chain short-circuits, indexOf runs only once contains(":") is true.
        return obj instanceof final String recipeName && (recipeName.contains(":") && ! recipeName.substring(0, recipeName.indexOf(":")).isEmpty() && ! recipeName.substring(recipeName.indexOf(":")+1).isEmpty() && ResourceLocation.m_135830_(recipeName));
    }






    // Server config
    public static boolean centrifugalSeparatorIsEnabled;
    /**
     * Like the other cached fields, this stays 0 until onLoad copies craftingTime, and once loaded
     * it is never negative because the spec bounds it.
     */
    public static int centrifugalSeparatorCraftingTime;
    /**
     * Typed as Enum, so readers compare it with == against DynamicRecipeMode constants; it is null
     * before the first load.
     */
    public static Enum<DynamicRecipeMode> centrifugalSeparatorOperatingMode;
    public static Enum<DynamicRecipeFormulaType> centrifugalSeparatorChanceFormulaType;
    /**
     * Lies between 0.0 and 1.0 once loaded, because the spec bounds resultsChance.
     */
    public static double centrifugalSeparatorResultsChance;
    public static boolean centrifugalSeparatorIsListsAffectDatapacks;

    /**
     * Station counterparts of the separator fields above, filled in the same onLoad pass.
     */
    public static boolean autoCraftingStationIsEnabled;
    public static int autoCraftingStationCraftingTime;
    public static Enum<DynamicRecipeMode> autoCraftingStationOperatingMode;
    public static Enum<DynamicRecipeFormulaType> autoCraftingStationChanceFormulaType;
    public static double autoCraftingStationResultsChance;
    public static boolean autoCraftingStationIsListsAffectDatapacks;

    //Centrifugal Separator Whitelist and Blacklist
    public static Set<ResourceLocation> centrifugalSeparatorRecipeWhitelist;
    /**
     * Recipe objects added through addWhitelistedRecipe and paired with the ID set on the next
     * line, which decides whether a recipe is new. onLoad never touches these sets, so their
     * contents survive a config reload.
     */
    public static Set<CentrifugalSeparatorRecipe> centrifugalSeparatorRecipeWhitelistRecipes = new HashSet<>();
    /**
     * Deduplication key for the set above: an ID is added here first, and the recipe is stored
     * only if that ID was absent.
     */
    public static Set<ResourceLocation> centrifugalSeparatorRecipeWhitelistRecipesIDs = new HashSet<>();
    /**
     * IDs parsed from the recipeBlacklist setting and rebuilt by each onLoad; kept apart from the
     * recipe objects on the next line.
     */
    public static Set<ResourceLocation> centrifugalSeparatorRecipeBlacklist;
    /**
     * Holds any Recipe subtype, since blacklisted recipes are not limited to separator recipes.
     */
    public static Set<Recipe<?>> centrifugalSeparatorRecipeBlacklistRecipes = new HashSet<>();
    public static Set<ResourceLocation> centrifugalSeparatorRecipeBlacklistRecipesIDs = new HashSet<>();
    /**
     * Locations parsed from recipeTypeWhitelist and rebuilt on each load.
     */
    public static Set<ResourceLocation> centrifugalSeparatorRecipeTypeWhitelist;
    /**
     * Serializer objects that start empty; no method in this class adds to this set or its
     * blacklist counterpart.
     */
    public static Set<RecipeSerializer<?>> centrifugalSeparatorRecipeTypeWhitelistTypes = new HashSet<>();
    public static Set<ResourceLocation> centrifugalSeparatorRecipeTypeBlacklist;
    public static Set<RecipeSerializer<?>> centrifugalSeparatorRecipeTypeBlacklistTypes = new HashSet<>();

    //Auto Crafting Station Whitelist and Blacklist
    public static Set<ResourceLocation> autoCraftingStationRecipeWhitelist;
    /**
     * Station whitelist recipes, filled by the AutoProcessingRecipe overload of
     * addWhitelistedRecipe and deduplicated by the ID set below.
     */
    public static Set<AutoProcessingRecipe> autoCraftingStationRecipeWhitelistRecipes = new HashSet<>();
    public static Set<ResourceLocation> autoCraftingStationRecipeWhitelistRecipesIDs = new HashSet<>();
    public static Set<ResourceLocation> autoCraftingStationRecipeBlacklist;
    /**
     * Station blacklist recipes of any type, filled by addAutoCraftingBlacklistedRecipe.
     */
    public static Set<Recipe<?>> autoCraftingStationRecipeBlacklistRecipes = new HashSet<>();
    public static Set<ResourceLocation> autoCraftingStationRecipeBlacklistRecipesIDs = new HashSet<>();
    public static Set<ResourceLocation> autoCraftingStationRecipeTypeWhitelist;
    /**
     * Station serializer sets; like the separator's, they start empty and onLoad leaves them
     * alone.
     */
    public static Set<RecipeSerializer<?>> autoCraftingStationRecipeTypeWhitelistTypes = new HashSet<>();
    public static Set<ResourceLocation> autoCraftingStationRecipeTypeBlacklist;
    public static Set<RecipeSerializer<?>> autoCraftingStationRecipeTypeBlacklistTypes = new HashSet<>();

    /**
     * The overload is chosen by the static argument type, so a CentrifugalSeparatorRecipe lands in
     * the separator whitelist and an AutoProcessingRecipe in the station's. The ID set's add
     * returns true only for an ID it has not seen, so when two recipes share an ID the first one
     * added stays and later ones are dropped.
     */
    public static void addWhitelistedRecipe(final @NonNull CentrifugalSeparatorRecipe recipe)
    {
        // Only adds the recipe if its ID isn't already in the set
        if(centrifugalSeparatorRecipeWhitelistRecipesIDs.add(recipe.m_6423_())) 
            centrifugalSeparatorRecipeWhitelistRecipes.add(recipe);
    }

    /**
     * Station overload with the same first-wins rule, using the station's own ID set so separator
     * entries never block it.
     */
    public static void addWhitelistedRecipe(final @NonNull AutoProcessingRecipe recipe)
    {
        // Only adds the recipe if its ID isn't already in the set
        if(autoCraftingStationRecipeWhitelistRecipesIDs.add(recipe.m_6423_())) 
            autoCraftingStationRecipeWhitelistRecipes.add(recipe);
    }

    /**
     * Takes any Recipe; a recipe whose m_6423_() value is already in the ID set leaves both sets
     * unchanged, so repeated calls for the same ID add nothing.
     */
    public static void addCentrifugalBlacklistedRecipe(final @NonNull Recipe<?> recipe)
    {
        // Only adds the recipe if its ID isn't already in the set
        if(centrifugalSeparatorRecipeBlacklistRecipesIDs.add(recipe.m_6423_())) 
            centrifugalSeparatorRecipeBlacklistRecipes.add(recipe);
    }

    /**
     * Station counterpart with a separate ID set, so a recipe can be blacklisted for one machine
     * and not the other.
     */
    public static void addAutoCraftingBlacklistedRecipe(final @NonNull Recipe<?> recipe)
    {
        // Only adds the recipe if its ID isn't already in the set
        if(autoCraftingStationRecipeBlacklistRecipesIDs.add(recipe.m_6423_())) 
            autoCraftingStationRecipeBlacklistRecipes.add(recipe);
    }




    /**
     * Called for this mod's config events; events for configs of other types are filtered out by
     * the guard below.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent configEvent)
    {
        // Skips events whose config has no data attached yet and events for non-server configs;
        // the handles' get() can return file values only after the server file's data is present.
        if(configEvent.getConfig().getConfigData() == null || configEvent.getConfig().getType() != ModConfig.Type.SERVER) return;

        //Caches the config values for later reference

        //Separators
        centrifugalSeparatorIsEnabled = SERVER.CENTRIFUGAL_SEPARATOR_IS_ENABLED.get();
        // Plain field copies let gameplay code read settings without going through the spec; they
        // refresh only when this handler runs again.
        centrifugalSeparatorCraftingTime = SERVER.CENTRIFUGAL_SEPARATOR_CRAFTING_TIME.get();
        centrifugalSeparatorOperatingMode = SERVER.CENTRIFUGAL_SEPARATOR_OPERATING_MODE.get();
        centrifugalSeparatorChanceFormulaType = SERVER.CENTRIFUGAL_SEPARATOR_CHANCE_FORMULA_TYPE.get();
        centrifugalSeparatorResultsChance = SERVER.CENTRIFUGAL_SEPARATOR_RESULTS_CHANCE.get();
        centrifugalSeparatorIsListsAffectDatapacks = SERVER.CENTRIFUGAL_SEPARATOR_IS_LISTS_AFFECT_DATAPACKS.get();

        //Auto Crafting Stations
        autoCraftingStationIsEnabled = SERVER.AUTO_CRAFTING_STATION_IS_ENABLED.get();
        // Station values copied the same way into their own fields.
        autoCraftingStationCraftingTime = SERVER.AUTO_CRAFTING_STATION_CRAFTING_TIME.get();
        autoCraftingStationOperatingMode = SERVER.AUTO_CRAFTING_STATION_OPERATING_MODE.get();
        autoCraftingStationChanceFormulaType = SERVER.AUTO_CRAFTING_STATION_CHANCE_FORMULA_TYPE.get();
        autoCraftingStationResultsChance = SERVER.AUTO_CRAFTING_STATION_RESULTS_CHANCE.get();
        autoCraftingStationIsListsAffectDatapacks = SERVER.AUTO_CRAFTING_STATION_IS_LISTS_AFFECT_DATAPACKS.get();

        //Centrifugal
        centrifugalSeparatorRecipeWhitelist = SERVER.WHITELISTED_SEPARATOR_RECIPES.get().stream()
            .map(ResourceLocation::new)
            .collect(Collectors.toSet());
        // Each list becomes a fresh Set that replaces the previous one, and repeated strings
        // collapse, so ["minecraft:stone", "minecraft:stone"] yields a single entry. The strings
        // already passed validateResourceLocationString when the file was loaded.
        centrifugalSeparatorRecipeBlacklist = SERVER.BLACKLISTED_SEPARATOR_RECIPES.get().stream()
            .map(ResourceLocation::new)
            .collect(Collectors.toSet());
        centrifugalSeparatorRecipeTypeWhitelist = SERVER.WHITELISTED_SEPARATOR_RECIPE_TYPES.get().stream()
            .map(ResourceLocation::new)
            .collect(Collectors.toSet());
        // With the default list unchanged, this set holds 25 locations, one per default type
        // string.
        centrifugalSeparatorRecipeTypeBlacklist = SERVER.BLACKLISTED_SEPARATOR_RECIPE_TYPES.get().stream()
            .map(ResourceLocation::new)
            .collect(Collectors.toSet());

        //Auto Crafting Station
        autoCraftingStationRecipeWhitelist = SERVER.AUTO_CRAFTING_STATION_RECIPE_WHITELIST.get().stream()
            .map(ResourceLocation::new)
            .collect(Collectors.toSet());
        // Station lists are converted the same way into their own sets, so edits to one machine's
        // lists never change the other machine's cached sets.
        autoCraftingStationRecipeBlacklist = SERVER.AUTO_CRAFTING_STATION_RECIPE_BLACKLIST.get().stream()
            .map(ResourceLocation::new)
            .collect(Collectors.toSet());
        autoCraftingStationRecipeTypeWhitelist = SERVER.AUTO_CRAFTING_STATION_RECIPE_TYPE_WHITELIST.get().stream()
            .map(ResourceLocation::new)
            .collect(Collectors.toSet());
        // Last conversion in the handler; after it returns, every cached field and list set
        // reflects the currently loaded server file.
        autoCraftingStationRecipeTypeBlacklist = SERVER.AUTO_CRAFTING_STATION_RECIPE_TYPE_BLACKLIST.get().stream()
            .map(ResourceLocation::new)
            .collect(Collectors.toSet());

    }

}
