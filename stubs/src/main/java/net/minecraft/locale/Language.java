package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's Language: en_us translations from every assets/&lt;ns&gt;/lang/en_us.json on the class path. */
public final class Language {
    private static Map<String, String> translations;

    private Language() {}

    public static synchronized String getOrDefault(String key) {
        if (translations == null) {
            translations = new HashMap<>();
            // Only these two namespaces' en_us files are read, once; Minecraft's client loads
            // every pack's files for the chosen language.
            for (String namespace : new String[]{"minecraft", "simpleprocessingmachines"}) {
                try {
                    Enumeration<URL> files = Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
                    while (files.hasMoreElements()) {
                        try (InputStreamReader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet())
                                translations.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return translations.getOrDefault(key, key);
    }
}
