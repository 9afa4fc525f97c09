package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Minecraft's GsonHelper: typed JSON member access with Minecraft's error messages. */
public class GsonHelper {
    /**
     * Unlike Minecraft, these descriptions leave out the shortened copy of the value it appends in
     * parentheses, and say plain "null" for both a missing member and a JSON null.
     */
    private static String typeOf(JsonElement e) {
        if (e == null || e.isJsonNull()) return "null";
        if (e.isJsonArray()) return "an array";
        if (e.isJsonObject()) return "an object";
        if (e.getAsJsonPrimitive().isNumber()) return "a number";
        if (e.getAsJsonPrimitive().isBoolean()) return "a boolean";
        return e.toString();
    }

    private static JsonElement member(JsonObject json, String key, String expected) {
        if (!json.has(key)) throw new JsonSyntaxException("Missing " + key + ", expected to find " + expected);
        return json.get(key);
    }

    public static boolean m_13885_(JsonObject json, String key) {
        return json.has(key) && json.get(key).isJsonArray();
    }

    public static boolean m_144772_(JsonObject json, String key) {
        return json.has(key) && json.get(key).isJsonObject();
    }

    public static String m_13805_(JsonElement e, String name) {
        if (e.isJsonPrimitive()) return e.getAsString();
        throw new JsonSyntaxException("Expected " + name + " to be a string, was " + typeOf(e));
    }

    public static String m_13906_(JsonObject json, String key) {
        return m_13805_(member(json, key, "a string"), key);
    }

    public static String m_13851_(JsonObject json, String key, String fallback) {
        return json.has(key) ? m_13805_(json.get(key), key) : fallback;
    }

    public static boolean m_13912_(JsonObject json, String key) {
        JsonElement e = member(json, key, "a Boolean");
        if (e.isJsonPrimitive()) return e.getAsBoolean();
        throw new JsonSyntaxException("Expected " + key + " to be a Boolean, was " + typeOf(e));
    }

    public static boolean m_13855_(JsonObject json, String key, boolean fallback) {
        return json.has(key) ? m_13912_(json, key) : fallback;
    }

    public static int m_13927_(JsonObject json, String key) {
        JsonElement e = member(json, key, "a Int");
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return e.getAsInt();
        throw new JsonSyntaxException("Expected " + key + " to be a Int, was " + typeOf(e));
    }

    public static int m_13824_(JsonObject json, String key, int fallback) {
        return json.has(key) ? m_13927_(json, key) : fallback;
    }

    public static float m_13915_(JsonObject json, String key) {
        JsonElement e = member(json, key, "a Float");
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return e.getAsFloat();
        throw new JsonSyntaxException("Expected " + key + " to be a Float, was " + typeOf(e));
    }

    public static JsonObject m_13930_(JsonObject json, String key) {
        JsonElement e = member(json, key, "a JsonObject");
        if (e.isJsonObject()) return e.getAsJsonObject();
        throw new JsonSyntaxException("Expected " + key + " to be a JsonObject, was " + typeOf(e));
    }

    public static JsonArray m_13933_(JsonObject json, String key) {
        JsonElement e = member(json, key, "a JsonArray");
        if (e.isJsonArray()) return e.getAsJsonArray();
        throw new JsonSyntaxException("Expected " + key + " to be a JsonArray, was " + typeOf(e));
    }

    public static Item m_13909_(JsonObject json, String key) {
        String id = m_13906_(json, key);
        ResourceLocation location = new ResourceLocation(id);
        if (!ForgeRegistries.ITEMS.containsKey(location)) throw new JsonSyntaxException("Expected " + key + " to be an item, was unknown string '" + id + "'");
        return ForgeRegistries.ITEMS.getValue(location);
    }
}
