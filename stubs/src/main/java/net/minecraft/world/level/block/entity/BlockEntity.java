package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Stand-in for Minecraft's BlockEntity, with Forge's capability and lifecycle hooks. The level and position
 * are kept under both names the mod uses. The host calls the SRG names (m_183515_, m_142466_), which forward
 * to the readable ones holding the defaults, so overrides under either name run once.
 */
public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level level;
    protected Level f_58857_;
    protected final BlockPos worldPosition;
    protected final BlockPos f_58858_;
    private BlockState blockState;
    protected boolean remove;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        this.type = type;
        this.worldPosition = pos;
        this.f_58858_ = pos;
        this.blockState = blockState;
    }

    public BlockEntityType<?> getType() { return type; }

    public Level m_58904_() { return level; }
    public Level getLevel() { return m_58904_(); }

    public void setLevel(Level level) {
        this.level = level;
        this.f_58857_ = level;
    }

    public BlockPos m_58899_() { return worldPosition; }
    public BlockPos getBlockPos() { return m_58899_(); }
    public BlockState m_58900_() { return blockState; }
    public BlockState getBlockState() { return m_58900_(); }

    public void setBlockState(BlockState blockState) {
        this.blockState = blockState;
    }

    public boolean m_58901_() { return remove; }

    public void m_7651_() {
        this.remove = true;
        invalidateCaps();
    }

    public void clearRemoved() {
        this.remove = false;
    }

    public void m_6596_() {
        if (level != null) m_155232_(level, worldPosition, blockState);
    }
    public void setChanged() { m_6596_(); }

    /** Marks the chunk for saving; the stand-in saves block entities on demand, so nothing is left to mark. */
    protected static void m_155232_(Level level, BlockPos pos, BlockState state) {
    }
    protected static void setChanged(Level level, BlockPos pos, BlockState state) { m_155232_(level, pos, state); }

    protected void m_183515_(CompoundTag tag) { saveAdditional(tag); }
    protected void saveAdditional(CompoundTag tag) {}

    public void m_142466_(CompoundTag tag) { load(tag); }
    public void load(CompoundTag tag) {}

    public CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public Packet<ClientGamePacketListener> getUpdatePacket() { return null; }

    public CompoundTag getUpdateTag() { return new CompoundTag(); }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return LazyOptional.empty(); }

    public final <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }

    public void onLoad() {}

    public void invalidateCaps() {}

    public void reviveCaps() {}
}
