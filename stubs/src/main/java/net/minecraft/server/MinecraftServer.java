package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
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
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for Minecraft's integrated server: an overworld (plains) and a nether (nether wastes), the players,
 * the data (tags, recipes and commands) loaded from the class path, the console, and the tick loop. As in Forge, the
 * running server is known to {@link ServerLifecycleHooks} only after its first data load.
 */
public class MinecraftServer implements CommandSource {
    private final PlayerList playerList = new PlayerList();
    private final RecipeManager recipeManager = new RecipeManager();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private Commands commands;

    public MinecraftServer() {
        ServerLifecycleHooks.setServer(null);
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, new ResourceLocation("plains")));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_, new ResourceLocation("nether_wastes")));
        reloadResources();
        ServerLifecycleHooks.setServer(this);
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public PlayerList m_6846_() { return playerList; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public ServerLevel overworld() { return levels.get(Level.f_46428_); }
    public ServerLevel m_129783_() { return overworld(); }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public Commands getCommands() { return commands; }

    /** The console: level 4, its output logged. */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, 4, Component.m_237113_("Server")); }

    @Override
    public void m_213846_(Component message) { LoggerFactory.getLogger(MinecraftServer.class).info(message.getString()); }

    /** Reloads the data packs as /reload does: tags, recipes, commands, the listeners mods add, then Forge's TagsUpdatedEvent. */
    public void reloadResources() {
        TagLoader.reload();
        recipeManager.load();
        commands = new Commands();
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            public <T> CompletableFuture<T> m_6769_(T value) { return CompletableFuture.completedFuture(value); }
        };
        ResourceManager resources = new ResourceManager() {};
        for (PreparableReloadListener listener : event.getListeners()) {
            listener.m_5540_(barrier, resources, ProfilerFiller.INACTIVE, ProfilerFiller.INACTIVE, Runnable::run, Runnable::run).join();
        }
        MinecraftForge.EVENT_BUS.post(new TagsUpdatedEvent(TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD));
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
