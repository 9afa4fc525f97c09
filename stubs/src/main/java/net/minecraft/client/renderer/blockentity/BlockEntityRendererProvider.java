package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Stand-in for Minecraft's BlockEntityRendererProvider: here only the context block entity renderers are made with. */
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    /** What block entity renderers share: the item renderer. */
    class Context {
        private final ItemRenderer itemRenderer;

        public Context(ItemRenderer itemRenderer) {
            this.itemRenderer = itemRenderer;
        }

        public ItemRenderer m_234447_() { return itemRenderer; }
    }
}
