package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

/** Stand-in for Minecraft's Component: literal or translated text with a style and siblings. */
public interface Component extends FormattedText {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    Style getStyle();

    MutableComponent m_6879_();

    /**
     * Flattens to one string in the root style; Minecraft keeps each sibling's style.
     */
    default FormattedCharSequence m_7532_() {
        return FormattedCharSequence.of(getString(), getStyle());
    }
}
