package net.minecraftforge.client.model.generators;

import com.google.common.base.Preconditions;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.data.ExistingFileHelper;

/** Stand-in for Forge's ModelBuilder: a generated model, its parent and its textures, each of which must exist. */
public class ModelBuilder<T extends ModelBuilder<T>> extends ModelFile {
    private ModelFile parent;
    private final Map<String, String> textures = new LinkedHashMap<>();
    private final ExistingFileHelper existingFileHelper;

    protected ModelBuilder(ResourceLocation outputLocation, ExistingFileHelper existingFileHelper) {
        super(outputLocation);
        this.existingFileHelper = existingFileHelper;
    }

    @SuppressWarnings("unchecked")
    public T parent(ModelFile parent) {
        parent.assertExistence();
        this.parent = parent;
        return (T) this;
    }

    @Override
    protected boolean exists() { return true; }

    @SuppressWarnings("unchecked")
    public T texture(String key, ResourceLocation texture) {
        Preconditions.checkArgument(existingFileHelper.exists(texture, ".png", "textures"),
                "Texture %s does not exist in any known resource pack", texture);
        textures.put(key, texture.toString());
        return (T) this;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        if (parent != null) json.addProperty("parent", parent.getLocation().toString());
        if (!textures.isEmpty()) {
            JsonObject texturesJson = new JsonObject();
            textures.forEach(texturesJson::addProperty);
            json.add("textures", texturesJson);
        }
        return json;
    }
}
