/*
 * Client-only hooks on the mod event bus: at client setup it ties each of the eight machine menu
 * types to the screen class that draws it, and at the matching registration events it adds
 * renderers for four machine block entities and a provider for each of the two particle types.
 * Because of value = Dist.CLIENT, Forge subscribes this class only on a physical client, so none
 * of these client classes load on a dedicated server.
 */
package net.welraria.simpleprocessingmachines.client;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.particle.BubblePopParticle;
import net.minecraft.client.particle.PlayerCloudParticle;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.welraria.simpleprocessingmachines.block.entity.SPMBlockEntities;
import net.welraria.simpleprocessingmachines.block.entity.renderer.SPMAtmosphericCondenserBlockEntityRenderer;
import net.welraria.simpleprocessingmachines.block.entity.renderer.SPMAutoCraftingStationBlockEntityRenderer;
import net.welraria.simpleprocessingmachines.block.entity.renderer.SPMCrystallizingStationBlockEntityRenderer;
import net.welraria.simpleprocessingmachines.block.entity.renderer.SPMOrganicComposterBlockEntityRenderer;
import net.welraria.simpleprocessingmachines.particle.SPMParticles;
import net.welraria.simpleprocessingmachines.screen.*;

/** Client setup: the screen of each machine menu, the block entity renderers and the particle providers. */
@Mod.EventBusSubscriber(modid = "simpleprocessingmachines", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class SPMClientSetup {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Client setup handlers run in parallel across mods; enqueueWork defers the screen
        // registrations to the main thread, where the MenuScreens table may be changed.
        event.enqueueWork(() -> {
            // Menu types are registered before client setup fires, so get() already returns the
            // registered type here.
            MenuScreens.register(SPMMenuTypes.CRUSHING_STATION_MENU.get(), CrushingStationScreen::new);
            MenuScreens.register(SPMMenuTypes.MINERAL_PROCESSING_STATION_MENU.get(), MineralProcessingStationScreen::new);
            MenuScreens.register(SPMMenuTypes.SAWMILLING_STATION_MENU.get(), SawmillingStationScreen::new);
            MenuScreens.register(SPMMenuTypes.ORGANIC_COMPOSTER_MENU.get(), OrganicComposterScreen::new);
            MenuScreens.register(SPMMenuTypes.CENTRIFUGAL_SEPARATOR_MENU.get(), CentrifugalSeparatorScreen::new);
            MenuScreens.register(SPMMenuTypes.CRYSTALLIZING_STATION_MENU.get(), CrystallizingStationScreen::new);
            MenuScreens.register(SPMMenuTypes.ATMOSPHERIC_CONDENSER_MENU.get(), AtmosphericCondenserScreen::new);
            MenuScreens.register(SPMMenuTypes.AUTO_CRAFTING_STATION_MENU.get(), AutoCraftingStationScreen::new);
        });
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Only these four block entity types get a renderer here; the other four machines are
        // drawn by their block models alone.
        event.registerBlockEntityRenderer(SPMBlockEntities.ORGANIC_COMPOSTER_BE.get(), SPMOrganicComposterBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(SPMBlockEntities.CRYSTALLIZING_STATION_BE.get(), SPMCrystallizingStationBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(SPMBlockEntities.ATMOSPHERIC_CONDENSER_BE.get(), SPMAtmosphericCondenserBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(SPMBlockEntities.AUTO_CRAFTING_STATION_BE.get(), SPMAutoCraftingStationBlockEntityRenderer::new);
    }

    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // Both particle types reuse vanilla particle classes; registerSpriteSet hands each
        // provider the sprite set loaded for that type, so only their sprites can differ from the
        // vanilla look.
        event.registerSpriteSet(SPMParticles.MACHINE_CLOUD.get(), PlayerCloudParticle.Provider::new);
        event.registerSpriteSet(SPMParticles.MACHINE_BUBBLE.get(), BubblePopParticle.Provider::new);
    }
}
