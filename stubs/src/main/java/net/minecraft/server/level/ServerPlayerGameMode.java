package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

/** Stand-in for Minecraft's ServerPlayerGameMode: what a player's right click and block breaking do on the server. */
public class ServerPlayerGameMode {
    private final ServerPlayer player;

    ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** Uses the block aimed at unless sneaking with an item; otherwise places a held block item against the face hit. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.m_8055_(pos);
        boolean bypass = player.m_6144_() && !stack.m_41619_();
        if (!bypass) {
            InteractionResult result = state.m_60734_().m_6227_(state, level, pos, player, hand, hit);
            if (result.consumesAction()) return result;
        }
        if (stack.m_41720_() instanceof BlockItem blockItem) {
            return blockItem.place(new BlockPlaceContext(level, player, pos.m_121945_(hit.getDirection())), stack);
        }
        return InteractionResult.PASS;
    }

    /** Breaks a block as a player: Forge's break event, then removal, then the block's own drops unless creative. */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return false;
        boolean removed = level.removeBlock(pos);
        if (removed && !player.m_7500_()) state.m_60734_().dropResources(state, level, pos);
        return removed;
    }
}
