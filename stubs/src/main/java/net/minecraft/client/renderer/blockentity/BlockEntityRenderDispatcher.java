package net.minecraft.client.renderer.blockentity;

import java.util.Map;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Stand-in for Minecraft's BlockEntityRenderDispatcher: the renderer of each block entity, made afresh when resources load. */
public class BlockEntityRenderDispatcher {
    private final ItemRenderer itemRenderer;
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = Map.of();

    public BlockEntityRenderDispatcher(ItemRenderer itemRenderer) {
        this.itemRenderer = itemRenderer;
    }

    /** What reloading the resources does: the registered providers make new renderers. */
    public void onResourceManagerReload() {
        renderers = BlockEntityRenderers.m_173598_(new BlockEntityRendererProvider.Context(itemRenderer));
    }

    /** The renderer for a block entity's type, or null if it has none. */
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> m_112265_(E blockEntity) {
        return (BlockEntityRenderer<E>) renderers.get(blockEntity.getType());
    }
}
