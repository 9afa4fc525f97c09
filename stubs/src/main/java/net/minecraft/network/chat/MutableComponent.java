package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** Stand-in for Minecraft's MutableComponent: a literal text or a translation key with arguments ("%s", "%1$s"). */
public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public String getKey() { return key; }

    @Override public Style getStyle() { return style; }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (literal != null) {
            out.append(literal);
        } else {
            Object[] shown = new Object[args.length];
            for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
            String pattern = Language.getOrDefault(key);
            try {
                // Minecraft's translation parser accepts only %s, %n$s and %%; String.format here
                // also takes specifiers such as %d.
                out.append(String.format(pattern, shown));
            } catch (java.util.IllegalFormatException e) {
                out.append(pattern);
            }
        }
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public MutableComponent m_6879_() {
        return new MutableComponent(literal, key, args);
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    public MutableComponent m_130948_(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent m_130938_(UnaryOperator<Style> change) {
        return m_130948_(change.apply(style));
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        return m_130948_(style.m_131140_(format));
    }

    @Override
    public String toString() { return getString(); }
}
