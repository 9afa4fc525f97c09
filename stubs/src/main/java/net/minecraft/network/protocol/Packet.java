package net.minecraft.network.protocol;

/** Stand-in for Minecraft's Packet: a message to the listener of one side. */
public interface Packet<T> {
}
