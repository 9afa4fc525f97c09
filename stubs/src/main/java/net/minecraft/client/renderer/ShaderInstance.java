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
 * (the client's resource packs), as Minecraft does, failing with FileNotFoundException when it is absent; the file must
 * name a vertex and a fragment program. Compiles nothing.
 */
public class ShaderInstance {
    private final String name;

    /** Named as Forge names it: the path alone for Minecraft's own shaders, the whole id for a mod's. */
    public ShaderInstance(ResourceManager resources, ResourceLocation location, VertexFormat format) throws IOException {
        this.name = location.m_135827_().equals("minecraft") ? location.m_135815_() : location.toString();
        String path = "shaders/core/" + location.m_135815_() + ".json";
        InputStream in = ShaderInstance.class.getClassLoader().getResourceAsStream("assets/" + location.m_135827_() + "/" + path);
        if (in == null) throw new FileNotFoundException(location.m_135827_() + ":" + path);
        try (in) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            GsonHelper.m_13906_(json, "vertex");
            GsonHelper.m_13906_(json, "fragment");
        }
    }

    public String m_173365_() { return name; }
}
