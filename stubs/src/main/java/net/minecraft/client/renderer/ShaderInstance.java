package net.minecraft.client.renderer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.GsonHelper;

/**
 * Stand-in for Minecraft's ShaderInstance: reads "assets/&lt;ns&gt;/shaders/core/&lt;name&gt;.json" from the class path
 * (the client's resource packs) and the vertex and fragment programs it names, as Minecraft does, failing with
 * FileNotFoundException on a missing one; Minecraft's own programs are the game's and count as present. Compiles nothing.
 */
public class ShaderInstance {
    private final String name;

    /** Named as Forge names it: the path alone for Minecraft's own shaders, the whole id for a mod's. */
    public ShaderInstance(ResourceManager resources, ResourceLocation location, VertexFormat format) throws IOException {
        this.name = location.m_135827_().equals("minecraft") ? location.m_135815_() : location.toString();
        JsonObject json;
        try (InputStream in = open(location, ".json")) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        program(GsonHelper.m_13906_(json, "vertex"), ".vsh");
        program(GsonHelper.m_13906_(json, "fragment"), ".fsh");
    }

    /** A program named "name" is Minecraft's, "ns:name" a pack's, as Forge resolves them. */
    private static void program(String name, String extension) throws IOException {
        ResourceLocation id = new ResourceLocation(name);
        if (!id.m_135827_().equals("minecraft")) open(id, extension).close();
    }

    private static InputStream open(ResourceLocation shader, String extension) throws FileNotFoundException {
        String path = "shaders/core/" + shader.m_135815_() + extension;
        InputStream in = ShaderInstance.class.getClassLoader().getResourceAsStream("assets/" + shader.m_135827_() + "/" + path);
        if (in == null) throw new FileNotFoundException(shader.m_135827_() + ":" + path);
        return in;
    }

    public String m_173365_() { return name; }
}
