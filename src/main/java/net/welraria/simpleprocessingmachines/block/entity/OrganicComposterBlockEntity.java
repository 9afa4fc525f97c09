/*
 * Runs the organic composter, a machine with sixteen input slots, one fuel slot and four outputs.
 * It pulls dropped item entities into its inputs and keeps crafting without fuel while the sky
 * light above it is bright enough. Each server tick runs the base machine tick, then intake every
 * eight ticks, then light-driven progress, then dirty marking and a debounced broadcast to nearby
 * clients. The packets fill a client-side map keyed by block position, which getItemRenderStack
 * reads to show the recipe's first output. Flags set during intake and the LIT check decide
 * whether the entity is marked changed.
 */
package net.welraria.simpleprocessingmachines.block.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.welraria.simpleprocessingmachines.block.custom.OrganicComposterBlock;
import net.welraria.simpleprocessingmachines.block.state.MachineState;
import net.welraria.simpleprocessingmachines.client.SPMClientOrganicComposterData;
import net.welraria.simpleprocessingmachines.client.SPMClientOrganicCompostersDataMap;
import net.welraria.simpleprocessingmachines.networking.SPMPackets;
import net.welraria.simpleprocessingmachines.networking.packet.RemoveOrganicComposterDataS2CPacket;
import net.welraria.simpleprocessingmachines.networking.packet.S2CPacket;
import net.welraria.simpleprocessingmachines.networking.packet.SendOrganicComposterDataS2CPacket;
import net.welraria.simpleprocessingmachines.recipe.AbstractMachineRecipe;
import net.welraria.simpleprocessingmachines.recipe.OrganicComposterRecipe;
import net.welraria.simpleprocessingmachines.screen.OrganicComposterMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.Hopper;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class OrganicComposterBlockEntity
		extends AbstractMachineBlockEntity
		implements IAbstractMachineItemStackRenderingBlockEntity, Hopper {
	/**
	 * Slots 0 to 15 are inputs, 16 is fuel and 17 to 20 are outputs, 21 in all; ranges are
	 * inclusive.
	 */
	public static final int CONTAINER_SLOT_COUNT = 21;

	public static final int INPUT_SLOT_FIRST = 0;
	public static final int INPUT_SLOT_LAST = 15;
	public static final int FUEL_SLOT = 16;
	public static final int OUTPUT_SLOT_FIRST = 17;
	public static final int OUTPUT_SLOT_LAST = 20;

	// --- Voxel shapes ---
	VoxelShape INSIDE = Block.m_49796_(1, 1, 1, 15, 16, 15);
	VoxelShape ABOVE = Block.m_49796_(0, 16, 0, 16, 16.1, 16);
	/**
	 * This is the shape m_59300_ returns. It joins the interior, one pixel in from each side up to
	 * the top, with a layer a tenth of a pixel thick just above the block.
	 */
	VoxelShape SUCK = Shapes.m_83110_(INSIDE, ABOVE); // hopper suck shape

	// --- AABB constants ---
	private static final AABB INSIDE_AABB = new AABB(1 / 16.0, 1 / 16.0, 1 / 16.0, 15 / 16.0, 1.0, 15 / 16.0);
	private static final AABB ABOVE_AABB = new AABB(0.0, 1.0, 0.0, 1.0, 1.00625, 1.0);
	/**
	 * These boxes give the same regions in block units, where 1.00625 is one block plus 0.1/16.
	 * updateWorldAabbs places this box at the block's position to get worldAboveAabb, the region
	 * searched for item entities.
	 */
	private static final AABB SUCK_LOCAL_AABB = INSIDE_AABB.m_82367_(ABOVE_AABB);
	// --- World-space version ---
	private AABB worldAboveAabb; // area for intake pulls

	// ---- Pulling config ----
	private static final int MAX_RESULTS = 32;

	private final ArrayList<ItemEntity> tmpItems = new ArrayList<>(MAX_RESULTS);

	// --- Per-tick bookkeeping ---
	private boolean inventoryChangedThisTick = false; // e.g., inputs pulled
	private boolean litToggledThisTick = false;       // compare BlockState.LIT before/after super.tick

	// --- Sync / dirty bookkeeping ---
	private int lastDirtyProgress = 0;
	/**
	 * For example, with lastDirtyProgress at 8, progress 11 does not mark the entity changed but
	 * 12 does; a reset from 20 to 0 also qualifies.
	 */
	private static final int DIRTY_PROGRESS_STEP = 4; // minimum progress change before marking dirty

	private int lastSentProgress = -1;
	private int lastSentMaxProgress = -1;
	@Nullable private ResourceLocation lastSentRecipeId = null;

	/**
	 * Starting at -100 lets the first broadcast pass both time gates: at game time 0 the gap is
	 * 100, which is at least 80 and at least 10.
	 */
	private long lastBroadcastTime = -100L;
	@Nullable private MachineState lastSentMachineState = null;
	/**
	 * maybeBroadcastUpdate sends nothing within 10 ticks of the last send, and resends at least
	 * every 80 ticks even when nothing changed.
	 */
	private static final int MIN_BROADCAST_INTERVAL = 10;  // debounce
	private static final int KEEPALIVE_INTERVAL = 80;      // periodic refresh

	public OrganicComposterBlockEntity(BlockPos pPos, BlockState pBlockState) {
		super(
				SPMBlockEntities.ORGANIC_COMPOSTER_BE.get(), pPos, pBlockState,
				CONTAINER_SLOT_COUNT, INPUT_SLOT_FIRST, INPUT_SLOT_LAST, FUEL_SLOT, OUTPUT_SLOT_FIRST, OUTPUT_SLOT_LAST,
				"organic_composter"
		);
	}

	/**
	 * This is called from suckItemsOnce only while worldAboveAabb is null, so once the box is set
	 * it is kept.
	 */
	private void updateWorldAabbs() {
		if (this.f_58858_ == null) {return;}
		BlockPos pos = this.f_58858_;
		this.worldAboveAabb = SUCK_LOCAL_AABB.m_82338_(pos);
	}

	// --- Helpers for continuous intake ---

	private boolean hasRoomForMoreInputs() {
		// Returns true as soon as one input slot is empty or below its stack's max size; intake
		// stops only when all sixteen are full.
		for (int slot = INPUT_SLOT_FIRST; slot <= INPUT_SLOT_LAST; slot++) {
			ItemStack stack = inventory.get(slot);
			if (stack.m_41619_())
				return true;                       // empty slot → room
			if (stack.m_41613_() < stack.m_41741_())
				return true; // stack has free space
		}
		return false;
	}

	/**
	 * Fills input slots from the given stack, shrinking that same stack, and returns it holding
	 * whatever did not fit. Matching stacks are topped up first, then empty slots get copies. For
	 * example, 40 items with a slot at 50 of 64 moves 14 there and puts the other 26 in the first
	 * empty slot.
	 */
	private ItemStack insertIntoInputSlots(ItemStack stack) {
		if (stack.m_41619_()) {
			return stack;
		}

		// 1) Merge into existing compatible stacks
		for (int slot = INPUT_SLOT_FIRST; slot <= INPUT_SLOT_LAST && !stack.m_41619_(); slot++) {
			ItemStack existing = inventory.get(slot);
			if (!existing.m_41619_() && ItemStack.m_150942_(existing, stack)) {
				int freeSpace = existing.m_41741_() - existing.m_41613_();
				if (freeSpace > 0) {
					int toMove = Math.min(stack.m_41613_(), freeSpace);
					if (toMove > 0) {
						existing.m_41769_(toMove);
						stack.m_41774_(toMove);
						inventoryChangedThisTick = true;
					}
				}
			}
		}

		// 2) New fill into empty slots with actual getMaxStackSize()
		for (int slot = INPUT_SLOT_FIRST; slot <= INPUT_SLOT_LAST && !stack.m_41619_(); slot++) {
			ItemStack existing = inventory.get(slot);
			if (existing.m_41619_()) {
				// An empty slot takes at most one full stack, so a larger count spills into later
				// empty slots.
				int toMove = Math.min(stack.m_41613_(), stack.m_41741_());
				ItemStack copy = stack.m_41777_();
				copy.m_41764_(toMove);
				inventory.set(slot, copy);
				stack.m_41774_(toMove);
				inventoryChangedThisTick = true;
			}
		}
		return stack;
	}

	/**
	 * Bumping inputsModCount makes the next getCurrentRecipe call redo the lookup instead of
	 * returning the cached recipe.
	 */
	private void onInputChanged() {
		inputsModCount++;
		inventoryChangedThisTick = true;
	}

	// Marks dirty whenever current progress differs from lastDirtyProgress by ≥ DIRTY_PROGRESS_STEP.
	private boolean progressChangedByStep() {
		return Math.abs(craftingProgress - lastDirtyProgress) >= DIRTY_PROGRESS_STEP;
	}

	/**
	 * Requires a recipe. When lit, progress always changes; when unlit, it changes only while the
	 * sky light at the block above is 10 or more, where calculateMaxLightAffectedTime is nonzero.
	 */
	public boolean isProgressChangingNow() {
		if (!hasRecipe()) {
			return false;
		}

		if (isLit()) {
			return true;
		}

		return calculateMaxLightAffectedTime(f_58857_.m_45517_(LightLayer.SKY, m_58899_().m_7494_())) != 0;
	}

	/**
	 * This rate goes into the client packets. It is 1 per tick when lit, otherwise one over the
	 * light step time: sky light 15 gives 1/5 = 0.2 and sky light 10 gives 0.1.
	 */
	public float getProgressPerTick() {
		if (!this.hasRecipe())
			return 0f;

		if (isLit())
			return 1f;

		int ticksPerStep = calculateMaxLightAffectedTime(f_58857_.m_45517_(LightLayer.SKY, m_58899_().m_7494_()));
		if (ticksPerStep == 0)
			return 0f; // too dark, no progress

		return 1f / ticksPerStep;
	}

	public VoxelShape m_59300_() {
		return SUCK;
	}

	@Override public Component m_5446_() {
		return Component.m_237115_("block.simpleprocessingmachines.organic_composter");
	}

	@Nullable @Override
	public AbstractContainerMenu m_7208_(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
		return new OrganicComposterMenu(pContainerId, pPlayerInventory, this, this.data);
	}

	@Override
	public Optional<? extends AbstractMachineRecipe> getCurrentRecipe() {
		// currentRecipe is reused until inputsModCount changes; the new lookup runs on a copy
		// holding only the input slots.
		if (lastRecipeCheckModCount == inputsModCount) {
			return currentRecipe instanceof OrganicComposterRecipe r ? Optional.of(r) : Optional.empty();
		}
		lastRecipeCheckModCount = inputsModCount;

		SimpleContainer inventory = new SimpleContainer(this.inventory.size());
		for (int i = this.inputSlotFirst; i <= this.inputSlotLast; i++) {
			inventory.m_6836_(i, this.inventory.get(i));
		}

		return this.f_58857_.m_7465_()
						   .m_44015_(OrganicComposterRecipe.Type.INSTANCE, inventory, this.f_58857_);
	}

	@Override
	public void tick(Level level, BlockPos pos, BlockState state) {
		// Client: only the base tick
		if (level.f_46443_) {
			super.tick(level, pos, state);
			return;
		}

		// Reset this-tick flags
		inventoryChangedThisTick = false;
		litToggledThisTick = false;
		// LIT is read before the base tick so that a change the base tick makes can be detected
		// afterwards against the current block state.
		Boolean isLit = state.m_61143_(OrganicComposterBlock.LIT);

		// Let AbstractMachineBlockEntity handle its part of the tick
		super.tick(level, pos, state);

		if (m_58900_().m_61143_(OrganicComposterBlock.LIT) != isLit) {
			litToggledThisTick = true;
		}

		// Continuous suction while there’s room for more inputs (every 8 ticks)
		if (this.hasRoomForMoreInputs() && (level.m_46467_() & 7L) == 0L) {
			suckItemsOnce(level, pos);
		}

		// Light-driven crafting runs only while unlit. Each tick adds one to lightAffectedTime,
		// and reaching the max adds one progress step: sky light 12 gives a max of 8, so one step
		// every 8 ticks. Below light 10 the counter is reset.
		if (hasRecipe() && !isLit()) {
			int sky = level.m_45517_(LightLayer.SKY, pos.m_7494_());
			setMaxLightAffectedTime(calculateMaxLightAffectedTime(sky));

			if (this.lightAffectedMaxTime > 0) {
				this.lightAffectedTime++;
				if (this.lightAffectedTime >= this.lightAffectedMaxTime) {
					this.resetLightAffectedTime();
					this.increaseCraftingProgress();
				}
			} else {
				this.resetLightAffectedTime();
			}

			// Light-driven progress can complete the recipe, so completion is checked right after
			// it.
			if (this.hasProgressFinished()) {
				this.craftItem();
				this.resetProgress();
			}
		} else {
			this.resetLightAffectedTime();
		}

		// The entity is marked changed only on a progress move of at least 4, an intake or a LIT
		// change. Recording the progress then restarts the step count.
		if (progressChangedByStep() || inventoryChangedThisTick || litToggledThisTick) {
			this.m_155232_(level, pos, state);
			lastDirtyProgress = craftingProgress;
		}

		boolean isCrafting = isProgressChangingNow();
		maybeBroadcastUpdate(pos, isCrafting);
	}

	/**
	 * Absorbs from up to eight item entities per call inside worldAboveAabb. An entity that is
	 * only partly taken still counts toward the budget.
	 */
	private void suckItemsOnce(Level level, BlockPos pos) {
		if (worldAboveAabb == null) {
			updateWorldAabbs();
		}

		// collect candidates
		List<ItemEntity> items = level
										 .m_6443_(ItemEntity.class, worldAboveAabb, e -> !e.m_213877_() && e.m_6084_() && !e.m_32063_());

		if (items.isEmpty()) {
			return;
		}

		// Small pull per call
		int pulled = 0;
		final int pullBudget = 8;

		for (int i = 0; i < items.size() && pulled < pullBudget; i++) {
			ItemEntity it = items.get(i);
			if (tryAbsorb(it)) {
				pulled++;
			}
		}
	}

	/**
	 * Hands the entity's own stack to insertIntoInputSlots, so the entity's count drops as items
	 * move, and taken is how many moved. When nothing fits, the entity is left as it was and false
	 * is returned.
	 */
	private boolean tryAbsorb(ItemEntity it) {
		ItemStack stack = it.m_32055_();
		if (stack.m_41619_()) {
			return false;
		}

		int before = stack.m_41613_();
		ItemStack remaining = insertIntoInputSlots(stack); // mutates stack in place
		int taken = before - remaining.m_41613_();

		if (taken > 0) {
			if (remaining.m_41619_()) {
				it.m_146870_();                 // fully consumed → remove entity
			} else {
				it.m_32045_(remaining); // partial → leave the rest on the entity
			}
			this.onInputChanged();            // bump inputsModCount + mark dirty
			return true;
		}
		return false;
	}

	/**
	 * Nothing is sent within 10 ticks of the last send. After that, a packet goes out when the
	 * recipe id or machine state differs from the last sent, when idle while a recipe id was last
	 * sent, or after 80 ticks. A change held back by the time gate still differs from the
	 * trackers, so it goes out on a later tick.
	 */
	private void maybeBroadcastUpdate(BlockPos pos, boolean isCrafting) {
		if (this.f_58857_ == null || this.f_58857_.f_46443_) {return;}

		long now = this.f_58857_.m_46467_();

		OrganicComposterRecipe recipe = (currentRecipe instanceof OrganicComposterRecipe r) ? r : null;
		ResourceLocation recipeId = recipe != null ? recipe.m_6423_() : null;
		int prog = this.craftingProgress;
		int maxProg = this.craftingMaxProgress;
		MachineState state = isCrafting ? MachineState.CRAFTING : MachineState.IDLE;
		float progressPerTick = this.getProgressPerTick();

		boolean recipeChanged = !Objects.equals(recipeId, lastSentRecipeId);
		boolean stoppedOrPaused = !isCrafting && lastSentRecipeId != null;
		boolean keepaliveDue = (now - lastBroadcastTime) >= KEEPALIVE_INTERVAL;
		boolean timeOk = (now - lastBroadcastTime) >= MIN_BROADCAST_INTERVAL;
		boolean stateHasChanged = !Objects.equals(lastSentMachineState, state);

		// Time gate: don't spam
		if (!timeOk) {return;}

		if (!recipeChanged && !stoppedOrPaused && !keepaliveDue && !stateHasChanged) {return;}

		// Build packet
		ItemStack renderedItem = ItemStack.f_41583_;
		if (recipe != null && !recipe.getOutputItems().isEmpty()) {
			// Copies the first output stack so the packet holds its own instance.
			renderedItem = recipe.getOutputItems().get(0).getUnmodifiedStack().m_41777_();
		}

		// Packets reach players within 64 blocks of the block in this level's dimension.
		double range = 64.0;
		PacketDistributor.TargetPoint tp =
				new PacketDistributor.TargetPoint(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
						range, this.f_58857_.m_46472_());

		S2CPacket pkt;

		// Without a recipe, nearby clients are told to drop their data for this position;
		// otherwise they get the output, progress, rate, game time and state.
		boolean shouldRemoveData = !hasRecipe();

		if (shouldRemoveData) {
			pkt = new RemoveOrganicComposterDataS2CPacket(pos);
		} else {
			pkt = new SendOrganicComposterDataS2CPacket(f_58858_, renderedItem,
					prog, maxProg, progressPerTick,
					now, state);
		}

		// Send
		SPMPackets.sendToNearbyPlayersByTargetPoint(pkt, tp);

		// Update trackers
		this.lastBroadcastTime = now;
		// Trackers are updated after removal packets too, so lastSentRecipeId becomes null and the
		// idle trigger stops firing.
		this.lastSentRecipeId = recipeId;
		this.lastSentProgress = prog;
		this.lastSentMaxProgress = maxProg;
		this.lastSentMachineState = state;
	}

	/**
	 * Sends the current state to one player without the time gate or tracker updates. Unlike
	 * maybeBroadcastUpdate, it sends a data packet even with no recipe, carrying an empty rendered
	 * item.
	 */
	public void sendSnapshotToPlayer(ServerPlayer player) {
		if (this.f_58857_ == null || this.f_58857_.f_46443_) {return;}

		OrganicComposterRecipe recipe = (currentRecipe instanceof OrganicComposterRecipe r) ? r : null;

		boolean isCrafting = isProgressChangingNow();
		float progressPerTick = this.getProgressPerTick();
		long now = this.f_58857_.m_46467_();

		ItemStack renderedItem = ItemStack.f_41583_;
		if (recipe != null && !recipe.getOutputItems().isEmpty()) {
			renderedItem = recipe.getOutputItems().get(0).getUnmodifiedStack().m_41777_();
		}

		SendOrganicComposterDataS2CPacket pkt = new SendOrganicComposterDataS2CPacket(
				m_58899_(), renderedItem, craftingProgress, craftingMaxProgress, progressPerTick,
				now, isCrafting ? MachineState.CRAFTING : MachineState.IDLE);

		SPMPackets.sendToPlayer(pkt, player);
	}

	/**
	 * Gives the ticks per light-driven progress step: 5 at sky light 15 or more, one more per
	 * level below, up to 10 at level 10. For example, level 12 gives 8. Below 10 it returns 0,
	 * which the callers treat as no progress.
	 */
	private int calculateMaxLightAffectedTime(int lightLevel) {
		if (lightLevel >= 15) {
			return 5;
		} else if (lightLevel == 14) {
			return 6;
		} else if (lightLevel == 13) {
			return 7;
		} else if (lightLevel == 12) {
			return 8;
		} else if (lightLevel == 11) {
			return 9;
		} else if (lightLevel == 10) {
			return 10;
		}

		return 0;
	}

	/**
	 * Reads the client-side map filled by the composter packets, keyed by this position, and
	 * returns an empty stack when there is no entry.
	 */
	@Override public ItemStack getItemRenderStack() {
		SPMClientOrganicComposterData blockEntityData = SPMClientOrganicCompostersDataMap.get(this.m_58899_());
		if (blockEntityData == null) {return ItemStack.f_41583_;}

		return blockEntityData.renderedStack().m_41777_(); // defensive copy
	}

	/**
	 * Tells a single player to drop the client data for this position.
	 */
	public void sendRenderedItemRemovalPacket(ServerPlayer player) {
		if (this.f_58857_ == null || this.f_58857_.f_46443_) {return;}

		RemoveOrganicComposterDataS2CPacket packet = new RemoveOrganicComposterDataS2CPacket(this.m_58899_());
		SPMPackets.sendToPlayer(packet, player);
	}

	// Hopper interface
	@Override
	public double m_6343_() {
		// The hopper coordinates are the centre of the block.
		return f_58858_.m_123341_() + 0.5D;
	}

	@Override
	public double m_6358_() {
		return f_58858_.m_123342_() + 0.5D;
	}

	@Override
	public double m_6446_() {
		return f_58858_.m_123343_() + 0.5D;
	}

}
