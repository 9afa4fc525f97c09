package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** Stand-in for Minecraft's FormattedCharSequence: one line of styled text, ready to draw. */
public record FormattedCharSequence(String text, Style style) {
    public static FormattedCharSequence of(String text, Style style) {
        return new FormattedCharSequence(text, style);
    }
}
