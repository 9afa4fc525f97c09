package net.minecraft.tags;

import com.google.gson.JsonElement;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ClasspathResources;

/**
 * Stand-in for Minecraft's tag loading: reads data/&lt;ns&gt;/tags/&lt;registry dir&gt;/*.json from the data packs on the class
 * path and resolves "#tag" entries, once on first use and again on {@link #reload()}.
 */
public final class TagLoader {
    private static Map<String, Map<ResourceLocation, JsonElement>> files = new HashMap<>();
    private static final Map<TagKey<?>, Set<ResourceLocation>> resolved = new HashMap<>();
    private static int generation;

    private TagLoader() {}

    public static synchronized void reload() {
        files = new HashMap<>();
        resolved.clear();
        generation++;
    }

    /** Grows each time tags are reloaded, so that caches built from tags know to rebuild. */
    public static int generation() { return generation; }

    /** The folder of a registry's tags: tags/blocks, tags/items, tags/fluids, else tags/&lt;registry&gt;. */
    public static String dirOf(ResourceKey<?> registry) {
        String path = registry.location().getPath();
        return switch (path) {
            case "item", "block", "fluid" -> "tags/" + path + "s";
            default -> "tags/" + path;
        };
    }

    /** The ids of the tag's members, nested tags resolved; empty for an unknown tag. */
    public static synchronized Set<ResourceLocation> values(TagKey<?> tag) {
        Set<ResourceLocation> out = resolved.get(tag);
        if (out != null) return out;
        out = new LinkedHashSet<>();
        resolved.put(tag, out);
        JsonElement json = files.computeIfAbsent(dirOf(tag.registry()), ClasspathResources::listJson).get(tag.f_203868_());
        if (json != null) {
            for (JsonElement entry : json.getAsJsonObject().getAsJsonArray("values")) {
                String id = entry.isJsonObject() ? entry.getAsJsonObject().get("id").getAsString() : entry.getAsString();
                if (id.startsWith("#")) {
                    out.addAll(values(TagKey.m_203882_(tag.registry(), new ResourceLocation(id.substring(1)))));
                } else {
                    out.add(new ResourceLocation(id));
                }
            }
        }
        return out;
    }

    public static boolean contains(TagKey<?> tag, ResourceLocation id) {
        return values(tag).contains(id);
    }
}
