package net.welraria.simpleprocessingmachines.events;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.welraria.simpleprocessingmachines.block.entity.AtmosphericCondenserBlockEntity;
import net.welraria.simpleprocessingmachines.block.entity.AutoCraftingStationBlockEntity;
import net.welraria.simpleprocessingmachines.block.entity.CrystallizingStationBlockEntity;
import net.welraria.simpleprocessingmachines.block.entity.OrganicComposterBlockEntity;
import net.welraria.simpleprocessingmachines.networking.SPMPackets;
import net.welraria.simpleprocessingmachines.networking.packet.RemoveAutoCraftingStationDataS2CPacket;
import net.welraria.simpleprocessingmachines.networking.packet.RemoveFluidDataFromMachineWithFluidsFromPlayerS2CPacket;
import net.welraria.simpleprocessingmachines.networking.packet.RemoveOrganicComposterDataS2CPacket;
import net.welraria.simpleprocessingmachines.networking.packet.SendFluidDataFromMachineWithFluidsS2CPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkWatchEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge event subscriber for server-side block entity lifecycle events in the SPM mod.
 *
 * This class handles chunk watch/unwatch and block update events for custom machines
 * (AutoCraftingStation, CrystallizingStation, AtmosphericCondenser, and OrganicComposter).
 * It sends appropriate data (snapshots or removal packets) to players when chunks are
 * watched or unwatched, includes the current game time in fluid data packets,
 * notifies the condenser when recipes are reloaded, and marks nearby condensers dirty
 * when blocks are updated within their local ring.
 *
 * All methods are static and annotated with @SubscribeEvent for automatic registration
 * on the FORGE event bus. Packets are sent using the mod's SPMPackets networking system.
 */
@Mod.EventBusSubscriber(modid = "simpleprocessingmachines", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SPMMachineForgeEvents {

    /**
     * Is {@code changed} within the 3×3 horizontal ring at the condenser's Y?
     */
    private static boolean isInCondenserRing(BlockPos condenserPos, BlockPos changed) {
        // The ring covers only the condenser's own height. A change one block above or below never
        // matches, however close it is.
        if (condenserPos.m_123342_() != changed.m_123342_()) return false;
        int dx = Math.abs(condenserPos.m_123341_() - changed.m_123341_());
        int dz = Math.abs(condenserPos.m_123343_() - changed.m_123343_());
        // The condenser's own position counts too (dx = dz = 0). For a condenser at x=10, z=10, a
        // change at x=9..11, z=9..11 matches, and one at x=12 does not.
        return dx <= 1 && dz <= 1;
    }

    /**
     * Marks every live {@link AtmosphericCondenserBlockEntity} on {@code level}
     * whose 3×3 ring might have been affected by a block update at {@code changed}.
     * Iterates {@link AtmosphericCondenserBlockEntity#LIVE} instead of all loaded BEs.
     */
    private static void markNearbyCondensersDirty(Level level, BlockPos changed) {
        // Client-side levels return here, so only the server ever marks condensers dirty.
        if (!(level instanceof ServerLevel)) return;
        // Snapshot the live set so any removal during iteration doesn't trip
        // the concurrent-modification detector.
        for (AtmosphericCondenserBlockEntity be : List.copyOf(AtmosphericCondenserBlockEntity.LIVE)) {
            // Only consider condensers that are not removed and belong to
            // the same level the event fired on.
            if (be == null || be.m_58901_() || be.m_58904_() != level) continue;
            // Any change within the ring marks the condenser, whether or not the new block is
            // relevant to it.
            if (isInCondenserRing(be.m_58899_(), changed)) be.markEnvDirty();
        }
    }

    /**
     * Event handler triggered when a player starts tracking a chunk.
     * For each relevant block entity in the chunk, sends its data to the player.
     * - AutoCraftingStation → snapshot
     * - CrystallizingStation → fluid data packet + snapshot
     * - AtmosphericCondenser → fluid data packet
     * - OrganicComposter → snapshot
     */
    @SubscribeEvent
    public static void onChunkWatch(ChunkWatchEvent.Watch event) {
        ServerPlayer player = event.getPlayer();
        ServerLevel level = event.getLevel();
        ChunkPos chunkPos = event.getPos();
        LevelChunk levelChunk = level.m_7726_().m_62227_(chunkPos.f_45578_, chunkPos.f_45579_, false);

        // If the lookup returns no chunk, the player gets no machine data for it on this watch.
        if (levelChunk == null) return;

        levelChunk.m_62954_().forEach((blockPos, blockEntity) -> {
            if (blockEntity instanceof AutoCraftingStationBlockEntity autoCraftingStationBE) {
                autoCraftingStationBE.sendSnapshotToPlayer(player);

            } else if (blockEntity instanceof CrystallizingStationBlockEntity crystallizingStationBE) {
                // The list is created with one slot that already holds tank 0's fluid. The loop
                // then fills it from each tank's current fluid.
                NonNullList<FluidStack> fluids = NonNullList.m_122780_(1, crystallizingStationBE.getFluidTanks().get(0).getFluid());

                for (int i = 0; i < crystallizingStationBE.getFluidTankCount(); i++) {
                    fluids.set(i, crystallizingStationBE.getFluidTank(i).getFluid());
                }

                float[] predictedFluidRates = crystallizingStationBE.getPredictedFluidRateMbPerTick();
                boolean isFluidLevelChanging = crystallizingStationBE.isFluidLevelChangingNow();
                boolean isFluidLevelDraining = crystallizingStationBE.isFluidLevelDrainingNow();
                // The fluid packet goes before the snapshot. It carries the predicted per-tick
                // rates together with the current game time, so the receiver can relate the rates
                // to the tick they were sampled.
                SPMPackets.sendToPlayer(new SendFluidDataFromMachineWithFluidsS2CPacket(
                        blockPos, fluids, crystallizingStationBE.getMaxFluidCapacity(),
                        isFluidLevelChanging, isFluidLevelDraining,
                        predictedFluidRates, level.m_46467_()), player);
                crystallizingStationBE.sendSnapshotToPlayer(player);

            } else if (blockEntity instanceof AtmosphericCondenserBlockEntity atmosphericCondenserBE) {
                NonNullList<FluidStack> fluids = NonNullList.m_122780_(1, atmosphericCondenserBE.getFluidTank(0).getFluid());

                for (int i = 0; i < atmosphericCondenserBE.getFluidTankCount(); i++) {
                    fluids.set(i, atmosphericCondenserBE.getFluidTank(i).getFluid());
                }

                float[] predictedFluidRates = atmosphericCondenserBE.getPredictedFluidRateMbPerTick();
                boolean isFluidLevelChanging = atmosphericCondenserBE.isFluidLevelChangingNow();
                boolean isFluidLevelDraining = atmosphericCondenserBE.isFluidLevelDrainingNow();
                SPMPackets.sendToPlayer(new SendFluidDataFromMachineWithFluidsS2CPacket(
                        blockPos, fluids, atmosphericCondenserBE.getMaxFluidCapacity(),
                        isFluidLevelChanging, isFluidLevelDraining,
                        predictedFluidRates, level.m_46467_()), player);

            } else if (blockEntity instanceof OrganicComposterBlockEntity organicComposterBE) {
                organicComposterBE.sendSnapshotToPlayer(player);
            }
        });
    }

    /**
     * Event handler triggered when a player stops tracking a chunk.
     * Sends removal packets for each relevant block entity so the client can clean up.
     */
    @SubscribeEvent
    public static void onChunkUnwatch(ChunkWatchEvent.UnWatch event) {
        ServerPlayer player = event.getPlayer();
        ServerLevel level = event.getLevel();
        ChunkPos chunkPos = event.getPos();
        LevelChunk levelChunk = level.m_7726_().m_62227_(chunkPos.f_45578_, chunkPos.f_45579_, false);

        // Without a chunk there are no block entities to list, so no removal packets are sent.
        if (levelChunk == null) return;

        // Removal packets go only to this player, for the same machine types that received data on
        // watch.
        levelChunk.m_62954_().forEach((blockPos, blockEntity) -> {
            if (blockEntity instanceof AutoCraftingStationBlockEntity) {
                SPMPackets.sendToPlayer(new RemoveAutoCraftingStationDataS2CPacket(blockPos), player);

            } else if (blockEntity instanceof CrystallizingStationBlockEntity) {
                // The crystallizing station and the condenser both received the shared fluid
                // packet on watch, so both clear it with the same removal packet.
                SPMPackets.sendToPlayer(new RemoveFluidDataFromMachineWithFluidsFromPlayerS2CPacket(blockPos), player);

            } else if (blockEntity instanceof AtmosphericCondenserBlockEntity) {
                SPMPackets.sendToPlayer(new RemoveFluidDataFromMachineWithFluidsFromPlayerS2CPacket(blockPos), player);

            } else if (blockEntity instanceof OrganicComposterBlockEntity) {
                SPMPackets.sendToPlayer(new RemoveOrganicComposterDataS2CPacket(blockPos), player);
            }
        });
    }

    /**
     * Registers a reload listener that notifies the condenser once the preparation
     * barrier has been passed.
     *
     * Uses {@code thenRunAsync(..., gameExecutor)} so the notification runs on the
     * game thread.
     */
    @SubscribeEvent
    public static void onReloadClearAtmosphericCondenserRecipeCache(AddReloadListenerEvent event) {
        PreparableReloadListener reloader = new PreparableReloadListener() {
            @Override
            public CompletableFuture<Void> m_5540_(PreparableReloadListener.PreparationBarrier stage,
                                                   ResourceManager resourceManager,
                                                   ProfilerFiller preparationsProfiler,
                                                   ProfilerFiller reloadProfiler,
                                                   Executor backgroundExecutor,
                                                   Executor gameExecutor) {
                // No preparation work is done, so an already completed future is handed straight
                // to the barrier. The notification therefore runs only after every listener has
                // passed the barrier, and then on the game executor.
                return CompletableFuture.completedFuture(null)
                        .thenCompose(stage::m_6769_)
                        .thenRunAsync(AtmosphericCondenserBlockEntity::onAllRecipesReloaded, gameExecutor);
            }
        };
        event.addListener(reloader);
    }

    /**
     * Marks condensers dirty around the notifying position and each notified neighbor.
     */
    @SubscribeEvent
    public static void onNeighborNotifyCondenser(BlockEvent.NeighborNotifyEvent event) {
        // The cast assumes the event's level is a Level. Non-server levels are then ignored inside
        // markNearbyCondensersDirty.
        Level level = (Level) event.getLevel();
        BlockPos pos = event.getPos();
        markNearbyCondensersDirty(level, pos);
        // Besides the notifying position, the position derived from each notified side is checked.
        // This reaches condensers whose ring touches a neighbor but not the source block.
        for (Direction dir : event.getNotifiedSides()) {
            markNearbyCondensersDirty(level, pos.m_121945_(dir));
        }
    }

    /**
     * A placed block is checked only at its own position.
     */
    @SubscribeEvent
    public static void onBlockPlacedCondenser(BlockEvent.EntityPlaceEvent event) {
        Level level = (Level) event.getLevel();
        BlockPos pos = event.getPos();
        markNearbyCondensersDirty(level, pos);
    }

    /**
     * BreakEvent fires before the block is removed and can be cancelled. Condensers may therefore
     * be marked dirty even when the break never happens.
     */
    @SubscribeEvent
    public static void onBlockBrokenCondenser(BlockEvent.BreakEvent event) {
        Level level = (Level) event.getLevel();
        BlockPos pos = event.getPos();
        markNearbyCondensersDirty(level, pos);
    }

    /**
     * Fluid placing a block is checked at that one position, like an entity placement.
     */
    @SubscribeEvent
    public static void onFluidPlaceCondenser(BlockEvent.FluidPlaceBlockEvent event) {
        Level level = (Level) event.getLevel();
        BlockPos pos = event.getPos();
        markNearbyCondensersDirty(level, pos);
    }
}
