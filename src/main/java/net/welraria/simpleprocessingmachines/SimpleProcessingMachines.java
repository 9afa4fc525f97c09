/*
 * Mod entry point: Forge builds it once at load, and the constructor hooks every deferred register
 * to the mod event bus, registers the server and client config specs, and sets up the network
 * packets. Each register call only subscribes a DeferredRegister; its entries are built later,
 * when Forge fires the registry event for that registry.
 */
package net.welraria.simpleprocessingmachines;

import net.welraria.simpleprocessingmachines.block.SPMBlocks;
import net.welraria.simpleprocessingmachines.block.entity.SPMBlockEntities;
import net.welraria.simpleprocessingmachines.config.ConfigClient;
import net.welraria.simpleprocessingmachines.config.ConfigServer;
import net.welraria.simpleprocessingmachines.item.SPMCreativeModeTabs;
import net.welraria.simpleprocessingmachines.item.SPMItems;
import net.welraria.simpleprocessingmachines.networking.SPMPackets;
import net.welraria.simpleprocessingmachines.particle.SPMParticles;
import net.welraria.simpleprocessingmachines.recipe.SPMRecipes;
import net.welraria.simpleprocessingmachines.screen.SPMMenuTypes;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("simpleprocessingmachines")
public class SimpleProcessingMachines {
    public SimpleProcessingMachines() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        SPMCreativeModeTabs.register(modEventBus);
        SPMBlocks.register(modEventBus);
        SPMItems.register(modEventBus);
        SPMBlockEntities.register(modEventBus);
        SPMMenuTypes.register(modEventBus);
        SPMRecipes.register(modEventBus);
        SPMParticles.register(modEventBus);

        // Forge loads a SERVER config per world when the server starts and syncs it to joining
        // clients, while a CLIENT config is read only on the client.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ConfigServer.serverSpec);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ConfigClient.clientSpec);

        SPMPackets.register();
    }
}
