package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;

/**
 * Stand-in for Forge's ForgeRegistry: ids to values and back, in registration order. A registry with a
 * default key answers unknown ids with that key's value, as Forge's item, block and fluid registries do.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();
    private final ResourceKey<Registry<V>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(String name, String defaultKey) {
        this.key = ResourceKey.createRegistryKey(new ResourceLocation(name));
        this.defaultKey = defaultKey == null ? null : new ResourceLocation(defaultKey);
        REGISTRIES.put(key, this);
    }

    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> byKey(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) REGISTRIES.get(key);
    }

    public static Collection<ForgeRegistry<?>> all() {
        return REGISTRIES.values();
    }

    /**
     * Registration stays open here, whereas Forge throws once a registry is locked after loading.
     */
    public <T extends V> T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    @Override
    public ResourceLocation getKey(V value) {
        Bootstrap.bootStrap();
        ResourceLocation id = byValue.get(value);
        return id == null ? defaultKey : id;
    }

    @Override
    public V getValue(ResourceLocation id) {
        Bootstrap.bootStrap();
        V value = byId.get(id);
        return value == null && defaultKey != null ? byId.get(defaultKey) : value;
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        Bootstrap.bootStrap();
        return byId.containsKey(id);
    }

    @Override
    public Collection<V> getValues() {
        Bootstrap.bootStrap();
        return Collections.unmodifiableCollection(byId.values());
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        Bootstrap.bootStrap();
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }
}
