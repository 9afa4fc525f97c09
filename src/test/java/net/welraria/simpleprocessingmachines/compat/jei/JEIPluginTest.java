package net.welraria.simpleprocessingmachines.compat.jei;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.forge.ForgeTypes;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.library.gui.recipes.RecipeLayout;
import mezz.jei.library.load.PluginLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.welraria.simpleprocessingmachines.SimpleProcessingMachines;
import net.welraria.simpleprocessingmachines.TestGame;
import net.welraria.simpleprocessingmachines.block.SPMBlocks;
import net.welraria.simpleprocessingmachines.recipe.*;
import net.welraria.simpleprocessingmachines.screen.CrushingStationScreen;
import net.welraria.simpleprocessingmachines.screen.OrganicComposterMenu;
import net.welraria.simpleprocessingmachines.screen.SPMMenuTypes;
import org.junit.jupiter.api.Test;

/** JEI loads the mod's plugin once the client is in a world, then shows each category's recipes. */
class JEIPluginTest {
    private static final RecipeType<MachineFuelingRecipe> FUEL = JEIMachineFuelCategory.MACHINE_FUELLING_RECIPE_TYPE;

    private static PluginLoader startJei() {
        TestGame.join();
        return PluginLoader.load(SimpleProcessingMachines.class);
    }

    @Test
    void registeringThePluginAddsCategoriesRecipesFuelsCatalystsClickAreasAndTransferHandlers() {
        PluginLoader jei = startJei();
        assertEquals(List.of("crushing", "mineral_processing", "sawmilling", "organic_composting", "centrifugal_separating",
                        "crystallizing", "atmospheric_condensing", "auto_processing", "z_machine_fuelling"),
                jei.categories.keySet().stream().map(t -> t.uid().m_135815_()).toList());
        assertEquals("Machine Fuel", jei.category(FUEL).getTitle().getString());

        RecipeManager recipes = Minecraft.m_91087_().f_91073_.m_7465_();
        Map<RecipeType<?>, net.minecraft.world.item.crafting.RecipeType<?>> types = Map.of(
                JEICrushingCategory.CRUSHING_RECIPE_TYPE, CrushingStationRecipe.Type.INSTANCE,
                JEIMineralProcessingStationCategory.MINERAL_PROCESSING_RECIPE_TYPE, MineralProcessingStationRecipe.Type.INSTANCE,
                JEISawmillingCategory.SAWMILLING_STATION_RECIPE_TYPE, SawmillingStationRecipe.Type.INSTANCE,
                JEIOrganicCompostingCategory.ORGANIC_COMPOSTER_RECIPE_TYPE, OrganicComposterRecipe.Type.INSTANCE,
                JEICentrifugalSeparatorCategory.CENTRIFUGAL_SEPARATOR_RECIPE_TYPE, CentrifugalSeparatorRecipe.Type.INSTANCE,
                JEICrystallizingStationCategory.CRYSTALLIZING_RECIPE_TYPE, CrystallizingStationRecipe.Type.INSTANCE,
                JEIAtmosphericCondenserCategory.ATMOSPHERIC_CONDENSER_RECIPE_TYPE, AtmosphericCondenserRecipe.Type.INSTANCE,
                JEIAutoCraftingStationCategory.AUTO_CRAFTING_RECIPE_TYPE, AutoProcessingRecipe.Type.INSTANCE);
        types.forEach((jeiType, type) -> {
            List<Recipe<?>> ofType = recipes.m_44051_().stream().filter(r -> r.m_6671_() == type).toList();
            assertFalse(ofType.isEmpty(), jeiType.uid().toString());
            assertEquals(ofType, jei.recipes(jeiType), jeiType.uid().toString());
        });

        // One fuel recipe per burn time, shortest first, with every item that burns that long in the machines
        List<MachineFuelingRecipe> fuels = jei.recipes(FUEL);
        assertEquals(List.of(50, 100, 300, 1600, 20000), fuels.stream().map(MachineFuelingRecipe::getBurnTime).toList());
        assertTrue(fuels.get(1).getInputs().stream().map(ItemStack::toString).toList().containsAll(List.of("1 minecraft:dead_bush", "1 minecraft:stick", "1 minecraft:oak_sapling")));
        List<String> burnFor300 = fuels.get(2).getInputs().stream().map(ItemStack::toString).toList();
        assertTrue(burnFor300.containsAll(List.of("1 minecraft:oak_planks", "1 minecraft:crafting_table", "1 minecraft:mangrove_roots", "1 minecraft:oak_log")));
        assertEquals("[1 minecraft:lava_bucket]", fuels.get(4).getInputs().toString());

        Block[] machines = {SPMBlocks.CRUSHING_STATION.get(), SPMBlocks.MINERAL_PROCESSING_STATION.get(), SPMBlocks.SAWMILLING_STATION.get(),
                SPMBlocks.ORGANIC_COMPOSTER.get(), SPMBlocks.CENTRIFUGAL_SEPARATOR.get(), SPMBlocks.CRYSTALLIZING_STATION.get(),
                SPMBlocks.ATMOSPHERIC_CONDENSER.get(), SPMBlocks.AUTO_CRAFTING_STATION.get()};
        List<RecipeType<?>> machineTypes = jei.categories.keySet().stream().limit(8).toList();
        for (int i = 0; i < 8; i++) assertEquals(List.of(machines[i].m_5456_()), jei.catalysts.get(machineTypes.get(i)).stream().map(ItemStack::m_41720_).toList());
        assertEquals(List.of(machines[0], machines[1], machines[2], machines[3], machines[4], machines[7]).stream().map(Block::m_5456_).toList(),
                jei.catalysts.get(FUEL).stream().map(ItemStack::m_41720_).toList());

        assertEquals(8, jei.clickAreas.size());
        assertEquals(new PluginLoader.ClickArea(CrushingStationScreen.class, 80, 21, 16, 35, List.of(JEICrushingCategory.CRUSHING_RECIPE_TYPE)), jei.clickAreas.get(0));
        assertEquals(machineTypes, jei.clickAreas.stream().map(a -> a.recipeTypes().get(0)).toList());
        assertEquals(7, jei.transferHandlers.size());
        assertEquals(new PluginLoader.TransferHandler(OrganicComposterMenu.class, SPMMenuTypes.ORGANIC_COMPOSTER_MENU.get(),
                JEIOrganicCompostingCategory.ORGANIC_COMPOSTER_RECIPE_TYPE, 36, 16, 0, 36), jei.transferHandlers.get(3));
    }

    @Test
    void eachCategoryLaysOutItsRecipesInputsChancedOutputsFluidsAndFuel() {
        PluginLoader jei = startJei();
        RecipeLayout<?> crushing = layout(jei, JEICrushingCategory.CRUSHING_RECIPE_TYPE, "test_crushing");
        assertEquals(List.of("INPUT 3,3 [2 minecraft:cobblestone]", "OUTPUT 46,3 [2 minecraft:gravel]"), slots(crushing));
        assertEquals(List.of("Chance: : 50%"), tooltip(crushing.slots.get(1)));
        assertEquals(ChatFormatting.GOLD, crushing.slots.get(1).tooltip().get(0).getStyle().color());
        assertTrue(drawn(crushing).containsAll(List.of(new GuiGraphics.Text("5s", 65 - 12, 49, 0xFF808080),
                new GuiGraphics.Text("2", 3 + 17 - 6, 3 + 9, 0xFFFFFF))));

        RecipeLayout<?> mineral = layout(jei, JEIMineralProcessingStationCategory.MINERAL_PROCESSING_RECIPE_TYPE, "test_mineral_processing");
        assertEquals(List.of("INPUT 3,21 [1 minecraft:cobblestone]", "OUTPUT 46,3 [1 minecraft:gravel]", "OUTPUT 64,3 [1 minecraft:iron_nugget]",
                "OUTPUT 82,3 []", "OUTPUT 46,21 []", "OUTPUT 64,21 []", "OUTPUT 82,21 []", "OUTPUT 46,39 []", "OUTPUT 64,39 []", "OUTPUT 82,39 []"), slots(mineral));
        assertEquals(List.of(), tooltip(mineral.slots.get(1)));
        assertEquals(List.of("Chance: : 10%"), tooltip(mineral.slots.get(2)));

        RecipeLayout<?> sawmilling = layout(jei, JEISawmillingCategory.SAWMILLING_STATION_RECIPE_TYPE, "test_sawmilling");
        assertEquals(11, sawmilling.slots.get(0).ingredients.size());
        assertEquals(List.of("OUTPUT 46,3 [4 minecraft:stick]", "OUTPUT 64,3 [1 simpleprocessingmachines:sawdust]"), slots(sawmilling).subList(1, 3));
        assertEquals(List.of("Chance: : 25%"), tooltip(sawmilling.slots.get(2)));

        RecipeLayout<?> composting = layout(jei, JEIOrganicCompostingCategory.ORGANIC_COMPOSTER_RECIPE_TYPE, "test_organic_composting");
        assertEquals(List.of("INPUT 3,3 [2 minecraft:apple]", "INPUT 21,3 [1 minecraft:melon]"), slots(composting).subList(0, 2));
        assertEquals(List.of("OUTPUT 100,13", "OUTPUT 118,13", "OUTPUT 100,31", "OUTPUT 118,31"),
                composting.slots.stream().skip(2).map(s -> s.role + " " + s.x + "," + s.y).toList());
        assertEquals(List.of("Bonus Rolls 2, 50% Chance per roll"), tooltip(composting.slots.get(2)));

        RecipeLayout<?> centrifugal = layout(jei, JEICentrifugalSeparatorCategory.CENTRIFUGAL_SEPARATOR_RECIPE_TYPE, "test_centrifugal_separating");
        RecipeLayout.Slot oneOf = centrifugal.slots.get(2);
        assertEquals(List.of("INPUT 3,3", "OUTPUT 83,3", "OUTPUT 101,3"), centrifugal.slots.stream().map(s -> s.role + " " + s.x + "," + s.y).toList());
        assertEquals(11, oneOf.ingredients.size());
        oneOf.displayed = 10;
        assertEquals("1 minecraft:warped_planks", oneOf.getDisplayedItemStack().orElseThrow().toString());
        assertEquals(List.of("Chance: : 5.00e-05", "One of 11 items, output stack #2"), tooltip(oneOf));

        RecipeLayout<?> crystallizing = layout(jei, JEICrystallizingStationCategory.CRYSTALLIZING_RECIPE_TYPE, "test_crystallizing");
        assertEquals(List.of("INPUT 30,3 [1 minecraft:cobblestone]", "INPUT 3,4 [1000mb minecraft:water]", "OUTPUT 91,3 [1 minecraft:quartz]"), slots(crystallizing));
        RecipeLayout.Slot tank = crystallizing.slots.get(1);
        assertEquals(List.of(4000L, 16, 32), List.of(tank.fluidCapacity, tank.width, tank.height));

        RecipeLayout<?> condensing = layout(jei, JEIAtmosphericCondenserCategory.ATMOSPHERIC_CONDENSER_RECIPE_TYPE, "test_atmospheric_condensing_jei");
        assertEquals(List.of("CATALYST 34,52 [1 simpleprocessingmachines:atmospheric_condenser]", "INPUT 51,43 [1000mb minecraft:water]",
                "INPUT 68,52 [1 minecraft:barrier]", "OUTPUT 106,36 [100mb minecraft:water]", "INPUT 130,36 [1 minecraft:grass_block]",
                "INPUT 130,58 [1 minecraft:obsidian]"), slots(condensing));
        assertEquals(List.of("fluid_type.minecraft.water", "Place around the condenser"), tooltip(condensing.slots.get(1)));
        assertEquals(List.of("Optional", "Place around the condenser"), tooltip(condensing.slots.get(2)));
        assertEquals(List.of("10 mB per operation"), tooltip(condensing.slots.get(3)));
        assertEquals(1000L, condensing.slots.get(3).fluidCapacity);
        assertEquals(List.of("Valid biomes:", "  - minecraft:plains", "  - #forge:is_wet"), tooltip(condensing.slots.get(4)));
        assertEquals(List.of("Valid dimensions:", "  - minecraft:overworld"), tooltip(condensing.slots.get(5)));
        List<GuiGraphics.Text> condensingText = drawn(condensing);
        assertEquals(List.of("Place the Atmospheric", "Condenser with these", "fluids around it", "Height applied: true", "Ideal height: 96",
                "Height limit: 0", "Higher is better: true", "20 ticks per operation"), condensingText.stream().map(GuiGraphics.Text::text).toList());
        assertEquals(new GuiGraphics.Text("20 ticks per operation", 148 - 6 * 22, 136 - 4 * 9 - 2 - 11, 0xFF808080), condensingText.get(7));

        RecipeLayout<?> auto = layout(jei, JEIAutoCraftingStationCategory.AUTO_CRAFTING_RECIPE_TYPE, "test_auto_processing");
        assertEquals(List.of("INPUT 3,3 [8 minecraft:cobblestone]", "OUTPUT 120,3 [1 minecraft:furnace]"), slots(auto));

        // Coal runs two 800-tick operations; the text is centred right of the flame
        MachineFuelingRecipe coal = jei.recipes(FUEL).get(3);
        RecipeLayout<MachineFuelingRecipe> fuel = jei.layout(FUEL, coal);
        assertEquals(List.of("INPUT 3,18 [1 minecraft:coal]"), slots(fuel));
        String runs = "Runs 2 operations";
        int textAreaWidth = jei.category(FUEL).getWidth() - 22;
        assertEquals(List.of(new GuiGraphics.Text(runs, 20 + Math.round((textAreaWidth - 6 * runs.length()) / 2f), 14, 0xFF808080)), drawn(fuel));
    }

    private static <T extends Recipe<?>> RecipeLayout<T> layout(PluginLoader jei, RecipeType<T> type, String id) {
        return jei.layout(type, jei.recipes(type).stream().filter(r -> r.m_6423_().m_135815_().equals(id)).findFirst().orElseThrow());
    }

    private static List<String> slots(RecipeLayout<?> layout) {
        return layout.slots.stream().map(s -> s.role + " " + s.x + "," + s.y + " " + s.ingredients).toList();
    }

    private static List<String> tooltip(RecipeLayout.Slot slot) {
        return slot.tooltip().stream().map(Component::getString).toList();
    }

    private static List<GuiGraphics.Text> drawn(RecipeLayout<?> layout) {
        GuiGraphics graphics = new GuiGraphics();
        layout.draw(graphics);
        return graphics.texts;
    }
}
