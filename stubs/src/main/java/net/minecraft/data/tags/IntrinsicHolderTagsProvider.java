package net.minecraft.data.tags;

import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistry;
import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's IntrinsicHolderTagsProvider: tags whose entries are added as the registered values themselves. */
public abstract class IntrinsicHolderTagsProvider<T> extends TagsProvider<T> {
    /**
     * Minecraft's constructor also takes a function from value to key; here ids come from the
     * Forge registry found by registryKey.
     */
    protected IntrinsicHolderTagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId, @Nullable ExistingFileHelper existingFileHelper) {
        super(output, registryKey, lookupProvider, modId, existingFileHelper);
    }

    @Override
    protected IntrinsicTagAppender<T> m_206424_(TagKey<T> tag) {
        return new IntrinsicTagAppender<>(super.m_206424_(tag), ForgeRegistry.byKey(registryKey));
    }

    public static class IntrinsicTagAppender<T> extends TagAppender<T> {
        private final ForgeRegistry<T> registry;

        IntrinsicTagAppender(TagAppender<T> appender, ForgeRegistry<T> registry) {
            super(appender.values);
            this.registry = registry;
        }

        /** Adds a value by its registry id. */
        public IntrinsicTagAppender<T> m_255245_(T value) {
            values.add(registry.getKey(value).toString());
            return this;
        }
    }
}
