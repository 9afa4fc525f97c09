package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;

/** Stand-in for Minecraft's Holder: a registered value with its key, answering key and tag membership. */
public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> m_203543_();

    default boolean m_203565_(ResourceKey<T> key) {
        return m_203543_().map(k -> k == key).orElse(false);
    }

    /**
     * Asks TagLoader by id; Minecraft checks the tags bound to the holder.
     */
    default boolean m_203656_(TagKey<T> tag) {
        return m_203543_().map(k -> TagLoader.contains(tag, k.location())).orElse(false);
    }

    static <T> Holder<T> reference(ResourceKey<T> key, T value) {
        return new Holder<>() {
            public T value() { return value; }
            public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }
        };
    }
}
