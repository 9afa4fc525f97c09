package net.minecraft.server.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkWatchEvent;

/** Stand-in for Minecraft's ServerLevel: a level of a server, which sends its players the chunks around them. */
public class ServerLevel extends Level {
    /** Chunks a player watches in each direction from its own. */
    public static final int VIEW_DISTANCE = 2;
    private final MinecraftServer server;
    private final Map<ServerPlayer, Set<ChunkPos>> watched = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ResourceLocation biome) {
        super(false, dimension, biome);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    @Override
    public void tick() {
        super.tick();
        for (ServerPlayer player : server.m_6846_().m_11314_()) updateWatchedChunks(player);
    }

    /** Starts and stops watching chunks as the player is near them, firing Forge's chunk watch events. */
    public void updateWatchedChunks(ServerPlayer player) {
        Set<ChunkPos> now = new HashSet<>();
        if (player.m_9236_() == this && !player.m_213877_()) {
            ChunkPos center = new ChunkPos(player.blockPosition());
            for (int dx = -VIEW_DISTANCE; dx <= VIEW_DISTANCE; dx++)
                for (int dz = -VIEW_DISTANCE; dz <= VIEW_DISTANCE; dz++)
                    now.add(new ChunkPos(center.f_45578_ + dx, center.f_45579_ + dz));
        }
        Set<ChunkPos> before = watched.getOrDefault(player, Set.of());
        for (ChunkPos pos : before)
            if (!now.contains(pos)) MinecraftForge.EVENT_BUS.post(new ChunkWatchEvent.UnWatch(player, pos, this));
        for (ChunkPos pos : now)
            if (!before.contains(pos)) MinecraftForge.EVENT_BUS.post(new ChunkWatchEvent.Watch(player, pos, this));
        watched.put(player, now);
    }
}
