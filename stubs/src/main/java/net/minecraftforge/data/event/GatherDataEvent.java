package net.minecraftforge.data.event;

import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's GatherDataEvent: fired on the mod bus so the mod adds its data providers to the generator. */
public class GatherDataEvent extends Event {
    private final DataGenerator generator;
    private final ExistingFileHelper existingFileHelper;
    /**
     * Already completed with a provider that overrides nothing, whereas Forge's future completes
     * with the game's real registry lookup.
     */
    private final CompletableFuture<HolderLookup.Provider> lookupProvider = CompletableFuture.completedFuture(new HolderLookup.Provider() {});
    private final boolean server;
    private final boolean client;

    public GatherDataEvent(DataGenerator generator, boolean server, boolean client, ExistingFileHelper existingFileHelper) {
        this.generator = generator;
        this.existingFileHelper = existingFileHelper;
        this.server = server;
        this.client = client;
    }

    public DataGenerator getGenerator() { return generator; }
    public ExistingFileHelper getExistingFileHelper() { return existingFileHelper; }
    public CompletableFuture<HolderLookup.Provider> getLookupProvider() { return lookupProvider; }
    public boolean includeServer() { return server; }
    public boolean includeClient() { return client; }
}
