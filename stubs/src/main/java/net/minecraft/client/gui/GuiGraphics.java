package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

/**
 * Stand-in for Minecraft's GuiGraphics: draws nothing, but keeps the text and textured rectangles it is asked to draw,
 * where they land on the screen (through the pose), and the tooltips it is asked to show, for a test to read.
 */
public class GuiGraphics {
    /** A string drawn with its top left at x, y on the screen, in an RGB colour. */
    public record Text(String text, int x, int y, int color) {}

    /** A tooltip at the mouse: its lines of text, or the item stack it tells of (then it has no lines of its own). */
    public record Tooltip(List<String> lines, ItemStack stack, int x, int y) {}

    /** A width by height rectangle of a texture drawn with its top left at x, y on the screen. */
    public record Blit(ResourceLocation texture, int x, int y, int width, int height) {}

    public final List<Text> texts = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();
    public final List<Tooltip> tooltips = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() { return pose; }

    /** The buffers vertices go to, which keep none. */
    public MultiBufferSource m_280091_() { return type -> new BufferBuilder(); }

    public void m_280262_() {}

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.text(), x, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        drawString(font, string, x - font.m_92895_(string) / 2, y, color);
    }

    private int drawString(Font font, String text, int x, int y, int color) {
        Vector3f at = pose.m_85850_().m_252922_().transformPosition(x, y, 0, new Vector3f());
        texts.add(new Text(text, Math.round(at.x), Math.round(at.y), color));
        return x + font.m_92895_(text);
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        Vector3f at = pose.m_85850_().m_252922_().transformPosition(x, y, 0, new Vector3f());
        blits.add(new Blit(texture, Math.round(at.x), Math.round(at.y), width, height));
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        m_280218_(texture, x, y, (int) u, (int) v, width, height);
    }

    public void m_280480_(ItemStack stack, int x, int y) {}

    /** An item's count, when it is not 1, at the bottom right of its slot. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41619_() || stack.m_41613_() == 1) return;
        String count = String.valueOf(stack.m_41613_());
        drawString(font, count, x + 17 - font.m_92895_(count), y + 9, 0xFFFFFF);
    }

    public void m_280245_(Font font, List<FormattedCharSequence> lines, int x, int y) {
        tooltips.add(new Tooltip(lines.stream().map(FormattedCharSequence::text).toList(), ItemStack.f_41583_, x, y));
    }

    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        tooltips.add(new Tooltip(List.of(), stack, x, y));
    }
}
