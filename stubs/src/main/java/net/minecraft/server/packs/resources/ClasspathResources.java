package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for the data packs of a Minecraft server: every "data/&lt;namespace&gt;/&lt;dir&gt;/**.json" on the
 * class path (folders and jars), keyed by "namespace:path" without the folder and ".json".
 */
public final class ClasspathResources {
    private ClasspathResources() {}

    public static Map<ResourceLocation, JsonElement> listJson(String dir) {
        Map<ResourceLocation, JsonElement> out = new TreeMap<>(ResourceLocation::compareTo);
        try {
            Enumeration<URL> roots = ClasspathResources.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("file")) {
                    Path data = Paths.get(root.toURI());
                    try (Stream<Path> files = Files.walk(data)) {
                        for (Path file : (Iterable<Path>) files::iterator) {
                            String relative = data.relativize(file).toString().replace('\\', '/');
                            ResourceLocation id = idOf(relative, dir);
                            if (id != null) {
                                try (InputStream in = Files.newInputStream(file)) {
                                    // If two class path roots hold the same id, the one the class
                                    // loader lists last wins. Minecraft instead merges tag files
                                    // from all packs.
                                    out.put(id, parse(in));
                                }
                            }
                        }
                    }
                } else if (root.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (JarEntry entry : (Iterable<JarEntry>) jar.stream()::iterator) {
                        if (!entry.getName().startsWith("data/")) continue;
                        ResourceLocation id = idOf(entry.getName().substring(5), dir);
                        if (id != null) {
                            try (InputStream in = jar.getInputStream(entry)) {
                                out.put(id, parse(in));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** One data file, "data/&lt;ns&gt;/&lt;dir&gt;/&lt;path&gt;.json", or null when no pack has it. */
    public static JsonElement readJson(String dir, ResourceLocation id) {
        URL url = ClasspathResources.class.getClassLoader().getResource("data/" + id.m_135827_() + "/" + dir + "/" + id.m_135815_() + ".json");
        if (url == null) return null;
        try (InputStream in = url.openStream()) {
            return parse(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static ResourceLocation idOf(String relative, String dir) {
        int slash = relative.indexOf('/');
        if (slash < 0 || !relative.endsWith(".json")) return null;
        String namespace = relative.substring(0, slash);
        String rest = relative.substring(slash + 1);
        if (!rest.startsWith(dir + "/")) return null;
        return new ResourceLocation(namespace, rest.substring(dir.length() + 1, rest.length() - 5));
    }

    private static JsonElement parse(InputStream in) {
        // A malformed file throws here and aborts the whole listing, whereas Minecraft's JSON
        // reload logs the file and skips it.
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
}
