/*
 * Builds the crushing station's container menu with one input, one fuel and one output slot taken
 * from the block entity's item handler. Both constructors pass the parent the same numeric
 * arguments. One resolves the block entity from a network buffer and creates a six-entry
 * SimpleContainerData, while the other receives both directly. Validity is checked against the
 * crushing station block at the block entity's position.
 */
package net.welraria.simpleprocessingmachines.screen;

import java.util.Arrays;

import net.welraria.simpleprocessingmachines.block.SPMBlocks;
import net.welraria.simpleprocessingmachines.block.entity.CrushingStationBlockEntity;
import net.welraria.simpleprocessingmachines.screen.slot.itemhandlers.FuelSlotItemHandler;
import net.welraria.simpleprocessingmachines.screen.slot.itemhandlers.InputSlotItemHandler;
import net.welraria.simpleprocessingmachines.screen.slot.itemhandlers.OutputSlotItemHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

public class CrushingStationMenu extends AbstractMachineMenu<CrushingStationBlockEntity> {
    public CrushingStationMenu(int containerId, Inventory inv, FriendlyByteBuf extraData) {
        super(
                SPMMenuTypes.CRUSHING_STATION_MENU.get(),
                containerId,
                inv,
                getBlockEntity(CrushingStationBlockEntity.class, inv, extraData),
                new SimpleContainerData(6), 3, 0, 0, 1
        );
    }

    public CrushingStationMenu(int containerId, Inventory inv, CrushingStationBlockEntity blockEntity, ContainerData data) {
        super(
                SPMMenuTypes.CRUSHING_STATION_MENU.get(),
                containerId,
                inv,
                blockEntity,
                data,
                3, 0, 0, 1
        );
    }

    @Override
    protected void addSlots() {
        // Handler indices 0, 1 and 2 give input, fuel and output. Each is a single 1 x 1 slot, so
        // every following start index is just one higher.
        this.blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(iItemHandler -> {
            // slots are added in the order they were created in the item handler:
            // input slot, fuel slot, output slot
            InputSlotItemHandler[] inputSlots = generateItemHandlerSlots(InputSlotItemHandler.class, iItemHandler, 0, 58, 24, 1, 1);
            FuelSlotItemHandler[] fuelSlots = generateItemHandlerSlots(FuelSlotItemHandler.class, iItemHandler, 1, 80, 59, 1, 1);
            OutputSlotItemHandler[] outputSlots = generateItemHandlerSlots(OutputSlotItemHandler.class, iItemHandler, 2, 101, 24, 1, 1);

            // Slots reach m_38897_ in handler index order, so menu slot numbers match handler
            // indices.
            Arrays.stream(inputSlots).sequential().forEach(this::m_38897_);
            Arrays.stream(fuelSlots).sequential().forEach(this::m_38897_);
            Arrays.stream(outputSlots).sequential().forEach(this::m_38897_);
        });
    }

    @Override
    public boolean m_6875_(Player pPlayer) {
        // Passes m_38889_ this level and the block entity's position together with the crushing
        // station block, so the check is tied to that block type at that position.
        return m_38889_(ContainerLevelAccess.m_39289_(this.level, this.blockEntity.m_58899_()), pPlayer, SPMBlocks.CRUSHING_STATION.get());
    }
}
