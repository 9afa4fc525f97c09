package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

/**
 * Stand-in for Minecraft's Level: block states, block entities and their tickers, entities, game time,
 * biomes by position, and light computed from the blocks when asked. Build height is -64..319.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation("the_nether"));
    private static final Map<ResourceKey<Biome>, Biome> BIOMES = new HashMap<>();

    public final boolean f_46443_;
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntityTicker<BlockEntity>> tickers = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private final ChunkSource chunkSource = new ChunkSource(this);
    private Function<BlockPos, ResourceLocation> biomes;
    private long gameTime;

    protected Level(boolean clientSide, ResourceKey<Level> dimension, ResourceLocation biome) {
        this.f_46443_ = clientSide;
        this.isClientSide = clientSide;
        this.dimension = dimension;
        this.biomes = pos -> biome;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public long m_46467_() { return gameTime; }
    public GameRules getGameRules() { return gameRules; }
    public ChunkSource m_7726_() { return chunkSource; }
    /**
     * Always empty here; Minecraft's level gives the server's registries.
     */
    public RegistryAccess m_9598_() { return RegistryAccess.EMPTY; }

    public abstract MinecraftServer m_7654_();

    public RecipeManager m_7465_() { return m_7654_().getRecipeManager(); }

    public boolean m_151570_(BlockPos pos) {
        // Fixed for every dimension, where Minecraft takes the range from the dimension type (the
        // nether's is 0 to 255).
        return pos.m_123342_() < -64 || pos.m_123342_() >= 320;
    }

    /** Every chunk of the stand-in's level is loaded, so a position is loaded inside the build height. */
    public boolean m_46749_(BlockPos pos) { return !m_151570_(pos); }

    // Blocks ////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Plain air outside the build height too, where Minecraft gives void air.
        return blocks.getOrDefault(pos, Blocks.AIR.m_49966_());
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60734_() instanceof LiquidBlock liquid ? new FluidState(liquid.getFluid(), true) : FluidState.EMPTY;
    }

    /** Sets a block as vanilla does: the old block's onRemove, the block entity kept, made or dropped, then neighbours told (flag 1). */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        // Only the old block's onRemove runs; Minecraft also calls the new block's onPlace.
        if (old.m_60734_() != state.m_60734_()) old.m_60734_().m_6810_(old, this, pos, state, false);
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = blockEntities.get(pos);
            if (blockEntity == null || !blockEntity.getType().isValid(state)) {
                blockEntity = entityBlock.m_142194_(pos, state);
                if (blockEntity != null) setBlockEntity(blockEntity);
            } else {
                blockEntity.setBlockState(state);
                updateTicker(blockEntity);
            }
        }
        if ((flags & 1) != 0) m_46672_(pos, old.m_60734_());
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return m_46597_(pos, state);
    }

    public boolean removeBlock(BlockPos pos) {
        // Always air, where Minecraft leaves the position's fluid block, so a waterlogged block
        // turns to water.
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    /** Tells Forge's listeners that the neighbours of a position were notified. */
    public void m_46672_(BlockPos pos, Block block) {
        // Only the event is posted: cancelling it changes nothing and no neighbour's
        // neighborChanged runs, unlike Forge's level.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.NeighborNotifyEvent(this, pos, m_8055_(pos), EnumSet.allOf(Direction.class), false));
    }

    /** The client shares this level in the stand-in, so a block update has nobody to be sent to. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        m_7260_(pos, oldState, newState, flags);
    }

    // Block entities ////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public Map<BlockPos, BlockEntity> blockEntities() {
        return Collections.unmodifiableMap(blockEntities);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.m_58899_();
        // Stored without Minecraft's checks that the position is inside the build height and that
        // its block has a block entity.
        BlockEntity old = blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) old.m_7651_();
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        updateTicker(blockEntity);
        blockEntity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity blockEntity = blockEntities.remove(pos);
        tickers.remove(pos);
        if (blockEntity != null) blockEntity.m_7651_();
    }

    @SuppressWarnings("unchecked")
    private void updateTicker(BlockEntity blockEntity) {
        BlockState state = blockEntity.m_58900_();
        BlockEntityTicker<?> ticker = state.m_60734_() instanceof EntityBlock entityBlock
                ? entityBlock.m_142354_(this, state, blockEntity.getType()) : null;
        if (ticker == null) tickers.remove(blockEntity.m_58899_());
        else tickers.put(blockEntity.m_58899_(), (BlockEntityTicker<BlockEntity>) ticker);
    }

    // Entities and particles ////////////////////////////////////////////////////////////////////////////////////

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        // Always succeeds; Forge's server level returns false when EntityJoinLevelEvent is
        // cancelled.
        return true;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity entity : entities) {
            // Tests the entity's position, where Minecraft tests its bounding box against the
            // area.
            if (type.isInstance(entity) && area.contains(entity.getX(), entity.getY(), entity.getZ()) && filter.test(type.cast(entity)))
                out.add(type.cast(entity));
        }
        return out;
    }

    /** As the client's level does it: the one level here is the client's too (the server sends its particles instead). */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        Minecraft.m_91087_().particleEngine.createParticle(particle, this, x, y, z, dx, dy, dz);
    }

    // Environment ///////////////////////////////////////////////////////////////////////////////////////////////

    public void setBiomes(Function<BlockPos, ResourceLocation> biomes) {
        this.biomes = biomes;
    }

    public Holder<Biome> m_204166_(BlockPos pos) {
        ResourceKey<Biome> key = ResourceKey.m_135785_(Registries.f_256952_, biomes.apply(pos));
        return Holder.reference(key, BIOMES.computeIfAbsent(key, k -> new Biome()));
    }

    /** Sky light: 15 under open sky, 0 under a block. Block light: the brightest emitter less its distance. */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) {
            // Unlike Minecraft's light engine, any stored block shades the sky, glass included,
            // and block light passes through walls.
            for (BlockPos other : blocks.keySet()) {
                if (other.m_123341_() == pos.m_123341_() && other.m_123343_() == pos.m_123343_() && other.m_123342_() >= pos.m_123342_())
                    return 0;
            }
            return 15;
        }
        int light = 0;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            int distance = Math.abs(p.m_123341_() - pos.m_123341_()) + Math.abs(p.m_123342_() - pos.m_123342_()) + Math.abs(p.m_123343_() - pos.m_123343_());
            light = Math.max(light, e.getValue().getLightEmission() - distance);
        }
        return light;
    }

    // Ticking ///////////////////////////////////////////////////////////////////////////////////////////////////

    public void tick() {
        gameTime++;
        for (Map.Entry<BlockPos, BlockEntityTicker<BlockEntity>> e : new ArrayList<>(tickers.entrySet())) {
            BlockEntity blockEntity = blockEntities.get(e.getKey());
            if (blockEntity != null && !blockEntity.m_58901_() && tickers.get(e.getKey()) == e.getValue())
                e.getValue().tick(this, e.getKey(), blockEntity.m_58900_(), blockEntity);
        }
        for (Entity entity : new ArrayList<>(entities)) entity.tick();
        entities.removeIf(Entity::m_213877_);
    }
}
