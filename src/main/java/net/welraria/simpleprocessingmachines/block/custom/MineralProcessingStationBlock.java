/*
 * Defines a full-cube mineral processing station. It creates a MineralProcessingStationBlockEntity
 * for each placement and hands ticking to that entity's tick only where pLevel.f_46443_ is false.
 * It also supplies two animated particle entries built from shared offset constants.
 */
package net.welraria.simpleprocessingmachines.block.custom;

import java.util.List;

import net.welraria.simpleprocessingmachines.block.entity.AbstractMachineBlockEntity;
import net.welraria.simpleprocessingmachines.block.entity.MineralProcessingStationBlockEntity;
import net.welraria.simpleprocessingmachines.block.entity.SPMBlockEntities;
import net.welraria.simpleprocessingmachines.util.SimpleParticleTypeCoordWrapper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class MineralProcessingStationBlock extends AbstractMachineBlock {
    /**
     * A full 0–16 box on every axis, returned by m_5940_.
     */
    public static final VoxelShape SHAPE = Block.m_49796_(0d, 0d, 0d, 16d, 16d, 16d);
    /**
     * These offsets and ranges feed both particle entries. XZ_PARTICLE_CENTER_FACTOR and
     * XZ_PARTICLE_WIDTH_RANGE are equal and opposite, -0.325 and 0.325.
     */
    private static final double X_PARTICLE_OFFSET = 0.5d;
    private static final double Y_PARTICLE_OFFSET = 0.5d;
    private static final double Z_PARTICLE_OFFSET = 0.02d;
    private static final double XZ_PARTICLE_CENTER_FACTOR = -0.325d;
    private static final double XZ_PARTICLE_WIDTH_RANGE = 0.325d;
    private static final double Y_PARTICLE_RANGE = 0.3d;

    public MineralProcessingStationBlock() {
        super(MapColor.f_283947_, NoteBlockInstrument.BASEDRUM, 3.5F, 6.0F, 13);
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new MineralProcessingStationBlockEntity(pPos, pState);
    }

    @Override
    public VoxelShape m_5940_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        return SHAPE;
    }

    @Override
    protected Class<? extends AbstractMachineBlockEntity> getInstanceClass() {
        return MineralProcessingStationBlockEntity.class;
    }

    /**
     * Works like the crystallizing station: there is no ticker when pLevel.f_46443_ is true.
     * Otherwise the registered MINERAL_PROCESSING_STATION_BE type and a lambda that forwards to
     * the entity's tick are passed to m_152132_.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level pLevel, BlockState pState, BlockEntityType<T> pBlockEntityType) {
        if (pLevel.f_46443_) {
            return null;
        }
        return m_152132_(pBlockEntityType, SPMBlockEntities.MINERAL_PROCESSING_STATION_BE.get(), (level, pos, state, blockEntity) ->
                blockEntity.tick(level, pos, state));
    }

    /**
     * Builds a new two-entry unmodifiable list on each call. The two entries are identical except
     * for the particle type, f_123762_ versus f_123744_, and two zero arguments sit between the
     * width range and Y_PARTICLE_RANGE.
     */
    @Override
    protected List<SimpleParticleTypeCoordWrapper> getAnimatedParticles() {
        return List.of(
                new SimpleParticleTypeCoordWrapper(X_PARTICLE_OFFSET, Y_PARTICLE_OFFSET, Z_PARTICLE_OFFSET, XZ_PARTICLE_CENTER_FACTOR,
                        XZ_PARTICLE_WIDTH_RANGE, 0d, 0d, Y_PARTICLE_RANGE,
                        ParticleTypes.f_123762_),
                new SimpleParticleTypeCoordWrapper(X_PARTICLE_OFFSET, Y_PARTICLE_OFFSET, Z_PARTICLE_OFFSET, XZ_PARTICLE_CENTER_FACTOR,
                        XZ_PARTICLE_WIDTH_RANGE, 0d, 0d, Y_PARTICLE_RANGE,
                        ParticleTypes.f_123744_)
        );
    }
}
