package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagLoader;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Stand-in for Minecraft's integrated server: an overworld (plains) and a nether (nether wastes), the players,
 * the data (tags and recipes) loaded from the class path, and the tick loop.
 */
public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final RecipeManager recipeManager = new RecipeManager();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public MinecraftServer() {
        ServerLifecycleHooks.setServer(this);
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, new ResourceLocation("plains")));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_, new ResourceLocation("nether_wastes")));
        reloadResources();
    }

    public PlayerList m_6846_() { return playerList; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public ServerLevel overworld() { return levels.get(Level.f_46428_); }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    /** Reloads the data packs as /reload does: tags, recipes, then the listeners mods add. */
    public void reloadResources() {
        TagLoader.reload();
        recipeManager.load();
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            public <T> CompletableFuture<T> m_6769_(T value) { return CompletableFuture.completedFuture(value); }
        };
        ResourceManager resources = new ResourceManager() {};
        for (PreparableReloadListener listener : event.getListeners()) {
            listener.m_5540_(barrier, resources, ProfilerFiller.INACTIVE, ProfilerFiller.INACTIVE, Runnable::run, Runnable::run).join();
        }
    }

    /** A player joins the overworld at a position and starts watching the chunks around it. */
    public ServerPlayer addPlayer(double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(this, overworld());
        player.setPos(x, y, z);
        playerList.m_11314_().add(player);
        overworld().updateWatchedChunks(player);
        return player;
    }

    public void tickServer() {
        for (ServerLevel level : levels.values()) level.tick();
        for (ServerPlayer player : playerList.m_11314_()) player.broadcastChanges();
    }
}
