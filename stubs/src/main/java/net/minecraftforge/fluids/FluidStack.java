package net.minecraftforge.fluids;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Forge's FluidStack: a fluid, an amount in millibuckets and an optional tag. */
public class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.f_76191_, 0);
    private final Fluid fluid;
    private int amount;
    private CompoundTag tag;

    public FluidStack(Fluid fluid, int amount) {
        // A null fluid is kept as given here, where Forge throws IllegalArgumentException; with an
        // amount above zero, getFluid then answers null.
        this.fluid = fluid;
        this.amount = amount;
    }

    public FluidStack(FluidStack stack, int amount) {
        this(stack.getFluid(), amount);
        if (stack.tag != null) this.tag = stack.tag.copy();
    }

    public Fluid getFluid() { return amount <= 0 ? Fluids.f_76191_ : fluid; }
    public int getAmount() { return amount <= 0 ? 0 : amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public boolean isEmpty() { return amount <= 0 || fluid == Fluids.f_76191_; }
    public CompoundTag getTag() { return tag; }
    public void setTag(CompoundTag tag) { this.tag = tag; }

    /** The fluid's name, translated from "fluid_type.<namespace>.<path>" as Forge names a fluid type. */
    public Component getDisplayName() {
        ResourceLocation id = ForgeRegistries.FLUIDS.getKey(getFluid());
        return Component.m_237115_("fluid_type." + id.m_135827_() + "." + id.m_135815_());
    }

    public FluidStack copy() { return new FluidStack(this, amount); }

    /** Same fluid and tag; amounts are not compared. */
    public boolean isFluidEqual(FluidStack other) {
        return getFluid() == other.getFluid() && java.util.Objects.equals(tag, other.tag);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof FluidStack other && isFluidEqual(other);
    }

    @Override
    public final int hashCode() { return getFluid().hashCode(); }

    @Override
    public String toString() { return getAmount() + "mb " + ForgeRegistries.FLUIDS.getKey(getFluid()); }
}
