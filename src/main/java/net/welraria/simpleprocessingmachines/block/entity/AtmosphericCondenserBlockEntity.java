/*
 * Runs an atmospheric condenser that makes one fluid into a single output tank from its
 * surroundings, with no item slots. On the server, each tick samples the eight same-level
 * horizontal neighbours for fluids and combines them with dimension, biome and height into a
 * hashed environment snapshot. It then selects a condenser recipe in this order: the recipe
 * already selected, then an id restored from NBT, then a scan of all condenser recipes. Once a
 * recipe is selected, it advances progress and fills the tank. The environment snapshot, the
 * per-recipe input split, the recipe list and the last computed max progress are all cached, and
 * the static LIVE set lets a global recipe reload clear those caches. Neighbours see only a
 * drain-only view of the tank.
 */
package net.welraria.simpleprocessingmachines.block.entity;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import net.welraria.simpleprocessingmachines.block.custom.AtmosphericCondenserBlock;
import net.welraria.simpleprocessingmachines.networking.SPMPackets;
import net.welraria.simpleprocessingmachines.networking.packet.RemoveFluidDataFromMachineWithFluidsFromPlayerS2CPacket;
import net.welraria.simpleprocessingmachines.recipe.AbstractMachineRecipe;
import net.welraria.simpleprocessingmachines.recipe.AtmosphericCondenserRecipe;
import net.welraria.simpleprocessingmachines.recipe.util.WorldSourceFluidIngredient;
import net.welraria.simpleprocessingmachines.screen.AtmosphericCondenserMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AtmosphericCondenserBlockEntity extends AbstractMachineWithFluidsBlockEntity implements IAbstractMachineFluidStackRenderingBlockEntity {
    /**
     * The machine has no item slots, so every item count and index is zero; only the fluid tank at
     * index 0 exists.
     */
    public static final int CONTAINER_SLOT_COUNT = 0;
    public static final int INPUT_SLOT_FIRST = 0;
    public static final int INPUT_SLOT_LAST = 0;
    public static final int FUEL_SLOT = 0;
    public static final int OUTPUT_SLOT_FIRST = 0;
    public static final int OUTPUT_SLOT_LAST = 0;
    public static final int CONTAINER_FLUID_SLOT_COUNT = 1;
    public static final int CONTAINER_FLUID_OUTPUT_SLOT_FIRST = 0;
    public static final int CONTAINER_FLUID_OUTPUT_SLOT_LAST = 0;
    private static final String BLOCK_NAME = "atmospheric_condenser";
    /**
     * Saved in place of a recipe id when no recipe is selected, and read back as a null
     * cachedRecipeRL.
     */
    private static final String DATA_CACHED_SELECTED_RECIPE_NULL = "null_recipe";
    private static final String DATA_FLUID_TANK_FLUID = "fluid_tank_fluid";
    // Output-only fluid capability exposed to neighbors
    private LazyOptional<IFluidHandler> lazyFluidHandlerExternal = LazyOptional.empty();
    /**
     * Hash of the most recent environment snapshot; the MIN_VALUE sentinel means nothing has been
     * hashed yet.
     */
    private transient int lastEnvHash = Integer.MIN_VALUE; // changes when env changes
    /**
     * The snapshot returned by getEnvContext while envDirty is false; it is replaced only when the
     * hash changes.
     */
    private EnvContext lastEnvCtx = null;
    /**
     * Null until the first full scan and again after a recipe reload; otherwise an immutable copy
     * of all condenser recipes.
     */
    private List<AtmosphericCondenserRecipe> cachedACRecipes;
    /** Loaded instances for global reload notifications. */
    public static final Set<AtmosphericCondenserBlockEntity> LIVE = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    /** Hash after last "no recipe matched env". */
    private transient int lastNoMatchEnvHash = Integer.MIN_VALUE;
    /**
     * Keyed by recipe id and kept until onRecipesReloaded, so each recipe's inputs are partitioned
     * only once.
     */
    private final Map<ResourceLocation, SplitInputs> recipeSplitCache = new HashMap<>();
    /**
     * Starts true and is set again by onLoad and markEnvDirty; only getEnvContext clears it, so
     * the neighbours are not resampled until then.
     */
    private transient volatile boolean envDirty = true;
    private transient long lastEnvUpdateTick = -1L;
    /**
     * These three fields form a one-entry cache for computeMaxProgressCached: the value is reused
     * while both the recipe id and the environment hash are unchanged.
     */
    private ResourceLocation lastProgressRecipeId = null;
    private int lastProgressEnvHash = Integer.MIN_VALUE;
    private int lastProgressValue = 0;
    /** Reused buffers to avoid per-tick allocations. */
    private final Fluid[] neighborFluids = new Fluid[8]; // the 8 horizontal neighbors (excl. center)
    /**
     * A working copy of the snapshot's fluid counts that isRecipeMatched and
     * getMaxCraftingProgress decrement, so the snapshot's own counts are never changed.
     */
    private final Object2IntOpenHashMap<Fluid> scratchFluidCounts = new Object2IntOpenHashMap<>();

    /**
     * A single-tank view of tank 0 for neighbours: every fill is refused and drains go straight to
     * the tank, whatever tank index is passed.
     */
    private final IFluidHandler outputOnlyHandler = new IFluidHandler() {
        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public @NotNull FluidStack getFluidInTank(int tank) {
            return AtmosphericCondenserBlockEntity.this.fluidTanks.get(0).getFluid();
        }

        @Override
        public int getTankCapacity(int tank) {
            return AtmosphericCondenserBlockEntity.this.fluidTanks.get(0).getCapacity();
        }

        @Override
        public boolean isFluidValid(int tank, @NotNull FluidStack stack) {
            return true;
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            return 0; // external can't insert
        }

        @Override
        public @NotNull FluidStack drain(FluidStack resource, FluidAction action) {
            return AtmosphericCondenserBlockEntity.this.fluidTanks.get(0).drain(resource, action);
        }

        @Override
        public @NotNull FluidStack drain(int maxDrain, FluidAction action) {
            return AtmosphericCondenserBlockEntity.this.fluidTanks.get(0).drain(maxDrain, action);
        }
    };
    /**
     * A recipe id restored from NBT; getCurrentAtmosphericCondenserRecipe tries it once and then
     * clears it.
     */
    private ResourceLocation cachedRecipeRL = null;
    /**
     * The NBT key, which is "atmospheric_condenser.cached_recipe".
     */
    private final String dataCachedRecipe;

    private static final double LIMIT_SLOWDOWN = 5.0; // hardcoded limit of how many times the height will slow down process

    public AtmosphericCondenserBlockEntity(BlockPos blockPos, BlockState blockState) {
        super(SPMBlockEntities.ATMOSPHERIC_CONDENSER_BE.get(), blockPos, blockState,
                CONTAINER_SLOT_COUNT, INPUT_SLOT_FIRST, INPUT_SLOT_LAST,
                OUTPUT_SLOT_FIRST, OUTPUT_SLOT_LAST, FUEL_SLOT, BLOCK_NAME,
                4000, CONTAINER_FLUID_SLOT_COUNT);
        // The capability is created here and after invalidation, and the entity registers itself
        // in LIVE so recipe reloads reach it.
        this.lazyFluidHandlerExternal = LazyOptional.of(() -> this.outputOnlyHandler);
        this.dataCachedRecipe = BLOCK_NAME + ".cached_recipe";
        LIVE.add(this);
    }

    @Override
    public void m_7651_() {
        // After the superclass handling, the entity leaves LIVE so that onAllRecipesReloaded no
        // longer visits it.
        super.m_7651_();
        LIVE.remove(this);
    }

    /**
     * Forces the next getEnvContext call to resample the neighbours and rehash, instead of
     * returning lastEnvCtx.
     */
    public void markEnvDirty() { this.envDirty = true; }

    @Override
    protected double getFluidRenderRange() { return 64.0D; }

    @Override
    public boolean isFluidLevelChangingNow() {
        // Reports the level as changing whenever a recipe is selected and the tank has any room,
        // even between completed operations.
        return this.hasRecipe() && this.getFluidTank(0).getSpace() > 0;
    }

    @Override
    public boolean isFluidLevelDrainingNow() { return false; }

    @Override
    public float[] getPredictedFluidRateMbPerTick() {
        // Only tank 0 gets a rate; for example, 250 mB per operation over 100 ticks gives 2.5 mB
        // per tick. With no condenser recipe the rate stays 0, and the max(1, …) guards against
        // dividing by zero.
        float[] r = new float[getFluidTankCount()];
        if (this.currentRecipe instanceof AtmosphericCondenserRecipe recipe) {
            int perOp = recipe.getFluidPerOperation();
            int time = Math.max(1, getMaxCraftingProgress(recipe));
            r[0] = (float) perOp / (float) time;
        }
        return r;
    }

    private boolean tankCompatible(AtmosphericCondenserRecipe recipe) {
        // An empty tank accepts any result. Otherwise the tank needs free space and the recipe's
        // result fluid must pass the comparison against the stored fluid.
        return this.fluidTanks.get(0).isEmpty() || (this.fluidTanks.get(0).getSpace() > 0 &&
                recipe.getResultFluidStack().getFluid().m_6212_(this.fluidTanks.get(0).getFluid().getFluid()));
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The same drain-only handler is returned for every side, including a null side; other
        // capabilities go to the superclass.
        if (cap == ForgeCapabilities.FLUID_HANDLER) {
            return this.lazyFluidHandlerExternal.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void onLoad() {
        // Adding to LIVE again does nothing if the entity is already there, since it is a set. The
        // capability is rebuilt if it was invalidated, and envDirty makes the first lookup
        // resample the surroundings.
        super.onLoad();
        // attaching this BE to GLOBAL map
        AtmosphericCondenserBlockEntity.LIVE.add(this);
        // Revive caps if invalidated
        if (!this.lazyFluidHandlerExternal.isPresent()) this.lazyFluidHandlerExternal = LazyOptional.of(() -> this.outputOnlyHandler);
        envDirty = true;
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Neighbours holding the old LazyOptional are told it is gone; reviveCaps and onLoad
        // create a fresh one.
        this.lazyFluidHandlerExternal.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        if (!this.lazyFluidHandlerExternal.isPresent()) this.lazyFluidHandlerExternal = LazyOptional.of(() -> this.outputOnlyHandler);
    }

    @Override
    public FluidStack getFluidRenderStack() {
        return this.fluidTanks.get(0).getFluid();
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.simpleprocessingmachines." + BLOCK_NAME);
    }

    @Override
    public @Nullable AbstractContainerMenu m_7208_(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        return new AtmosphericCondenserMenu(pContainerId, pPlayerInventory, this, this.data);
    }

    @Override
    protected void m_183515_(CompoundTag pTag) {
        // Saves either the selected recipe's id or the null marker, then the tank contents, before
        // the superclass writes its own data.
        if (this.currentRecipe != null) pTag.m_128359_(this.dataCachedRecipe, this.currentRecipe.m_6423_().toString());
        else pTag.m_128359_(this.dataCachedRecipe, AtmosphericCondenserBlockEntity.DATA_CACHED_SELECTED_RECIPE_NULL);
        // saving fluid tank data
        CompoundTag fluidTag = new CompoundTag();
        this.fluidTanks.get(0).writeToNBT(fluidTag);
        pTag.m_128365_(AtmosphericCondenserBlockEntity.DATA_FLUID_TANK_FLUID, fluidTag);
        super.m_183515_(pTag);
    }

    @Override
    public void m_142466_(CompoundTag pTag) {
        super.m_142466_(pTag);
        // Only the id is kept at load time; it is resolved against the recipe manager later, in
        // getCurrentAtmosphericCondenserRecipe.
        String cachedRecipeString = pTag.m_128461_(this.dataCachedRecipe);
        if (cachedRecipeString.equals(AtmosphericCondenserBlockEntity.DATA_CACHED_SELECTED_RECIPE_NULL)) this.cachedRecipeRL = null;
        else this.cachedRecipeRL = new ResourceLocation(cachedRecipeString);
        // loading fluid tank data
        CompoundTag fluidTag = pTag.m_128469_(AtmosphericCondenserBlockEntity.DATA_FLUID_TANK_FLUID);
        // Reads the tank contents from the same key that the save method writes them under.
        this.fluidTanks.get(0).readFromNBT(fluidTag);
    }

    @Override
    public Optional<? extends AbstractMachineRecipe> getCurrentRecipe() {
        // The generic lookup always returns empty; recipe selection for this machine goes through
        // getCurrentAtmosphericCondenserRecipe.
        return Optional.empty();
    }

    /**
     * A recipe must pass both the environment match and the tank-compatibility check. Candidates
     * are tried in order: the selected recipe, then the restored id, then every condenser recipe.
     * The first candidate that passes wins.
     */
    public Optional<AtmosphericCondenserRecipe> getCurrentAtmosphericCondenserRecipe() {
        if(this.f_58857_ == null) return Optional.empty();
        // envDirty is read before getEnvContext, because that call clears it.
        boolean envChanged = envDirty;
        var ctx = getEnvContext();
        if (ctx == null) return Optional.empty();
        // This skips the full scan when nothing is selected and the environment is unchanged since
        // the last scan found no match.
        if (!envChanged && this.currentRecipe == null && lastEnvHash == lastNoMatchEnvHash) return Optional.empty();
        // 1) if tank is compatible with selected recipe, let's first check the select recipe
        if(this.currentRecipe instanceof AtmosphericCondenserRecipe r &&
                tankCompatible(r) && isRecipeMatched(r, ctx)) return Optional.of(r);
        // 2) Check the cached recipe
        if (cachedRecipeRL != null) {
            Optional<AtmosphericCondenserRecipe> found = this.f_58857_.m_7465_().m_44043_(cachedRecipeRL)
                    .filter(r -> r instanceof AtmosphericCondenserRecipe)
                    .map(r -> (AtmosphericCondenserRecipe) r);
            // The id is cleared before the check, so a restored recipe is tried only once whether
            // or not it matches.
            cachedRecipeRL = null;
            if(found.isPresent()) {
                AtmosphericCondenserRecipe r = found.get();
                if (tankCompatible(r) && isRecipeMatched(r, ctx)) return Optional.of(r);
            }
        }
        // 3) search for the new matching recipe
        for (AtmosphericCondenserRecipe r : getAllACRecipesCached()) {
            if (isRecipeMatched(r, ctx) && tankCompatible(r)) return Optional.of(r);
        }
        // Remembering the failing hash lets the shortcut above skip repeated scans until the
        // environment or the recipes change.
        lastNoMatchEnvHash = lastEnvHash;
        return Optional.empty();
    }

    /**
     * Fills the buffer in a fixed order: x from -1 to 1, then z from -1 to 1, at the block's own
     * Y, skipping the centre. Positions outside the build height and air blocks count as the empty
     * fluid; otherwise the fluid state's fluid is used only if its m_76170_ test passes.
     */
    private List<Fluid> getSurroundingFluids() {
        if (f_58857_ == null) return List.of();
        int i = 0;
        // Loop through the 3x3 grid
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                if (x == 0 && z == 0) continue; // Skip center block
                // Get position for the neighboring block
                BlockPos p = f_58858_.m_7918_(x, 0, z);
                // positions outside the build height hold no fluid
                if (f_58857_.m_151570_(p)) {
                    neighborFluids[i++] = Fluids.f_76191_;
                    continue;
                }
                BlockState bs = f_58857_.m_8055_(p);
                if(bs.m_60795_()) { // if air, guaranteed no fluid
                    neighborFluids[i++] = Fluids.f_76191_;
                    continue;
                }
                FluidState fs = f_58857_.m_6425_(p);
                // Get neighbor fluids
                neighborFluids[i++] = fs.m_76170_() ? fs.m_76152_() : Fluids.f_76191_;
            }
        }
        // Convert to list once
        return Arrays.asList(neighborFluids);
    }

    /** Clears cached recipe data after a recipe reload. */
    public void onRecipesReloaded() {
        // Resetting lastNoMatchEnvHash forces the next lookup to scan the new recipes, even if the
        // environment has not changed.
        recipeSplitCache.clear();
        cachedACRecipes = null;
        lastNoMatchEnvHash = Integer.MIN_VALUE;
    }

    /** GLOBAL: notify all loaded Atmospheric Condensers. */
    public static void onAllRecipesReloaded() {
        // Iterating over a copy avoids changing LIVE while looping, and entities already marked
        // removed are skipped.
        for (AtmosphericCondenserBlockEntity be : List.copyOf(LIVE)) {
            if (be != null && !be.m_58901_()) be.onRecipesReloaded();
        }
    }

    private List<AtmosphericCondenserRecipe> getAllACRecipesCached() {
        // The list is built lazily from the level's recipe manager, so the level must be set; the
        // only caller in view checks that first.
        if (cachedACRecipes == null) cachedACRecipes = List.copyOf(f_58857_.m_7465_().m_44013_(AtmosphericCondenserRecipe.Type.INSTANCE));
        return cachedACRecipes;
    }

    /** Snapshot of all runtime bits the recipe-match may consult. */
    private EnvContext getEnvContext() {
        if (this.f_58857_ == null) return null;
        // Returns the cached snapshot unless it is dirty. The hash chains the dimension id, the
        // biome key, Y/8 and the identity hash of each neighbour fluid in order. Integer division
        // truncates toward zero, so Y 64–71 all share bucket 8 and Y -7 to 7 all share bucket 0.
        if (!envDirty && lastEnvCtx != null) return lastEnvCtx;
        final List<Fluid> fluids = getSurroundingFluids(); // backed by the reused neighbor buffer
        // Build a strong-enough hash
        int h = 1;
        // dimension (by registry key string)
        h = 31 * h + this.f_58857_.m_46472_().m_135782_().hashCode();
        // biome id (by registry key string)
        var biomeKey = this.f_58857_.m_204166_(f_58858_).m_203543_();
        h = 31 * h + (biomeKey.isPresent() ? biomeKey.get().m_135782_().hashCode() : 0);
        // height bucket (coarse)
        h = 31*h + f_58858_.m_123342_() / 8;
        // include neighbor fluids in order
        for (Fluid f : fluids) h = 31 * h + System.identityHashCode(f);
        // Precompute fluid multiset counts once
        var counts = new Object2IntOpenHashMap<Fluid>();
        counts.defaultReturnValue(0);
        for (Fluid f : fluids) counts.addTo(f, 1);
        // A new snapshot is built only when the hash differs. When it does not, the freshly
        // counted map is discarded and the old snapshot is kept.
        if (h != lastEnvHash || lastEnvCtx == null) {
            lastEnvCtx = new EnvContext(
                    fluids,
                    f_58858_.m_123342_(),
                    this.f_58857_.m_46472_().m_135782_(),
                    f_58857_.m_204166_(f_58858_),
                    counts
            );
            lastEnvHash = h;
        }
        // The dirty flag is cleared whether or not a new snapshot was built.
        envDirty = false;
        lastEnvUpdateTick = (f_58857_ != null) ? f_58857_.m_46467_() : -1L;
        return lastEnvCtx;
    }

    /** Tiny snapshot of the world context used by recipe matching. */
    private record EnvContext(List<Fluid> fluids, int height, ResourceLocation dimension,
                              Holder<Biome> biome, Object2IntMap<Fluid> fluidCounts) {}

    /** Pre-split required/optional inputs once per recipe (cached). */
    private static final class SplitInputs {
        /**
         * Both lists keep the order of the recipe's input list and are wrapped as unmodifiable.
         */
        final List<WorldSourceFluidIngredient> required, optional;
        SplitInputs(List<WorldSourceFluidIngredient> req, List<WorldSourceFluidIngredient> opt) {
            this.required = req; this.optional = opt;
        }
    }

    /**
     * Splits the recipe's inputs into required and optional lists and stores them by recipe id, so
     * later calls are a single map lookup.
     */
    private SplitInputs splitInputs(AtmosphericCondenserRecipe r) {
        ResourceLocation id = r.m_6423_(); // assuming recipe ids are stable
        SplitInputs s = recipeSplitCache.get(id);
        if (s != null) return s;
        List<WorldSourceFluidIngredient> req = new ArrayList<>();
        List<WorldSourceFluidIngredient> opt = new ArrayList<>();
        for (WorldSourceFluidIngredient i : r.getInputFluids()) {
            if (i.isOptional()) opt.add(i); else req.add(i);
        }
        s = new SplitInputs(Collections.unmodifiableList(req), Collections.unmodifiableList(opt));
        recipeSplitCache.put(id, s);
        return s;
    }

    /** Progress stays same for same recipe+env (uses precomputed counts). */
    private int computeMaxProgressCached(@Nullable AtmosphericCondenserRecipe recipe) {
        if (recipe == null) return 0;
        // Building the snapshot when it is missing makes lastEnvHash meaningful before it is
        // compared with the cached key.
        if (lastEnvCtx == null) getEnvContext(); // build env if missing
        final int envHash = lastEnvHash;
        ResourceLocation rid = recipe.m_6423_();
        if (rid.equals(lastProgressRecipeId) && envHash == lastProgressEnvHash) {
            return lastProgressValue;
        }
        int v = getMaxCraftingProgress(recipe);
        lastProgressRecipeId = rid;
        lastProgressEnvHash  = envHash;
        lastProgressValue    = v;
        return v;
    }

    /**
     * Checks the recipe's gates in order: dimension list, biome filter, height bound, then
     * neighbour fluids. For the height bound, with a limit of 100 and higher-is-better, Y 120
     * passes and Y 80 fails. Each required input uses up one matching neighbour, so a recipe
     * needing two water requires at least two water neighbours.
     */
    private boolean isRecipeMatched(AtmosphericCondenserRecipe recipe, EnvContext ctx) {
        // Dimension whitelist (empty == allow all)
        var validDims = recipe.getValidDimensions();
        if (!validDims.isEmpty() && !validDims.contains(ctx.dimension)) return false;
        // Biome filter
        if (!recipe.getBiomeFilter().matches(ctx.biome)) return false;
        // Height limit
        if (recipe.isHeightApplied()) {
            boolean ok = recipe.isHigherIsBetter() ? ctx.height >= recipe.getHeightLimit()
                    : ctx.height <= recipe.getHeightLimit();
            if (!ok) return false;
        }
        // Inputs presence (clone counts per call; Object2Int is mutable)
        scratchFluidCounts.clear();
        scratchFluidCounts.putAll(ctx.fluidCounts());
        var s = splitInputs(recipe);
        // check required inputs
        for (var req : s.required) {
            Fluid f = req.getFluid();
            int c = scratchFluidCounts.getInt(f);
            if (c <= 0) return false;
            scratchFluidCounts.put(f, c - 1);
        }
        // consume optional inputs if present
        for (var opt : s.optional) {
            Fluid f = opt.getFluid();
            int c = scratchFluidCounts.getInt(f);
            if (c > 0) scratchFluidCounts.put(f, c - 1);
        }
        return true;
    }

    @Override
    public void tick(Level level, BlockPos pos, BlockState state) {
        // Client ticks only run the base behaviour; recipe selection and crafting happen on the
        // server alone.
        if (level.f_46443_) {
            // client-only side (no animation for this block, just base behavior)
            super.tick(level, pos, state);
            return;
        }
        // never store more than capacity
        if (this.fluidTanks.get(0).getFluidAmount() >= this.fluidTanks.get(0).getCapacity()) return;

        // Look up + (re)select recipe
        var ac = getCurrentAtmosphericCondenserRecipe().orElse(null);
        setRecipe(ac); // null clears the current recipe

        boolean shouldBeLit = (ac != null);

        if (shouldBeLit) {
            // Ensure block stays lit
            if (!state.m_61143_(BlockStateProperties.f_61443_)) {
                // The lit property is written only when it differs, and the block then pushes its
                // emitted light to the new state.
                level.m_46597_(pos, state.m_61124_(BlockStateProperties.f_61443_, true));
                // Nudge light recalculation
                Block block = level.m_8055_(pos).m_60734_();
                if (block instanceof AtmosphericCondenserBlock b) {
                    b.pushEmittedLightToState(level, pos);
                }
            }

            // Progress advances only while the tank has room and is either empty or holds the
            // fluid that passes the comparison with the recipe's result.
            if (this.fluidTanks.get(0).getSpace() > 0 && (this.fluidTanks.get(0).isEmpty() ||
                    this.fluidTanks.get(0).getFluid().getFluid().m_6212_(ac.getResultFluidStack().getFluid()))) {
                this.increaseCraftingProgress();
                // recompute only when recipe+env change
                this.craftingMaxProgress = computeMaxProgressCached(ac);

                m_155232_(level, pos, state);

                // Fluid is produced only when progress completes; progress is then reset for the
                // next operation.
                if (hasProgressFinished()) {
                    craftFluid();
                    this.resetProgress();
                }
            }

            // The lit counters take fixed values of 13 and 14 while a recipe is selected.
            if (isLit()) {
                litTime = 13;
                litDuration = 14;
            } else {
                litTime = 0;
                litDuration = 0;
            }
        } else {
            // With no matching recipe the block is switched off, its light is updated, and partial
            // progress is discarded.
            if (state.m_61143_(BlockStateProperties.f_61443_)) {
                level.m_46597_(pos, state.m_61124_(BlockStateProperties.f_61443_, false));
                Block block = level.m_8055_(pos).m_60734_();
                if (block instanceof AtmosphericCondenserBlock b) {
                    b.pushEmittedLightToState(level, pos);
                }
            }
            this.resetProgress();
        }
    }

    /**
     * The amount is clamped to the free space; for example, 100 mB of room with 250 mB per
     * operation adds only 100 mB.
     */
    private void craftFluid() {
        int fluidToAdd = ((AtmosphericCondenserRecipe) this.currentRecipe).getFluidPerOperation();
        // if there's less space left than produced per cycle, fill only what fits
        if (this.fluidTanks.get(0).getSpace() <= fluidToAdd) fluidToAdd = this.fluidTanks.get(0).getSpace();
        // filling the tank with the product
        this.fluidTanks.get(0).fill(new FluidStack(((AtmosphericCondenserRecipe) this.currentRecipe).getResultFluidStack().getFluid(), fluidToAdd), IFluidHandler.FluidAction.EXECUTE);
        this.m_6596_(); // mark data dirty
    }

    /**
     * Tells one player to drop the fluid data held for this position; it does nothing on the
     * client or without a level.
     */
    public void sendFluidDataRemovalPacket(ServerPlayer player) {
        if (this.f_58857_ == null || this.f_58857_.f_46443_) return;
        var packet = new RemoveFluidDataFromMachineWithFluidsFromPlayerS2CPacket(this.m_58899_());
        SPMPackets.sendToPlayer(packet, player);
    }

    @Override
    protected boolean isLit() {
        // The machine counts as lit exactly when a recipe is selected.
        return this.hasRecipe();
    }

    @Override
    protected void setMaxCraftingProgress() {
        setMaxCraftingProgress(this.currentRecipe instanceof AtmosphericCondenserRecipe recipe ? recipe : null);
    }

    /**
     * After computing the max progress, it flushes the fluid sync at once so clients see the new
     * value.
     */
    protected void setMaxCraftingProgress(@Nullable AtmosphericCondenserRecipe recipe) {
        this.craftingMaxProgress = getMaxCraftingProgress(recipe);
        // Ensure clients learn about max progress (and fluids) right away
        flushFluidSync(true, isFluidLevelChangingNow(), isFluidLevelDrainingNow());
    }

    /**
     * The base time is the recipe's ticks per fluid, multiplied by one plus the number of optional
     * inputs not found among the neighbours. When the height modifier applies, the result is also
     * scaled by 1 to 5 according to how far the block sits from the ideal height toward the limit.
     */
    private int getMaxCraftingProgress(@Nullable AtmosphericCondenserRecipe recipe) {
        if (recipe == null) return 0;

        // 1) baseline: recipe time + optional-missing penalty
        double craftingTime = recipe.getTicksPerFluid();
        {
            var ctx = getEnvContext();
            scratchFluidCounts.clear();
            scratchFluidCounts.putAll(ctx.fluidCounts);
            var s = splitInputs(recipe);
            // consume required (won’t impact optional penalty)
            for (var req : s.required) {
                Fluid f = req.getFluid();
                int c = scratchFluidCounts.getInt(f);
                if (c > 0) scratchFluidCounts.put(f, c - 1);
            }
            int missing = 0;
            for (var opt : s.optional) {
                Fluid f = opt.getFluid();
                int c = scratchFluidCounts.getInt(f);
                if (c > 0) scratchFluidCounts.put(f, c - 1);
                else missing++;
            }
            // For example, 100 ticks with one of two optional inputs missing gives 100 × 2 = 200.
            craftingTime *= (1 + missing);
        }

        // 2) if height modifier is not applied, done
        if (!recipe.isHeightApplied()) {
            return (int) Math.round(craftingTime);
        }

        // 3) compute slowdown in [0..1] based on ideal vs limit
        int blockHeight = lastEnvCtx.height;    // env snapshot refreshed above
        int ideal = recipe.getIdealHeight();
        int limit = recipe.getHeightLimit();

        int span = Math.abs(ideal - limit);
        double t;

        // When ideal and limit are equal, t can only be 0 (on the good side) or 1.
        if (span == 0) {
            // equal bounds: either on the good side of the bound or totally outside
            // treat the bound and the good side as "at best", anything else as "at worst"
            t = (recipe.isHigherIsBetter() ? blockHeight >= ideal : blockHeight <= ideal) ? 0.0 : 1.0;
        } else if (recipe.isHigherIsBetter()) {
            // good zone is HIGH: [ideal .. +∞), bad is below limit
            if (blockHeight >= ideal) t = 0.0;
            else if (blockHeight <= limit) t = 1.0;
            else t = (double)(ideal - blockHeight) / (double)span;
        } else {
            // good zone is LOW: (-∞ .. ideal], bad is above limit
            if (blockHeight <= ideal) t = 0.0;
            else if (blockHeight >= limit) t = 1.0;
            else t = (double)(blockHeight - ideal) / (double)span;
        }

        // clamp just in case
        t = Math.max(0.0, Math.min(1.0, t));

        // 4) scale between x1 and x5
        double heightMultiplier = 1.0 + (LIMIT_SLOWDOWN - 1.0) * t;
        craftingTime *= heightMultiplier;

        // Rounds to the nearest tick, so 199.6 becomes 200.
        return (int) Math.round(craftingTime);
    }

    @Override
    protected boolean hasRecipe() {
        return this.currentRecipe != null;
    }

    @Override
    protected void setRecipe(@Nullable Recipe<?> newRecipe) {
        // Passing the same instance returns early, so a recipe that stays selected keeps its
        // progress and triggers no sync.
        if(newRecipe == this.currentRecipe) return;

        var atmosphericCondenserRecipe = (newRecipe instanceof AtmosphericCondenserRecipe recipe ? recipe : null);

        // Swap to appropriate new selected recipe
        if (newRecipe == null) {
            // No active recipe -> clear and reset progress
            this.currentRecipe = null;
            // Forgetting lastProgressRecipeId makes the next computeMaxProgressCached call
            // recompute instead of returning a stale value.
            this.resetProgress();
            this.setMaxCraftingProgress(null);
            this.lastProgressRecipeId = null;
        } else if (this.currentRecipe == null) {
            // Starting a recipe fresh
            this.currentRecipe = newRecipe;
            // A fresh start keeps whatever progress already exists; only switching from another
            // recipe resets it.
            this.setMaxCraftingProgress(atmosphericCondenserRecipe);
        } else {
            // Switching recipes -> reset progress to avoid carrying partial work
            this.currentRecipe = newRecipe;
            this.resetProgress();
            this.setMaxCraftingProgress(atmosphericCondenserRecipe);
        }

        // Ensure max progress is set if it wasn't recalculated above
        if (this.currentRecipe != null && this.craftingMaxProgress == 0)
            this.craftingMaxProgress = getMaxCraftingProgress(atmosphericCondenserRecipe);

        // Ensure clients learn about max progress (and fluids) right away.
        flushFluidSync(true, this.isFluidLevelChangingNow(), this.isFluidLevelDrainingNow());
    }
}
