package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;
import net.minecraftforge.fluids.FluidType;

/** Stand-in for Minecraft's FlowingFluid: water and lava. The stand-in's world holds their sources only. */
public class FlowingFluid extends Fluid {
    public FlowingFluid(Item bucket, FluidType fluidType) {
        super(bucket, fluidType);
    }
}
