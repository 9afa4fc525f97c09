package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

/** Stand-in for Minecraft's ParticleTypes: the vanilla particles the mod adds, under their vanilla ids. */
public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = register("flame", new SimpleParticleType(false));
    public static final SimpleParticleType f_123762_ = register("smoke", new SimpleParticleType(false));
    public static final SimpleParticleType f_175830_ = register("electric_spark", new SimpleParticleType(true));
    public static final ParticleType<ItemParticleOption> f_123752_ = register("item", new ParticleType<>(false) {});
    public static final ParticleType<BlockParticleOption> f_123794_ = register("block", new ParticleType<>(false) {});

    private static <T extends ParticleType<?>> T register(String id, T type) {
        // Registers under the minecraft namespace into this stub's Forge particle registry, where
        // Minecraft uses its built-in registry.
        return ((ForgeRegistry<ParticleType<?>>) ForgeRegistries.PARTICLE_TYPES).register(new ResourceLocation(id), type);
    }
}
