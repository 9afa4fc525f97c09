package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

/** Stand-in for Minecraft's BlockItem: the item that places its block. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        Block.BY_BLOCK.put(block, this);
    }

    public Block m_40614_() { return block; }

    /** Places the block in the state the block chooses, fires Forge's place event and uses up one item. */
    public InteractionResult place(BlockPlaceContext context, ItemStack stack) {
        BlockState state = block.m_5573_(context);
        if (state == null || !context.m_43725_().m_7731_(context.m_8083_(), state, 11)) return InteractionResult.FAIL;
        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(context.m_43725_(), context.m_8083_(), state, context.m_43723_()));
        if (context.m_43723_() == null || !context.m_43723_().m_7500_()) stack.m_41774_(1);
        return InteractionResult.SUCCESS;
    }
}
