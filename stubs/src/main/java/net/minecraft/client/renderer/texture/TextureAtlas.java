package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Minecraft's TextureAtlas: the stand-in loads no images, so each sprite asked for takes the next blank
 * 16x16 cell of a 1024x1024 atlas, row by row.
 */
public class TextureAtlas {
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();

    public TextureAtlasSprite m_118316_(ResourceLocation name) {
        return sprites.computeIfAbsent(name, n -> new TextureAtlasSprite(sprites.size() % 64 * 16, sprites.size() / 64 * 16));
    }
}
