package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's ModelManager: here only the texture atlases, one per name, made when first asked for. */
public class ModelManager {
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();

    public TextureAtlas m_119428_(ResourceLocation atlas) {
        return atlases.computeIfAbsent(atlas, a -> new TextureAtlas());
    }
}
