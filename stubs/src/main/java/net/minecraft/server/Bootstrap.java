package net.minecraft.server;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

/** Stand-in for Minecraft's Bootstrap: registers the vanilla entries before the first registry lookup. */
public class Bootstrap {
    private static volatile boolean isBootstrapped;

    public static void bootStrap() {
        if (isBootstrapped) return;
        isBootstrapped = true;
        // This only forces these five classes to load, far less than Minecraft's bootstrap does.
        Fluids.f_76191_.getClass();
        Blocks.AIR.getClass();
        Items.f_41852_.getClass();
        ParticleTypes.f_123744_.getClass();
        RecipeSerializer.SHAPED_RECIPE.getClass();
    }
}
