package net.minecraft.network.chat;

/** Stand-in for Minecraft's ClickEvent: what clicking a chat text does. */
public record ClickEvent(ClickEvent.Action action, String value) {
    public enum Action { COPY_TO_CLIPBOARD }
}
