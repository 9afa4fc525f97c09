/*
 * Defines a low crystallizing station block with a fluid tank. Its outline and collision shapes
 * are built once, each by combining boxes. On the server, right-clicks with a held item move fluid
 * between that item and tank 0 of the CrystallizingStationBlockEntity, reached through its
 * FLUID_HANDLER capability. Plain buckets move one FluidType.BUCKET_VOLUME at a time, and
 * capability items move up to that much. Ticking is handed to the entity's tick only where
 * pLevel.f_46443_ is false, and replacing the block with a different one sends removal packets for
 * the entity's data. The particle list is picked from the HAS_FLUID property in m_214162_ and is
 * what getAnimatedParticles then returns, with bubbles only while fluid is present.
 */
package net.welraria.simpleprocessingmachines.block.custom;

import java.util.ArrayList;
import java.util.List;

import net.welraria.simpleprocessingmachines.block.entity.AbstractMachineBlockEntity;
import net.welraria.simpleprocessingmachines.block.entity.CrystallizingStationBlockEntity;
import net.welraria.simpleprocessingmachines.block.entity.SPMBlockEntities;
import net.welraria.simpleprocessingmachines.particle.SPMParticles;
import net.welraria.simpleprocessingmachines.util.SimpleParticleTypeCoordWrapper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

import org.jetbrains.annotations.Nullable;

public class CrystallizingStationBlock extends AbstractMachinePartialBlockWithFluid {
    /**
     * Base slab spans the whole 0–16 footprint and rises to 8 on the vertical axis. Each following
     * constant joins one more box onto the previous one with BooleanOp.f_82695_, so the chain ends
     * in SHAPE.
     */
    private static final VoxelShape SHAPE_BASE = Block.m_49796_(0d, 0d, 0d, 16d, 8d, 16d);
    /**
     * The four ridges form a 1-high rim from 8 to 9. Two strips run along x 0–2 and 14–16, then
     * the strips at z 0–2 and 14–16 span only x 2–14, so the corners are not covered twice.
     */
    private static final VoxelShape SHAPE_WELL_RIDGE1 = Shapes.m_83113_(SHAPE_BASE, Block.m_49796_(0d, 8d, 0d, 2d, 9d, 16d), BooleanOp.f_82695_);
    private static final VoxelShape SHAPE_WELL_RIDGE2 = Shapes.m_83113_(SHAPE_WELL_RIDGE1, Block.m_49796_(14d, 8d, 0d, 16d, 9d, 16d), BooleanOp.f_82695_);
    private static final VoxelShape SHAPE_WELL_RIDGE3 = Shapes.m_83113_(SHAPE_WELL_RIDGE2, Block.m_49796_(2d, 8d, 0d, 14d, 9d, 2d), BooleanOp.f_82695_);
    private static final VoxelShape SHAPE_WELL_RIDGE4 = Shapes.m_83113_(SHAPE_WELL_RIDGE3, Block.m_49796_(2d, 8d, 14d, 14d, 9d, 16d), BooleanOp.f_82695_);
    /**
     * The SUPPORT boxes pair into small L-shaped pieces, one near each corner of the inner 4–12
     * square. Each piece is a 3×2 box plus a 2×1 box on the same 8–9 layer.
     */
    private static final VoxelShape SHAPE_WELL_SUPPORT1 = Shapes.m_83113_(SHAPE_WELL_RIDGE4, Block.m_49796_(4d, 8d, 4d, 7d, 9d, 6d), BooleanOp.f_82695_);
    private static final VoxelShape SHAPE_WELL_SUPPORT1_1 = Shapes.m_83113_(SHAPE_WELL_SUPPORT1, Block.m_49796_(4d, 8d, 6d, 6d, 9d, 7d), BooleanOp.f_82695_);
    private static final VoxelShape SHAPE_WELL_SUPPORT2 = Shapes.m_83113_(SHAPE_WELL_SUPPORT1_1, Block.m_49796_(9d, 8d, 4d, 12d, 9d, 6d), BooleanOp.f_82695_);
    private static final VoxelShape SHAPE_WELL_SUPPORT2_1 = Shapes.m_83113_(SHAPE_WELL_SUPPORT2, Block.m_49796_(10d, 8d, 6d, 12d, 9d, 7d), BooleanOp.f_82695_);
    private static final VoxelShape SHAPE_WELL_SUPPORT3 = Shapes.m_83113_(SHAPE_WELL_SUPPORT2_1, Block.m_49796_(4d, 8d, 10d, 7d, 9d, 12d), BooleanOp.f_82695_);
    private static final VoxelShape SHAPE_WELL_SUPPORT3_1 = Shapes.m_83113_(SHAPE_WELL_SUPPORT3, Block.m_49796_(4d, 8d, 9d, 6d, 9d, 10d), BooleanOp.f_82695_);
    private static final VoxelShape SHAPE_WELL_SUPPORT4 = Shapes.m_83113_(SHAPE_WELL_SUPPORT3_1, Block.m_49796_(9d, 8d, 10d, 12d, 9d, 12d), BooleanOp.f_82695_);
    private static final VoxelShape SHAPE_WELL_SUPPORT4_1 = Shapes.m_83113_(SHAPE_WELL_SUPPORT4, Block.m_49796_(10d, 8d, 9d, 12d, 9d, 10d), BooleanOp.f_82695_);
    /**
     * The last box is a raised centre piece, 6.1 to 9.9 on x and z and 8.5 to 10 vertically, and
     * is the tallest part of the outline.
     */
    private static final VoxelShape SHAPE = Shapes.m_83113_(SHAPE_WELL_SUPPORT4_1, Block.m_49796_(6.1d, 8.5d, 6.1d, 9.9d, 10d, 9.9d), BooleanOp.f_82695_);

    /**
     * Collision uses the base plus one full 0–16 layer from 8 to 9. The gaps inside the rim and
     * between the supports are therefore filled for collision, while the outline keeps them open.
     */
    private static final VoxelShape COLLISION_SHAPE = Shapes.m_83113_(SHAPE_BASE, Block.m_49796_(0d, 8d, 0d, 16d, 9d, 16d), BooleanOp.f_82695_);

    /**
     * One list held by the block object itself. Each m_214162_ call replaces it, so it reflects
     * the state passed in the most recent call.
     */
    private List<SimpleParticleTypeCoordWrapper> particles = new ArrayList<>();

    public CrystallizingStationBlock() {
        super(MapColor.f_283947_, NoteBlockInstrument.BASEDRUM, 3.5F, 6.0F, 11);
    }

    /**
     * Each placed station gets its own CrystallizingStationBlockEntity, which holds the tank used
     * in m_6227_.
     */
    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new CrystallizingStationBlockEntity(pPos, pState);
    }

    @Override
    public VoxelShape m_5940_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        return SHAPE;
    }

    public VoxelShape m_5939_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        return COLLISION_SHAPE;
    }

    @Override
    public VoxelShape m_6079_(BlockState pState, BlockGetter pLevel, BlockPos pPos) {
        return super.m_6079_(pState, pLevel, pPos);
    }

    @Override
    protected Class<? extends AbstractMachineBlockEntity> getInstanceClass() {
        return CrystallizingStationBlockEntity.class;
    }

    /**
     * Returns no ticker when pLevel.f_46443_ is true. Otherwise the registered
     * CRYSTALLIZING_STATION_BE type and a lambda that forwards to the entity's own tick are passed
     * to m_152132_.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level pLevel, BlockState pState, BlockEntityType<T> pBlockEntityType) {
        if (pLevel.f_46443_) {
            return null;
        }
        return m_152132_(pBlockEntityType, SPMBlockEntities.CRYSTALLIZING_STATION_BE.get(), (level, pos, state, blockEntity) ->
                blockEntity.tick(level, pos, state));
    }

    /**
     * Fluid logic runs only when pLevel.f_46443_ is false and the position holds a
     * CrystallizingStationBlockEntity. Every path that does not return SUCCESS falls through to
     * the superclass call at the end.
     */
    @Override
    public InteractionResult m_6227_(BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        if (!pLevel.f_46443_) {
            BlockEntity blockEntity = pLevel.m_7702_(pPos);
            if (blockEntity instanceof CrystallizingStationBlockEntity crystallizingStationBlockEntity) {
                // Placing fluid into tank
                if (pPlayer.m_21120_(pHand).m_41720_() instanceof BucketItem bucketItem) {
                    // A plain BucketItem is checked first. If the entity exposes no FLUID_HANDLER,
                    // control falls through to the capability-item branch below.
                    LazyOptional<IFluidHandler> fluidHandler = crystallizingStationBlockEntity.getCapability(ForgeCapabilities.FLUID_HANDLER, null);
                    if (fluidHandler.isPresent()) {
                        // A bucket whose fluid differs from the empty stack's fluid counts as full
                        // and is poured in. Any other bucket is treated as empty and is filled
                        // from the tank.
                        if (!bucketItem.getFluid().m_6212_(FluidStack.EMPTY.getFluid())) {
                            fluidHandler.ifPresent(handler -> {
                                FluidStack fluidInBE = handler.getFluidInTank(0);
                                // Pours only if the tank is empty, or holds the same fluid with
                                // room for a whole bucket volume. For example, with capacity 4000
                                // holding 3500, 3500 + 1000 = 4500 exceeds 4000, so nothing is
                                // poured and the held bucket stays as it is.
                                if (fluidInBE.isEmpty() || (fluidInBE.getFluid().m_6212_(bucketItem.getFluid()) && fluidInBE.getAmount() + FluidType.BUCKET_VOLUME <= handler.getTankCapacity(0))) {
                                    handler.fill(new FluidStack(bucketItem.getFluid(), FluidType.BUCKET_VOLUME), IFluidHandler.FluidAction.EXECUTE);
                                    // The inventory swap is skipped when pPlayer.m_7500_() is
                                    // true, so that player keeps the held bucket while the tank is
                                    // still filled.
                                    if (!pPlayer.m_7500_()) {
                                        updateInventoryBuckets(pPlayer, new ItemStack(Items.f_42446_));
                                    }
                                }
                            });

                        }
                        // Removing fluid from tank
                        else {
                            fluidHandler.ifPresent(handler -> {
                                FluidStack fluidInBE = handler.getFluidInTank(0);
                                // Needs at least one full FluidType.BUCKET_VOLUME in the tank, so
                                // a tank holding 600 gives back nothing.
                                if (!fluidInBE.isEmpty() && fluidInBE.getAmount() >= FluidType.BUCKET_VOLUME) {
                                    // The filled bucket item comes from the stored fluid's
                                    // m_6859_() and is read before the drain call.
                                    ItemStack returnBucket = new ItemStack(fluidInBE.getFluid().m_6859_());
                                    handler.drain(FluidType.BUCKET_VOLUME, IFluidHandler.FluidAction.EXECUTE);

                                    if (!pPlayer.m_7500_()) {
                                        updateInventoryBuckets(pPlayer, returnBucket);
                                    }
                                }
                            });
                        }

                        // SUCCESS is returned whenever the handler exists, even if no transfer
                        // happened. This means a BucketItem never reaches the capability branch
                        // once a handler is present.
                        return InteractionResult.SUCCESS;
                    }
                }

                // transfer fluid with capability bucket items
                IFluidHandlerItem fluidHandlerHandItem = pPlayer.m_21120_(pHand).getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).resolve().orElse(null);
                if (fluidHandlerHandItem != null) {
                    LazyOptional<IFluidHandler> fluidHandler = crystallizingStationBlockEntity.getCapability(ForgeCapabilities.FLUID_HANDLER, null);
                    if (fluidHandler.isPresent()) {
                        if (pPlayer.m_6144_()) {
                            fluidHandler.ifPresent(handler -> {
                                FluidStack fluidInBE = handler.getFluidInTank(0);
                                // Only the first item tank that already holds the station's fluid
                                // receives anything. Empty item tanks are skipped, so this path
                                // never starts a new fluid in the item.
                                for (int i = 0; i < fluidHandlerHandItem.getTanks(); i++) {
                                    if (!fluidHandlerHandItem.getFluidInTank(i).isEmpty() && fluidHandlerHandItem.getFluidInTank(i).isFluidEqual(fluidInBE)) {
                                        // The amount moved is the smallest of one bucket volume,
                                        // the item tank's free space and the station's stock. For
                                        // example, station 2500 with item space 500 moves 500, and
                                        // station 600 with item space 2000 moves 600.
                                        int fluidInHandRemainingCapacity = fluidHandlerHandItem.getTankCapacity(i) - fluidHandlerHandItem.getFluidInTank(i).getAmount();

                                        if (fluidInBE.getAmount() >= FluidType.BUCKET_VOLUME) {
                                            if (fluidInHandRemainingCapacity >= FluidType.BUCKET_VOLUME) {
                                                fluidHandlerHandItem.fill(handler.drain(FluidType.BUCKET_VOLUME, IFluidHandler.FluidAction.EXECUTE), IFluidHandler.FluidAction.EXECUTE);
                                            } else {
                                                fluidHandlerHandItem.fill(handler.drain(fluidInHandRemainingCapacity, IFluidHandler.FluidAction.EXECUTE), IFluidHandler.FluidAction.EXECUTE);
                                            }
                                        } else {
                                            int amountInBE = fluidInBE.getAmount();
                                            if (fluidInHandRemainingCapacity >= amountInBE) {
                                                fluidHandlerHandItem.fill(handler.drain(amountInBE, IFluidHandler.FluidAction.EXECUTE), IFluidHandler.FluidAction.EXECUTE);
                                            } else {
                                                fluidHandlerHandItem.fill(handler.drain(fluidInHandRemainingCapacity, IFluidHandler.FluidAction.EXECUTE), IFluidHandler.FluidAction.EXECUTE);
                                            }
                                        }
                                        // Stops after the first matching item tank, so one click
                                        // transfers at most once.
                                        break;
                                    }
                                }
                            });
                        } else {
                            fluidHandler.ifPresent(handler -> {
                                FluidStack fluidInBE = handler.getFluidInTank(0);
                                for (int i = 0; i < fluidHandlerHandItem.getTanks(); i++) {
                                    // Here an empty station accepts any fluid from the first
                                    // non-empty item tank, while a station that already holds
                                    // fluid accepts only the same fluid.
                                    if (!fluidHandlerHandItem.getFluidInTank(i).isEmpty() && (fluidInBE.isEmpty() || fluidHandlerHandItem.getFluidInTank(i).isFluidEqual(fluidInBE))) {
                                        int amountInHand = fluidHandlerHandItem.getFluidInTank(i).getAmount();

                                        // Mirrors the sneaking branch: the drained amount is the
                                        // smallest of one bucket volume, the item tank's contents
                                        // and the station's free space. For example, capacity 4000
                                        // holding 3700 leaves 300, so an item holding 1000 gives
                                        // up 300 and one holding 200 gives up 200.
                                        if (handler.getTankCapacity(0) - fluidInBE.getAmount() >= FluidType.BUCKET_VOLUME) {
                                            if (amountInHand >= FluidType.BUCKET_VOLUME) {
                                                handler.fill(fluidHandlerHandItem.drain(FluidType.BUCKET_VOLUME, IFluidHandler.FluidAction.EXECUTE), IFluidHandler.FluidAction.EXECUTE);
                                            } else {
                                                handler.fill(fluidHandlerHandItem.drain(amountInHand, IFluidHandler.FluidAction.EXECUTE), IFluidHandler.FluidAction.EXECUTE);
                                            }
                                        } else {
                                            int amountToFill = handler.getTankCapacity(0) - fluidInBE.getAmount();
                                            if (amountInHand >= amountToFill) {
                                                handler.fill(fluidHandlerHandItem.drain(amountToFill, IFluidHandler.FluidAction.EXECUTE), IFluidHandler.FluidAction.EXECUTE);
                                            } else {
                                                handler.fill(fluidHandlerHandItem.drain(amountInHand, IFluidHandler.FluidAction.EXECUTE), IFluidHandler.FluidAction.EXECUTE);
                                            }
                                        }
                                        break;
                                    }
                                }
                            });
                        }

                        // As above, SUCCESS comes back whenever the station exposes a fluid
                        // handler, whether or not any fluid moved.
                        return InteractionResult.SUCCESS;
                    }
                }
            }
        }

        return super.m_6227_(pState, pLevel, pPos, pPlayer, pHand, pHit);
    }

    /**
     * Swaps in the list for this state before delegating, so from then on getAnimatedParticles
     * answers for this state.
     */
    @Override
    public void m_214162_(BlockState pState, Level pLevel, BlockPos pPos, RandomSource pRandom) {
        particles = getParticles(pState);
        super.m_214162_(pState, pLevel, pPos, pRandom);
    }

    /**
     * Acts only when the block itself changes, not on a state change of the same block. On the
     * server, the entity's sendDataRemovalPackets runs for each entry reached through
     * pLevel.m_7654_().m_6846_().m_11314_(), and the entity is read from the position before the
     * superclass call.
     */
    @Override
    public void m_6810_(BlockState pState, Level pLevel, BlockPos pPos, BlockState pNewState, boolean pMovedByPiston) {
        if (pState.m_60734_() != pNewState.m_60734_()) {
            if (pLevel.m_7702_(pPos) instanceof CrystallizingStationBlockEntity crystallizingStationBlockEntity) {
                if (!pLevel.f_46443_) {
                    pLevel.m_7654_().m_6846_().m_11314_().forEach(crystallizingStationBlockEntity::sendDataRemovalPackets);
                }
            }
        }
        super.m_6810_(pState, pLevel, pPos, pNewState, pMovedByPiston);
    }

    @Override
    protected List<SimpleParticleTypeCoordWrapper> getAnimatedParticles() {
        return this.particles;
    }

    /**
     * With HAS_FLUID set, six identical MACHINE_BUBBLE entries come before four ambient ones;
     * without it, only those four ambient entries are returned. Among the ambient entries, the x
     * offsets 0.0625 and 0.6875 each get one f_123762_ and one f_123744_ entry. Both results are
     * unmodifiable List.of lists.
     */
    private List<SimpleParticleTypeCoordWrapper> getParticles(BlockState state) {
        if (state.m_61143_(HAS_FLUID)) {
            return List.of(
                    // bubble particles for fluid in bath
                    new SimpleParticleTypeCoordWrapper(0.5d, 0.50625d, -0.5d, -0.375d, 0.375d, -0.375d, 0.375d, 0.05d, SPMParticles.MACHINE_BUBBLE.get()),
                    new SimpleParticleTypeCoordWrapper(0.5d, 0.50625d, -0.5d, -0.375d, 0.375d, -0.375d, 0.375d, 0.05d, SPMParticles.MACHINE_BUBBLE.get()),
                    new SimpleParticleTypeCoordWrapper(0.5d, 0.50625d, -0.5d, -0.375d, 0.375d, -0.375d, 0.375d, 0.05d, SPMParticles.MACHINE_BUBBLE.get()),
                    new SimpleParticleTypeCoordWrapper(0.5d, 0.50625d, -0.5d, -0.375d, 0.375d, -0.375d, 0.375d, 0.05d, SPMParticles.MACHINE_BUBBLE.get()),
                    new SimpleParticleTypeCoordWrapper(0.5d, 0.50625d, -0.5d, -0.375d, 0.375d, -0.375d, 0.375d, 0.05d, SPMParticles.MACHINE_BUBBLE.get()),
                    new SimpleParticleTypeCoordWrapper(0.5d, 0.50625d, -0.5d, -0.375d, 0.375d, -0.375d, 0.375d, 0.05d, SPMParticles.MACHINE_BUBBLE.get()),
                    // ambient particles
                    new SimpleParticleTypeCoordWrapper(0.0625d, 0.0625d, 0.02d, 0d, 0.25d, 0d, 0d, 0.25d, ParticleTypes.f_123762_),
                    new SimpleParticleTypeCoordWrapper(0.6875d, 0.0625d, 0.02d, 0d, 0.25d, 0d, 0d, 0.25d, ParticleTypes.f_123744_),
                    new SimpleParticleTypeCoordWrapper(0.0625d, 0.0625d, 0.02d, 0d, 0.25d, 0d, 0d, 0.25d, ParticleTypes.f_123744_),
                    new SimpleParticleTypeCoordWrapper(0.6875d, 0.0625d, 0.02d, 0d, 0.25d, 0d, 0d, 0.25d, ParticleTypes.f_123762_));
        }

        return List.of(
                new SimpleParticleTypeCoordWrapper(0.0625d, 0.0625d, 0.02d, 0d, 0.25d, 0d, 0d, 0.25d, ParticleTypes.f_123762_),
                new SimpleParticleTypeCoordWrapper(0.6875d, 0.0625d, 0.02d, 0d, 0.25d, 0d, 0d, 0.25d, ParticleTypes.f_123744_),
                new SimpleParticleTypeCoordWrapper(0.0625d, 0.0625d, 0.02d, 0d, 0.25d, 0d, 0d, 0.25d, ParticleTypes.f_123744_),
                new SimpleParticleTypeCoordWrapper(0.6875d, 0.0625d, 0.02d, 0d, 0.25d, 0d, 0d, 0.25d, ParticleTypes.f_123762_));
    }
}
