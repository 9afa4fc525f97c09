package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/** Stand-in for Minecraft's ShaderInstance: a named shader program, which the stand-in neither reads nor compiles. */
public class ShaderInstance {
    private final String name;

    /** Named as Forge names it: the path alone for Minecraft's own shaders, the whole id for a mod's. */
    public ShaderInstance(ResourceManager resources, ResourceLocation location, VertexFormat format) {
        this.name = location.m_135827_().equals("minecraft") ? location.m_135815_() : location.toString();
    }

    public String m_173365_() { return name; }
}
