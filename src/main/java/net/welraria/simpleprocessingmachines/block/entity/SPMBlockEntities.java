/*
 * Registers the block entity type of each of the mod's eight machines under the
 * simpleprocessingmachines namespace. Each type is built from its entity constructor and tied to
 * one block from SPMBlocks. The entries are created only after register attaches the deferred
 * register to an event bus. Calling get on any of these holders, as the machine constructors do,
 * works only after that.
 */
package net.welraria.simpleprocessingmachines.block.entity;

import net.welraria.simpleprocessingmachines.block.SPMBlocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SPMBlockEntities {
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
			DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "simpleprocessingmachines");

	/**
	 * Each supplier runs at registration and reads its block from SPMBlocks, so that block must
	 * already exist. Each type accepts only that one block, and null is passed to the build call.
	 */
	public static final RegistryObject<BlockEntityType<CrushingStationBlockEntity>> CRUSHING_STATION_BE =
			BLOCK_ENTITIES.register("crushing_station_be", () ->
					BlockEntityType.Builder.m_155273_(
							CrushingStationBlockEntity::new, SPMBlocks.CRUSHING_STATION.get()
					).m_58966_(null)
			);

	public static final RegistryObject<BlockEntityType<MineralProcessingStationBlockEntity>> MINERAL_PROCESSING_STATION_BE =
			BLOCK_ENTITIES.register("mineral_processing_station_be", () ->
					BlockEntityType.Builder.m_155273_(
							MineralProcessingStationBlockEntity::new, SPMBlocks.MINERAL_PROCESSING_STATION.get()
					).m_58966_(null)
			);

	public static final RegistryObject<BlockEntityType<SawmillingStationBlockEntity>> SAWMILLING_STATION_BE =
			BLOCK_ENTITIES.register("sawmilling_station_be", () ->
					BlockEntityType.Builder.m_155273_(
							SawmillingStationBlockEntity::new, SPMBlocks.SAWMILLING_STATION.get()
					).m_58966_(null)
			);

	/**
	 * The composter gets its own type so that its entity class, with intake and light-driven
	 * crafting, is the one constructed for its block.
	 */
	public static final RegistryObject<BlockEntityType<OrganicComposterBlockEntity>> ORGANIC_COMPOSTER_BE =
			BLOCK_ENTITIES.register("organic_composter_be", () ->
					BlockEntityType.Builder.m_155273_(
							OrganicComposterBlockEntity::new, SPMBlocks.ORGANIC_COMPOSTER.get()
					).m_58966_(null)
			);

	public static final RegistryObject<BlockEntityType<CentrifugalSeparatorBlockEntity>> CENTRIFUGAL_SEPARATOR_BE =
			BLOCK_ENTITIES.register("centrifugal_separator_be", () ->
					BlockEntityType.Builder.m_155273_(
							CentrifugalSeparatorBlockEntity::new, SPMBlocks.CENTRIFUGAL_SEPARATOR.get()
					).m_58966_(null)
			);

	public static final RegistryObject<BlockEntityType<CrystallizingStationBlockEntity>> CRYSTALLIZING_STATION_BE =
			BLOCK_ENTITIES.register("crystallizing_station_be", () ->
					BlockEntityType.Builder.m_155273_(
							CrystallizingStationBlockEntity::new, SPMBlocks.CRYSTALLIZING_STATION.get()
					).m_58966_(null)
			);

	public static final RegistryObject<BlockEntityType<AtmosphericCondenserBlockEntity>> ATMOSPHERIC_CONDENSER_BE =
			BLOCK_ENTITIES.register("atmospheric_condenser_be", () ->
					BlockEntityType.Builder.m_155273_(
							AtmosphericCondenserBlockEntity::new, SPMBlocks.ATMOSPHERIC_CONDENSER.get()
					).m_58966_(null)
			);

	public static final RegistryObject<BlockEntityType<AutoCraftingStationBlockEntity>> AUTO_CRAFTING_STATION_BE =
			BLOCK_ENTITIES.register("auto_crafting_station_be", () ->
					BlockEntityType.Builder.m_155273_(
							AutoCraftingStationBlockEntity::new, SPMBlocks.AUTO_CRAFTING_STATION.get()
					).m_58966_(null)
			);

	/**
	 * This must be called with the mod's event bus. Without it none of these types are created,
	 * and get on any holder fails.
	 */
	public static void register(IEventBus eventBus) {
		BLOCK_ENTITIES.register(eventBus);
	}
}
