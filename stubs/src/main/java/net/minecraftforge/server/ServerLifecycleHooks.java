package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Forge's ServerLifecycleHooks: the running server. */
public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }

    /**
     * Forge sets this itself at server start.
     */
    public static void setServer(MinecraftServer server) { currentServer = server; }
}
