/*
 * Defines a three-slot crushing machine on top of AbstractMachineBlockEntity. The constructor
 * hands its slot layout and the name "crushing_station" to the superclass, and the menu method
 * opens a CrushingStationMenu over this entity and its data. getCurrentRecipe looks up a
 * CrushingStationRecipe that matches the input slots, and skips the lookup while the input
 * modification count equals the one seen at the last check.
 */
package net.welraria.simpleprocessingmachines.block.entity;

import java.util.Optional;

import net.welraria.simpleprocessingmachines.recipe.AbstractMachineRecipe;
import net.welraria.simpleprocessingmachines.recipe.CrushingStationRecipe;
import net.welraria.simpleprocessingmachines.screen.CrushingStationMenu;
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

public class CrushingStationBlockEntity extends AbstractMachineBlockEntity {

    /**
     * Slot layout is input 0, fuel 1 and output 2. Each first/last pair is an inclusive range, so
     * every range here holds exactly one slot.
     */
    public static final int CONTAINER_SLOT_COUNT = 3;

    public static final int INPUT_SLOT_FIRST = 0;
    public static final int INPUT_SLOT_LAST = 0;

    public static final int FUEL_SLOT = 1;

    public static final int OUTPUT_SLOT_FIRST = 2;
    public static final int OUTPUT_SLOT_LAST = 2;



    public CrushingStationBlockEntity(BlockPos pos, BlockState blockState) {
        super(SPMBlockEntities.CRUSHING_STATION_BE.get(), pos, blockState, CONTAINER_SLOT_COUNT, INPUT_SLOT_FIRST, INPUT_SLOT_LAST, FUEL_SLOT, OUTPUT_SLOT_FIRST, OUTPUT_SLOT_LAST, "crushing_station");
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.simpleprocessingmachines.crushing_station");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player) {
        return new CrushingStationMenu(containerId, playerInventory, this, this.data);
    }


    @Override
    public Optional<? extends AbstractMachineRecipe> getCurrentRecipe() {
        // Inputs unchanged since the last lookup: reuse the cached recipe
        if (this.lastRecipeCheckModCount == this.inputsModCount) {
            return this.currentRecipe instanceof CrushingStationRecipe r ? Optional.of(r) : Optional.empty();
        }
        // The count is recorded before the lookup, so unchanged inputs take the cached branch
        // later even when this lookup finds no recipe.
        this.lastRecipeCheckModCount = this.inputsModCount;
        // The copy is sized to the whole inventory but only input slots are filled, so inputs keep
        // their indices while fuel and output slots stay empty. With this layout only slot 0 is
        // copied.
        SimpleContainer inventory = new SimpleContainer(this.inventory.size());
        for (int i = this.inputSlotFirst; i <= this.inputSlotLast; i++) {
            inventory.m_6836_(i, this.inventory.get(i));
        }

        return this.f_58857_.m_7465_().m_44015_(CrushingStationRecipe.Type.INSTANCE, inventory, this.f_58857_);
    }
}
