/*
 * Both entry events end in addGeneratedRecipes, which runs the same helper pipeline once per
 * machine. The pipeline first assembles the allowed recipes from the level's recipe manager, then
 * writes them back with flags saying which black and white lists are in use. Nothing here keeps
 * state between runs: each run builds new list helpers.
 */
package net.welraria.simpleprocessingmachines.events;

import net.welraria.simpleprocessingmachines.command.SPMGetSerializersCommand;
import net.welraria.simpleprocessingmachines.events.util.AutoCraftingStationListsHelper;
import net.welraria.simpleprocessingmachines.events.util.CentrifugalSeparatorListsHelper;
import net.welraria.simpleprocessingmachines.events.util.DynamicRecipeListsHelper;
import net.welraria.simpleprocessingmachines.events.util.IDynamicRecipeListsHelper;
import net.welraria.simpleprocessingmachines.recipe.AutoProcessingRecipe;
import net.welraria.simpleprocessingmachines.recipe.CentrifugalSeparatorRecipe;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Registers the mod's command, and adds the Centrifugal Separator's and Auto Crafting Station's generated recipes to
 * the server's recipes once they are loaded: at start (the first load comes before the server is known) and after each
 * reload.
 */
@Mod.EventBusSubscriber(modid = "simpleprocessingmachines", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SPMServerEvents {

    /**
     * RegisterCommandsEvent fires at server start and on each reload, so the command is registered
     * into each new dispatcher.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        SPMGetSerializersCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        addGeneratedRecipes(event.getServer());
    }

    @SubscribeEvent
    public static void onTagsUpdated(TagsUpdatedEvent event) {
        // The event carries no server, so it is fetched globally; the cause check skips tag
        // updates that a client receives from a server packet, so only a server data load rebuilds
        // the recipes.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null && event.getUpdateCause() == TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD)
            addGeneratedRecipes(server);
    }

    private static void addGeneratedRecipes(MinecraftServer server) {
        // The Centrifugal Separator recipes are added before the Auto Crafting Station recipes,
        // each pass with a newly built list helper.
        addGeneratedRecipes(server.m_129783_(), new CentrifugalSeparatorListsHelper().iDynamicRecipeListsHelper(), CentrifugalSeparatorRecipe.class);
        addGeneratedRecipes(server.m_129783_(), new AutoCraftingStationListsHelper().iDynamicRecipeListsHelper(), AutoProcessingRecipe.class);
    }

    private static <R extends Recipe<?>> void addGeneratedRecipes(Level level, IDynamicRecipeListsHelper<R> lists, Class<R> type) {
        RecipeManager recipeManager = level.m_7465_();
        // Java evaluates arguments left to right, so assembleAllowedRecipes has already run when
        // the four isEmpty checks read the accumulated lists. With only a blacklist of ids filled,
        // the flags passed are true, false, false, false. type is the recipe class the machine's
        // generated recipes belong to.
        DynamicRecipeListsHelper.updateRecipeManager(recipeManager, DynamicRecipeListsHelper.assembleAllowedRecipes(recipeManager, level, lists), level, lists,
                !lists.accumulatedBlacklistIds().isEmpty(), !lists.accumulatedBlacklistSerializers().isEmpty(),
                !lists.accumulatedWhitelistIds().isEmpty(), !lists.accumulatedWhitelistSerializers().isEmpty(), type);
    }
}
