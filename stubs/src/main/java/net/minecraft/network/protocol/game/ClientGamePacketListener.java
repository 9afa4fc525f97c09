package net.minecraft.network.protocol.game;

/** Stand-in for Minecraft's ClientGamePacketListener: the client, as the receiver of game packets. */
public interface ClientGamePacketListener {
}
