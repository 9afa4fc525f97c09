package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.util.profiling.ProfilerFiller;

/** Stand-in for Minecraft's PreparableReloadListener: prepares, waits at the barrier for the others, then applies. */
public interface PreparableReloadListener {
    CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager resourceManager, ProfilerFiller preparationsProfiler,
                                    ProfilerFiller reloadProfiler, Executor backgroundExecutor, Executor gameExecutor);

    interface PreparationBarrier {
        <T> CompletableFuture<T> m_6769_(T value);
    }
}
