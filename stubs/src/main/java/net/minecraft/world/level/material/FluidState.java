package net.minecraft.world.level.material;

/** Stand-in for Minecraft's FluidState: the fluid in a block space, and whether it is a source. */
public record FluidState(Fluid m_76152_, boolean m_76170_) {
    public static final FluidState EMPTY = new FluidState(Fluids.f_76191_, false);

    public boolean isEmpty() { return m_76152_ == Fluids.f_76191_; }
}
