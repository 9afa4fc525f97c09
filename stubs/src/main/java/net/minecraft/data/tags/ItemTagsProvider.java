package net.minecraft.data.tags;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;
import org.jetbrains.annotations.Nullable;

/** Stand-in for Minecraft's ItemTagsProvider (Forge's constructor): item tags, built once the block tags they may copy are. */
public abstract class ItemTagsProvider extends IntrinsicHolderTagsProvider<Item> {
    /**
     * Only awaited here; Minecraft also reads it to fill item tags copied from block tags, which
     * this stub cannot copy.
     */
    private final CompletableFuture<TagsProvider.TagLookup<Block>> blockTags;

    public ItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, CompletableFuture<TagsProvider.TagLookup<Block>> blockTags, String modId, @Nullable ExistingFileHelper existingFileHelper) {
        super(output, Registries.ITEM, lookupProvider, modId, existingFileHelper);
        this.blockTags = blockTags;
    }

    @Override
    public void run() throws IOException {
        blockTags.join();
        super.run();
    }
}
