package net.minecraft.client.particle;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Stand-in for Minecraft's ParticleEngine: one provider per particle type; a particle is made through the provider of
 * its type and dropped when there is none. A sprite set comes from "assets/&lt;ns&gt;/particles/&lt;name&gt;.json" on the
 * class path (the client's resource packs). Draws nothing.
 */
public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream("assets/" + id.m_135827_() + "/particles/" + id.m_135815_() + ".json");
        if (in == null) throw new IllegalStateException("Missing texture list for particle " + id);
        List<ResourceLocation> textures = new ArrayList<>();
        try (in) {
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("textures")
                    .forEach(texture -> textures.add(new ResourceLocation(texture.getAsString())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        providers.put(type, registration.create((age, lifetime) -> textures.get(age * (textures.size() - 1) / lifetime)));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> void createParticle(T options, Level level, double x, double y, double z, double dx, double dy, double dz) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        if (provider != null) particles.add(provider.createParticle(options, level, x, y, z, dx, dy, dz));
    }

    /** The particles made so far. */
    public List<Particle> particles() { return particles; }

    /** Stand-in for Minecraft's SpriteParticleRegistration: a provider made from the sprites of its type. */
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
