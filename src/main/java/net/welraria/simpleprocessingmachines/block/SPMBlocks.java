/*
 * Declares the mod's eight machine blocks in one DeferredRegister and, for each, a BlockItem of
 * the same name in SPMItems.ITEMS, so every machine can be held and placed. The RegistryObject
 * fields stay empty until register hooks BLOCKS to the mod bus and Forge fires the block registry
 * event, and calling get on one earlier fails.
 */
package net.welraria.simpleprocessingmachines.block;

import java.util.function.Supplier;

import net.welraria.simpleprocessingmachines.block.custom.AtmosphericCondenserBlock;
import net.welraria.simpleprocessingmachines.block.custom.AutoCraftingStationBlock;
import net.welraria.simpleprocessingmachines.block.custom.CentrifugalSeparatorBlock;
import net.welraria.simpleprocessingmachines.block.custom.CrushingStationBlock;
import net.welraria.simpleprocessingmachines.block.custom.CrystallizingStationBlock;
import net.welraria.simpleprocessingmachines.block.custom.MineralProcessingStationBlock;
import net.welraria.simpleprocessingmachines.block.custom.OrganicComposterBlock;
import net.welraria.simpleprocessingmachines.block.custom.SawmillingStationBlock;
import net.welraria.simpleprocessingmachines.item.SPMItems;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SPMBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "simpleprocessingmachines");

    public static final RegistryObject<Block> CRUSHING_STATION = registerBlock("crushing_station", CrushingStationBlock::new);
    public static final RegistryObject<Block> MINERAL_PROCESSING_STATION = registerBlock("mineral_processing_station", MineralProcessingStationBlock::new);
    public static final RegistryObject<Block> SAWMILLING_STATION = registerBlock("sawmilling_station", SawmillingStationBlock::new);
    public static final RegistryObject<Block> ORGANIC_COMPOSTER = registerBlock("organic_composter", OrganicComposterBlock::new);
    public static final RegistryObject<Block> CENTRIFUGAL_SEPARATOR = registerBlock("centrifugal_separator", CentrifugalSeparatorBlock::new);
    public static final RegistryObject<Block> CRYSTALLIZING_STATION = registerBlock("crystallizing_station", CrystallizingStationBlock::new);
    public static final RegistryObject<Block> ATMOSPHERIC_CONDENSER = registerBlock("atmospheric_condenser", AtmosphericCondenserBlock::new);
    public static final RegistryObject<Block> AUTO_CRAFTING_STATION = registerBlock("auto_crafting_station", AutoCraftingStationBlock::new);

    /**
     * Registers the block under name and queues its item under the same name; the item lambda
     * calls toReturn.get() only when the item registry runs, after blocks exist, and calling it
     * here instead would fail because the block is not yet built. The block items appear only if
     * SPMItems.register also hooks ITEMS to the bus.
     */
    private static <T extends Block> RegistryObject<T> registerBlock(String name, Supplier<T> block) {
        RegistryObject<T> toReturn = BLOCKS.register(name, block);
        SPMItems.ITEMS.register(name, () -> new BlockItem(toReturn.get(), new Item.Properties()));
        return toReturn;
    }

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
