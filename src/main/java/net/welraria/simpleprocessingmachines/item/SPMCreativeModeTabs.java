/*
 * Registers one creative-mode tab holding the mod's machine blocks and its sawdust item through a
 * deferred register. That register must be attached to the mod event bus via register so the tab
 * is created during registry setup.
 */
package net.welraria.simpleprocessingmachines.item;

import net.welraria.simpleprocessingmachines.block.SPMBlocks;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class SPMCreativeModeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, "simpleprocessingmachines");

    /**
     * The builder and its lambdas delay every .get() call on SPMBlocks and SPMItems until the tab
     * is created, after those objects are registered. Resolving them while this class loads would
     * fail, because the registry objects are still empty then.
     */
    public static final RegistryObject<CreativeModeTab> SIMPLE_PROCESSING_MACHINES_TAB = CREATIVE_MODE_TABS.register("simpleprocessingmachines_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(SPMBlocks.CRUSHING_STATION.get()))
                    .m_257941_(Component.m_237115_("creativetab.simpleprocessingmachines.tab"))
                    .m_257501_((itemDisplayParameters, output) -> {
                        // Entries go to output one at a time in this order, machine blocks first
                        // and sawdust last. A new block or item appears in the tab only if it is
                        // also added here.
                        output.m_246326_(SPMBlocks.CRUSHING_STATION.get());
                        output.m_246326_(SPMBlocks.MINERAL_PROCESSING_STATION.get());
                        output.m_246326_(SPMBlocks.SAWMILLING_STATION.get());
                        output.m_246326_(SPMBlocks.ORGANIC_COMPOSTER.get());
                        output.m_246326_(SPMBlocks.CENTRIFUGAL_SEPARATOR.get());
                        output.m_246326_(SPMBlocks.CRYSTALLIZING_STATION.get());
                        output.m_246326_(SPMBlocks.ATMOSPHERIC_CONDENSER.get());
                        output.m_246326_(SPMBlocks.AUTO_CRAFTING_STATION.get());

                        // Items
                        output.m_246326_(SPMItems.SAWDUST.get());
                    })
                    .m_257652_());

    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
