package net.minecraft.resources;

/** Stand-in for Minecraft's ResourceLocation: a namespaced id "namespace:path". */
public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        // Minecraft throws its own ResourceLocationException for a bad character; this stub throws
        // IllegalArgumentException instead.
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+"))
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public ResourceLocation(String id) {
        // An id that starts with ':' throws here because its empty namespace fails the check,
        // whereas Minecraft reads it as the minecraft namespace.
        this(id.indexOf(':') >= 0 ? id.substring(0, id.indexOf(':')) : "minecraft",
                id.indexOf(':') >= 0 ? id.substring(id.indexOf(':') + 1) : id);
    }

    /** Whether the id makes a location: "namespace:path" (or a bare path) of the allowed characters. */
    public static boolean m_135830_(String id) {
        int colon = id.indexOf(':');
        return (colon > 0 ? id.substring(0, colon) : "minecraft").matches("[a-z0-9_.-]+") && id.substring(colon + 1).matches("[a-z0-9_./-]+");
    }

    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }
    public String getPath() { return path; }

    public ResourceLocation m_246208_(String prefix) {
        return new ResourceLocation(namespace, prefix + path);
    }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
