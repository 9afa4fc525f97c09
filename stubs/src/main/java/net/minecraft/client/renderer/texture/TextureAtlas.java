package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's TextureAtlas: each sprite asked for takes the next 16x16 cell of a 1024x1024 atlas, row by
 * row, with its image read from "assets/&lt;namespace&gt;/textures/&lt;path&gt;.png" on the class path; a sprite without
 * one is a blank, clear 16x16 image.
 */
public class TextureAtlas {
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();

    public TextureAtlasSprite m_118316_(ResourceLocation name) {
        return sprites.computeIfAbsent(name, n -> new TextureAtlasSprite(read(n), sprites.size() % 64 * 16, sprites.size() / 64 * 16));
    }

    private static SpriteContents read(ResourceLocation name) {
        String path = "assets/" + name.m_135827_() + "/textures/" + name.m_135815_() + ".png";
        try (InputStream in = TextureAtlas.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return new SpriteContents(16, 16, new int[16 * 16]);
            BufferedImage image = ImageIO.read(in);
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            for (int i = 0; i < pixels.length; i++) {
                int argb = pixels[i];
                pixels[i] = argb & 0xFF00FF00 | (argb & 0xFF) << 16 | argb >> 16 & 0xFF;
            }
            return new SpriteContents(image.getWidth(), image.getHeight(), pixels);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
