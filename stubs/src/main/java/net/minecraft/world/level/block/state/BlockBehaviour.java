package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Stand-in for Minecraft's BlockBehaviour: a block's overridable reactions, with vanilla defaults. */
public abstract class BlockBehaviour {
    private static final VoxelShape FULL_BLOCK = Shapes.box(0, 0, 0, 16, 16, 16);
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return FULL_BLOCK;
    }

    /**
     * Always the outline shape here; vanilla returns an empty shape for blocks made without
     * collision.
     */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return m_5940_(state, level, pos, context);
    }

    public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.box(0, 0, 0, 0, 0, 0);
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Vanilla: a block entity goes with its block. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (state.hasBlockEntity() && !state.m_60713_(newState.m_60734_())) level.removeBlockEntity(pos);
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    public boolean m_7278_(BlockState state) {
        return false;
    }

    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        return 0;
    }

    public static class Properties {
        MapColor mapColor;
        NoteBlockInstrument instrument;
        float destroyTime;
        float explosionResistance;
        boolean requiresCorrectToolForDrops;
        boolean canOcclude = true;
        ToIntFunction<BlockState> lightEmission = state -> 0;

        public static Properties m_284310_() { return new Properties(); }
        public Properties m_284180_(MapColor mapColor) { this.mapColor = mapColor; return this; }
        public Properties m_280658_(NoteBlockInstrument instrument) { this.instrument = instrument; return this; }
        public Properties m_60999_() { this.requiresCorrectToolForDrops = true; return this; }
        public Properties m_60955_() { this.canOcclude = false; return this; }
        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) { this.lightEmission = lightEmission; return this; }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0, explosionResistance);
            return this;
        }
    }

    /** Stand-in for Minecraft's BlockStateBase: what a state answers about its block. */
    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        public Block m_60734_() { return owner; }
        public boolean m_60713_(Block block) { return owner == block; }
        public boolean m_60795_() { return owner.isAir(); }
        public boolean hasBlockEntity() { return owner instanceof net.minecraft.world.level.block.EntityBlock; }
        public RenderShape m_60799_() { return owner.m_7514_((BlockState) this); }
        public int getLightEmission() { return owner.properties.lightEmission.applyAsInt((BlockState) this); }
        /** What a comparator asks first: whether the block gives a signal, then the signal. */
        public boolean m_60807_() { return owner.m_7278_((BlockState) this); }
        public int m_60674_(Level level, BlockPos pos) { return owner.m_6782_((BlockState) this, level, pos); }
    }
}
