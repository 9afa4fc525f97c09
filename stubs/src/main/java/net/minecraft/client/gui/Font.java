package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** Stand-in for Minecraft's Font: every character 6 pixels wide, as most glyphs of the default font are; lines 9 high. */
public class Font {
    public final int f_92710_ = 9;

    public int m_92895_(String text) { return 6 * text.length(); }
    public int m_92852_(FormattedText text) { return m_92895_(text.getString()); }
    public int m_92724_(FormattedCharSequence text) { return m_92895_(text.text()); }

    /** Wraps text at spaces into lines no wider than maxWidth (a word wider than that keeps a line of its own). */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String line = null;
        for (String word : text.getString().split(" ")) {
            if (line != null && m_92895_(line + " " + word) > maxWidth) {
                lines.add(FormattedCharSequence.of(line, Style.f_131099_));
                line = null;
            }
            line = line == null ? word : line + " " + word;
        }
        lines.add(FormattedCharSequence.of(line, Style.f_131099_));
        return lines;
    }
}
