package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's client: the local player, the level it sees (the server's) and the open screen. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Level f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;

    public static Minecraft m_91087_() { return INSTANCE; }

    /** The client joins the integrated server as this player. */
    public void joinAs(ServerPlayer player) {
        this.f_91074_ = new LocalPlayer(player);
        this.f_91073_ = player.m_9236_();
    }

    public void execute(Runnable task) { task.run(); }
}
