package net.minecraftforge.fluids;

/** Stand-in for Forge's FluidType: a fluid's shared properties, here the light it gives. */
public class FluidType {
    public static final int BUCKET_VOLUME = 1000;
    private final int lightLevel;

    public FluidType(int lightLevel) {
        this.lightLevel = lightLevel;
    }

    public int getLightLevel(FluidStack stack) { return lightLevel; }
}
