package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.fluids.FluidType;

/** Stand-in for Minecraft's Fluid: identity, bucket and, for flowing fluids, their source. */
public class Fluid {
    private final Item bucket;
    private final FluidType fluidType;

    public Fluid(Item bucket, FluidType fluidType) {
        this.bucket = bucket;
        this.fluidType = fluidType;
    }

    public FluidType getFluidType() { return fluidType; }

    public Item m_6859_() {
        return bucket == null ? Items.f_41852_ : bucket;
    }

    /**
     * Unlike Minecraft's water and lava, this matches no flowing form.
     */
    public boolean m_6212_(Fluid other) {
        return other == this;
    }
}
