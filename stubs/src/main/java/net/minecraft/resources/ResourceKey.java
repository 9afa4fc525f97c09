package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

/** Stand-in for Minecraft's ResourceKey: an interned (registry id, element id) pair. */
public class ResourceKey<T> {
    /**
     * Keys are held strongly and never dropped; Minecraft holds its interned keys weakly.
     */
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(registry.location + "/" + location, k -> new ResourceKey<>(registry.location, location));
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return (ResourceKey<Registry<T>>) VALUES.computeIfAbsent("minecraft:root/" + location, k -> new ResourceKey<>(new ResourceLocation("root"), location));
    }

    public ResourceLocation m_135782_() { return location; }
    public ResourceLocation location() { return location; }
    public ResourceLocation registry() { return registryName; }

    @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
