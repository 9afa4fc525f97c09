package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's ServerPlayer: a player on the server, with its game mode actions and open menu's updates. */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    /** Operators have 4; 0 by default. */
    public int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, permissionLevel, Component.m_237113_("Player")); }

    public ServerLevel serverLevel() { return (ServerLevel) level; }

    /** What the server sends each tick: the open menu's numbers, to the client's copy of it (the same container id). */
    public void broadcastChanges() {
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        if (containerMenu == null || client == null || client.getServerPlayer() != this || client.containerMenu == null
                || client.containerMenu.containerId != containerMenu.containerId) return;
        int[] data = containerMenu.getData();
        for (int i = 0; i < data.length; i++) client.containerMenu.setData(i, data[i]);
    }
}
