package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

/** Stand-in for Minecraft's Fluids: empty, water and lava (as sources), under their vanilla ids. */
public class Fluids {
    public static final Fluid f_76191_ = register("empty", new Fluid(null, new FluidType(0, null)));
    public static final FlowingFluid f_76193_ = register("water", new FlowingFluid(Items.WATER_BUCKET,
            new FluidType(0, new Look(new ResourceLocation("block/water_still"), 0xFF3F76E4))));
    public static final FlowingFluid f_76195_ = register("lava", new FlowingFluid(Items.LAVA_BUCKET,
            new FluidType(15, new Look(new ResourceLocation("block/lava_still"), 0xFFFFFFFF))));

    private static <T extends Fluid> T register(String id, T fluid) {
        return ((ForgeRegistry<Fluid>) ForgeRegistries.FLUIDS).register(new ResourceLocation(id), fluid);
    }

    /** How Forge shows water and lava: their still texture and tint. */
    private record Look(ResourceLocation getStillTexture, int getTintColor) implements IClientFluidTypeExtensions {}
}
