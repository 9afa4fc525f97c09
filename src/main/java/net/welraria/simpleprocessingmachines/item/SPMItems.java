/*
 * Owns the mod's item DeferredRegister: sawdust here, plus one BlockItem per machine that
 * SPMBlocks adds to the same ITEMS; register must hook it to the mod bus for any of them to exist.
 */
package net.welraria.simpleprocessingmachines.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SPMItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "simpleprocessingmachines");

    public static final RegistryObject<Item> SAWDUST = ITEMS.register("sawdust", () -> new Item(new Item.Properties()));

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
