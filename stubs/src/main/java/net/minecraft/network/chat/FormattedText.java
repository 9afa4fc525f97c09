package net.minecraft.network.chat;

/** Stand-in for Minecraft's FormattedText: text that can be read as a plain string. */
public interface FormattedText {
    String getString();
}
