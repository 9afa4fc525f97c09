package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Forge's NetworkEvent: only its Context, handed to packet handlers. */
public class NetworkEvent {
    /** Who sent a packet (the player, for packets to the server) and the work queue of the receiving side. */
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() { return direction; }
        public ServerPlayer getSender() { return sender; }
        public void setPacketHandled(boolean packetHandled) { this.packetHandled = packetHandled; }

        /** Runs the work on the receiving side's main thread, which in the stand-in is the caller's. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            // Runs at once on the caller's thread; Forge queues it for the main thread.
            work.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
