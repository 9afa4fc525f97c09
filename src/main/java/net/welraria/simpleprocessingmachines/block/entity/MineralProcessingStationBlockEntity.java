/*
 * Defines the mineral processing station's block entity, a machine with one input slot, one fuel
 * slot and nine output slots. It hands its slot layout and id string to AbstractMachineBlockEntity
 * and supplies only the recipe lookup, the menu and the displayed name. Recipe matching is cached
 * against inputsModCount, so a new lookup runs only after the inputs change.
 */
package net.welraria.simpleprocessingmachines.block.entity;

import java.util.Optional;

import net.welraria.simpleprocessingmachines.recipe.AbstractMachineRecipe;
import net.welraria.simpleprocessingmachines.recipe.MineralProcessingStationRecipe;
import net.welraria.simpleprocessingmachines.screen.MineralProcessingStationMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class MineralProcessingStationBlockEntity extends AbstractMachineBlockEntity {
	/**
	 * Slot layout is 0 for input, 1 for fuel and 2 through 10 for outputs, 11 slots in all; the
	 * first and last bounds are inclusive.
	 */
	public static final int CONTAINER_SLOT_COUNT = 11;
	public static final int INPUT_SLOT_FIRST = 0;
	public static final int INPUT_SLOT_LAST = 0;
	public static final int FUEL_SLOT = 1;
	public static final int OUTPUT_SLOT_FIRST = 2;
	public static final int OUTPUT_SLOT_LAST = 10;

	public MineralProcessingStationBlockEntity(BlockPos pPos, BlockState pBlockState) {
		super(
				SPMBlockEntities.MINERAL_PROCESSING_STATION_BE.get(), pPos, pBlockState,
				CONTAINER_SLOT_COUNT, INPUT_SLOT_FIRST, INPUT_SLOT_LAST, FUEL_SLOT, OUTPUT_SLOT_FIRST, OUTPUT_SLOT_LAST,
				"mineral_processing_station"
		);
	}

	/**
	 * Returns a component built from the station's block translation key.
	 */
	@Override public Component m_5446_() {
		return Component.m_237115_("block.simpleprocessingmachines.mineral_processing_station");
	}

	@Nullable @Override
	public AbstractContainerMenu m_7208_(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
		// Builds the station's menu from this entity and its data field.
		return new MineralProcessingStationMenu(pContainerId, pPlayerInventory, this, this.data);
	}

	@Override
	public Optional<? extends AbstractMachineRecipe> getCurrentRecipe() {
		// When the inputs are unchanged since the last lookup, currentRecipe is reused, but only
		// if it is a MineralProcessingStationRecipe; otherwise the result is empty.
		if (lastRecipeCheckModCount == inputsModCount) {
			return currentRecipe instanceof MineralProcessingStationRecipe r ? Optional.of(r) : Optional.empty();
		}
		// Recording the count before the lookup means the next call reuses the cache until the
		// inputs change again.
		lastRecipeCheckModCount = inputsModCount;

		// The lookup uses a same-sized copy holding only the input slots, so fuel and output
		// stacks cannot affect matching.
		SimpleContainer inventory = new SimpleContainer(this.inventory.size());
		for (int i = this.inputSlotFirst; i <= this.inputSlotLast; i++) {
			inventory.m_6836_(i, this.inventory.get(i));
		}

		// The level's recipe lookup searches the copy for this station's recipe type.
		return this.f_58857_.m_7465_().m_44015_(
				MineralProcessingStationRecipe.Type.INSTANCE,
				inventory,
				this.f_58857_
		);
	}
}
