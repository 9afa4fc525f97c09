package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for Minecraft's LocalPlayer: the client's view of the player. The client shares the server's level and
 * the player's inventory, as the integrated server keeps them in step; it has its own open menu.
 */
public class LocalPlayer extends Player {
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ServerPlayer serverPlayer) {
        super(serverPlayer.m_9236_());
        this.serverPlayer = serverPlayer;
    }

    /** The server's player this client plays. */
    public ServerPlayer getServerPlayer() { return serverPlayer; }

    @Override public Inventory m_150109_() { return serverPlayer.m_150109_(); }
    @Override public double getX() { return serverPlayer.getX(); }
    @Override public double getY() { return serverPlayer.getY(); }
    @Override public double getZ() { return serverPlayer.getZ(); }

    /** Closes the menu on both sides, as the close packet does, and the screen with it. */
    @Override
    public void closeContainer() {
        serverPlayer.closeContainer();
        super.closeContainer();
        Minecraft.m_91087_().setScreen(null);
    }
}
