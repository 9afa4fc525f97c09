package net.minecraft.client.particle;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's BubblePopParticle, a bubble popping; draws nothing. */
public class BubblePopParticle extends Particle {
    BubblePopParticle(SpriteSet sprites) {
        super(sprites, 4);
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType options, Level level, double x, double y, double z, double dx, double dy, double dz) {
            // Drops the position and speed, which Minecraft gives the new particle.
            return new BubblePopParticle(sprites);
        }
    }
}
