package net.minecraft.network.chat;

/** Stand-in for Minecraft's HoverEvent: what hovering a chat text shows. */
public record HoverEvent(HoverEvent.Action action, Component value) {
    public enum Action { f_130831_ }
}
