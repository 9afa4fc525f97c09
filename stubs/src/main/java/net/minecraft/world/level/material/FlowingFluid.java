package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;
import net.minecraftforge.fluids.FluidType;

/** Stand-in for Minecraft's FlowingFluid: a source fluid and its flowing form count as the same fluid. */
public class FlowingFluid extends Fluid {
    private FlowingFluid source;

    public FlowingFluid(Item bucket, FluidType fluidType) {
        super(bucket, fluidType);
        this.source = this;
    }

    public FlowingFluid flowingOf() {
        FlowingFluid flowing = new FlowingFluid(null, getFluidType());
        flowing.source = this;
        return flowing;
    }

    public FlowingFluid getSource() { return source; }

    @Override
    public boolean m_6212_(Fluid other) {
        return other instanceof FlowingFluid flowing && flowing.source == source;
    }
}
