package net.minecraftforge.registries;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.material.Fluid;

/** Stand-in for Forge's ForgeRegistries: the registries the mod reads and fills. */
public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>("item", "minecraft:air");
    public static final IForgeRegistry<Fluid> FLUIDS = new ForgeRegistry<>("fluid", "minecraft:empty");
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = new ForgeRegistry<>("recipe_serializer", null);
}
