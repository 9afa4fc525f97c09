package net.minecraft.tags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's TagKey: an interned (registry, tag id) record. */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation f_203868_) {
    private static final Map<String, TagKey<?>> VALUES = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        // Keys stay in this map forever, whereas Minecraft interns tag keys weakly.
        return (TagKey<T>) VALUES.computeIfAbsent(registry.location() + "/" + location, k -> new TagKey<>(registry, location));
    }
}
