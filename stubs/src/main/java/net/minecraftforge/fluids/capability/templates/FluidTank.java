package net.minecraftforge.fluids.capability.templates;

import java.util.function.Predicate;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Forge's FluidTank: one tank of a capacity, holding one fluid at a time. */
public class FluidTank implements IFluidHandler {
    protected Predicate<FluidStack> validator;
    protected FluidStack fluid = FluidStack.EMPTY;
    protected int capacity;

    public FluidTank(int capacity) {
        this(capacity, e -> true);
    }

    public FluidTank(int capacity, Predicate<FluidStack> validator) {
        this.capacity = capacity;
        this.validator = validator;
    }

    public boolean isFluidValid(FluidStack stack) { return validator.test(stack); }
    public int getCapacity() { return capacity; }
    public FluidStack getFluid() { return fluid; }
    public int getFluidAmount() { return fluid.getAmount(); }
    public int getSpace() { return Math.max(0, capacity - fluid.getAmount()); }
    public boolean isEmpty() { return fluid.isEmpty(); }

    public void setFluid(FluidStack stack) {
        this.fluid = stack;
    }

    public FluidTank readFromNBT(CompoundTag nbt) {
        // Only the fluid name and the amount are read here, so any tag is lost, where Forge also
        // reads it under "Tag".
        setFluid(nbt.m_128441_("FluidName")
                ? new FluidStack(ForgeRegistries.FLUIDS.getValue(new ResourceLocation(nbt.m_128461_("FluidName"))), nbt.m_128451_("Amount"))
                : FluidStack.EMPTY);
        return this;
    }

    public CompoundTag writeToNBT(CompoundTag nbt) {
        // The stack's tag is not written here, unlike Forge's FluidStack.writeToNBT, which stores
        // it under "Tag" when present.
        if (!fluid.isEmpty()) {
            nbt.m_128359_("FluidName", ForgeRegistries.FLUIDS.getKey(fluid.getFluid()).toString());
            nbt.m_128405_("Amount", fluid.getAmount());
        }
        return nbt;
    }

    @Override public int getTanks() { return 1; }
    @Override public FluidStack getFluidInTank(int tank) { return getFluid(); }
    @Override public int getTankCapacity(int tank) { return getCapacity(); }
    @Override public boolean isFluidValid(int tank, FluidStack stack) { return isFluidValid(stack); }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (resource.isEmpty() || !isFluidValid(resource)) return 0;
        if (!fluid.isEmpty() && !fluid.isFluidEqual(resource)) return 0;
        int filled = Math.min(capacity - fluid.getAmount(), resource.getAmount());
        if (action.execute() && filled > 0) {
            if (fluid.isEmpty()) fluid = new FluidStack(resource, filled);
            else fluid.setAmount(fluid.getAmount() + filled);
            onContentsChanged();
        }
        return filled;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource.isEmpty() || !resource.isFluidEqual(fluid)) return FluidStack.EMPTY;
        return drain(resource.getAmount(), action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        int drained = Math.min(maxDrain, fluid.getAmount());
        FluidStack stack = new FluidStack(fluid, drained);
        if (action.execute() && drained > 0) {
            fluid.setAmount(fluid.getAmount() - drained);
            if (fluid.getAmount() <= 0) fluid = FluidStack.EMPTY;
            onContentsChanged();
        }
        return stack;
    }

    protected void onContentsChanged() {
    }
}
