package net.minecraft.data.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraftforge.common.data.ExistingFileHelper;
import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Minecraft's TagsProvider (with Forge's mod id and file helper): the tags a mod adds entries to, each
 * written as {"values": [...]} to data/&lt;ns&gt;/tags/&lt;registry folder&gt;/&lt;path&gt;.json.
 */
public abstract class TagsProvider<T> implements DataProvider {
    protected final ResourceKey<? extends Registry<T>> registryKey;
    private final PackOutput.PathProvider pathProvider;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final Map<ResourceLocation, JsonArray> builders = new LinkedHashMap<>();
    private final CompletableFuture<TagLookup<T>> contentsDone = new CompletableFuture<>();

    /**
     * modId and existingFileHelper are ignored here, while Forge uses the file helper to check
     * that the tags and elements added to a tag exist.
     */
    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId, @Nullable ExistingFileHelper existingFileHelper) {
        this.registryKey = registryKey;
        this.pathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, TagLoader.dirOf(registryKey));
        this.lookupProvider = lookupProvider;
    }

    protected abstract void m_6577_(HolderLookup.Provider provider);

    protected TagAppender<T> m_206424_(TagKey<T> tag) {
        return new TagAppender<>(builders.computeIfAbsent(tag.f_203868_(), id -> new JsonArray()));
    }

    /** Completes once this provider has built its tags, with which tags it defines. */
    public CompletableFuture<TagLookup<T>> contentsGetter() { return contentsDone; }

    @Override
    public void run() throws IOException {
        builders.clear();
        m_6577_(lookupProvider.join());
        contentsDone.complete(tag -> builders.containsKey(tag.f_203868_()));
        for (Map.Entry<ResourceLocation, JsonArray> tag : builders.entrySet()) {
            JsonObject json = new JsonObject();
            json.add("values", tag.getValue());
            DataProvider.saveStable(json, pathProvider.json(tag.getKey()));
        }
    }

    public static class TagAppender<T> {
        protected final JsonArray values;

        protected TagAppender(JsonArray values) {
            this.values = values;
        }

        public TagAppender<T> m_206428_(TagKey<T> tag) {
            values.add("#" + tag.f_203868_());
            return this;
        }
    }

    /** Whether a provider defines a tag. */
    public interface TagLookup<T> extends Predicate<TagKey<T>> {}
}
