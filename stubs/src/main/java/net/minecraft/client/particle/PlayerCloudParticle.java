package net.minecraft.client.particle;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's PlayerCloudParticle, the cloud; draws nothing. */
public class PlayerCloudParticle extends Particle {
    PlayerCloudParticle(SpriteSet sprites) {
        // The lifetime is fixed at 8, unlike Minecraft's random one, and position and speed are
        // ignored.
        super(sprites, 8);
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType options, Level level, double x, double y, double z, double dx, double dy, double dz) {
            return new PlayerCloudParticle(sprites);
        }
    }
}
