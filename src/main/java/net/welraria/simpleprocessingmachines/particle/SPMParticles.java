/*
 * Registers the two particle types the machines emit, which SPMClientSetup binds to vanilla cloud
 * and bubble-pop providers on the client.
 */
package net.welraria.simpleprocessingmachines.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SPMParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "simpleprocessingmachines");

    /**
     * Passing true makes the particle skip the client's distance and particle-setting limits when
     * it is spawned.
     */
    public static final RegistryObject<SimpleParticleType> MACHINE_BUBBLE = PARTICLE_TYPES.register("machine_bubble", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> MACHINE_CLOUD = PARTICLE_TYPES.register("machine_cloud", () -> new SimpleParticleType(true));

    public static void register(IEventBus eventBus) {
        PARTICLE_TYPES.register(eventBus);
    }
}
