package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** Stand-in for Forge's ModLoadingContext: what the mod being loaded may register, here its configs. */
public class ModLoadingContext {
    private static ModLoadingContext current;
    private final String modId;

    ModLoadingContext(String modId) {
        this.modId = modId;
        current = this;
    }

    /**
     * get returns the last-built context, unlike Forge's per-thread one.
     */
    public static ModLoadingContext get() { return current; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        ConfigTracker.INSTANCE.trackConfig(new ModConfig(type, spec, modId, FMLJavaModLoadingContext.get().getModEventBus()));
    }
}
