/*
 * Data generation entry: Forge posts GatherDataEvent on the mod bus and this adds the mod's
 * providers. Recipes, block and item tags and block loot tables run only when server data is
 * requested, and block models, block states and item models only when client data is requested.
 */
package net.welraria.simpleprocessingmachines.datagen;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.welraria.simpleprocessingmachines.datagen.loot.SPMBlockLootTables;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "simpleprocessingmachines", bus = Mod.EventBusSubscriber.Bus.MOD)
public class DataGenerators {
    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput packOutput = generator.getPackOutput();
        ExistingFileHelper existingFileHelper = event.getExistingFileHelper();
        CompletableFuture<HolderLookup.Provider> lookupProvider = event.getLookupProvider();

        generator.addProvider(event.includeServer(), new SPMRecipeProvider(packOutput));
        // The block tag provider is kept so that its contentsGetter can be given to the item tag
        // provider, letting item tags copy block tags; it must therefore be built first.
        SPMBlockTagGenerator blockTagGenerator = generator.addProvider(event.includeServer(),
                new SPMBlockTagGenerator(packOutput, lookupProvider, existingFileHelper));
        generator.addProvider(event.includeServer(), new SPMItemTagGenerator(packOutput, lookupProvider,
                blockTagGenerator.contentsGetter(), existingFileHelper));
        // Set.of() declares no required loot tables for validation; SPMBlockLootTables supplies
        // every table, built under the BLOCK context parameter set.
        generator.addProvider(event.includeServer(), new LootTableProvider(packOutput, Set.of(),
                List.of(new LootTableProvider.SubProviderEntry(SPMBlockLootTables::new, LootContextParamSets.BLOCK))));

        generator.addProvider(event.includeClient(), new SPMBlockModelProvider(packOutput, existingFileHelper));
        generator.addProvider(event.includeClient(), new SPMBlockStateProvider(packOutput, existingFileHelper));
        generator.addProvider(event.includeClient(), new SPMItemModelProvider(packOutput, existingFileHelper));
    }
}
