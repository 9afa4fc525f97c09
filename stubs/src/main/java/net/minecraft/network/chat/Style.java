package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Stand-in for Minecraft's Style: colour, italic, underline and click/hover events; immutable. */
public record Style(ChatFormatting color, Boolean italic, Boolean underlined, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style f_131099_ = new Style(null, null, null, null, null);

    public Style m_131140_(ChatFormatting format) {
        // Unlike Minecraft, every format but ITALIC, even UNDERLINE or BOLD, becomes the colour
        // here.
        return format == ChatFormatting.ITALIC ? m_131155_(true) : new Style(format, italic, underlined, clickEvent, hoverEvent);
    }

    public Style m_131155_(Boolean italic) { return new Style(color, italic, underlined, clickEvent, hoverEvent); }
    public Style m_131162_(Boolean underlined) { return new Style(color, italic, underlined, clickEvent, hoverEvent); }
    public Style m_131142_(ClickEvent clickEvent) { return new Style(color, italic, underlined, clickEvent, hoverEvent); }
    public Style m_131144_(HoverEvent hoverEvent) { return new Style(color, italic, underlined, clickEvent, hoverEvent); }
}
