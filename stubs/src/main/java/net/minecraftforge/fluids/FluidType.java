package net.minecraftforge.fluids;

/** Stand-in for Forge's FluidType: a fluid's shared properties, here the light it gives and how the client shows it. */
public class FluidType {
    public static final int BUCKET_VOLUME = 1000;
    private final int lightLevel;
    private final Object renderProperties;

    public FluidType(int lightLevel, Object renderProperties) {
        this.lightLevel = lightLevel;
        this.renderProperties = renderProperties;
    }

    public int getLightLevel(FluidStack stack) { return lightLevel; }

    public Object getRenderPropertiesInternal() { return renderProperties; }
}
