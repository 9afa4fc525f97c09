package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Stand-in for Forge's mod loader, playing the host: loads one mod as Forge would (its event subscribers, its
 * constructor, the registry events, the client's renderers, shaders and particle providers, its configs, client
 * setup, then the client's resources), then starts the integrated server with its server config and lets the client
 * join as a player. Client configs go to {@code <gameDir>/config}, server configs to
 * {@code <gameDir>/saves/world/serverconfig}, as Forge lays them out.
 */
public final class ModLoader {
    private final Path gameDir;
    private final IEventBus modEventBus = new EventBus();

    public ModLoader(Path gameDir) {
        this.gameDir = gameDir;
    }

    public IEventBus getModEventBus() { return modEventBus; }

    public void loadMod(Class<?> modClass) {
        Bootstrap.bootStrap();
        String modId = modClass.getAnnotation(Mod.class).value();
        ModList.get().add(modId);
        new FMLJavaModLoadingContext(modEventBus);
        new ModLoadingContext(modId);
        for (Class<?> type : classesOf(modClass)) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !(subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modEventBus : MinecraftForge.EVENT_BUS).register(type);
        }
        try {
            modClass.getConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e);
        }
        for (ForgeRegistry<?> registry : ForgeRegistry.all()) modEventBus.post(new RegisterEvent(registry.getRegistryKey()));
        modEventBus.post(new EntityRenderersEvent.RegisterRenderers());
        modEventBus.post(new RegisterShadersEvent(new ResourceManager() {}));
        modEventBus.post(new RegisterParticleProvidersEvent(Minecraft.m_91087_().particleEngine));
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, gameDir.resolve("config"));
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, gameDir.resolve("config"));
        modEventBus.post(new FMLClientSetupEvent());
        Minecraft.m_91087_().m_167982_().onResourceManagerReload();
    }

    /** Starts the integrated server (loading its server config) and joins it as a player at the given position. */
    public ServerPlayer startServerAndJoin(double x, double y, double z) {
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, gameDir.resolve("saves/world/serverconfig"));
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = server.addPlayer(x, y, z);
        Minecraft.m_91087_().joinAs(player);
        return player;
    }

    /** The @Mod class in the class folder holding META-INF/mods.toml, found by its annotation as Forge's scan finds it. */
    public static Class<?> findMod() {
        try {
            Path root = Paths.get(ModLoader.class.getClassLoader().getResource("META-INF/mods.toml").toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/minecraftforge/fml/common/Mod;")) continue;
                    String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                    Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader());
                    if (type.isAnnotationPresent(Mod.class)) return type;
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No @Mod class beside META-INF/mods.toml");
    }

    /** The classes in the mod's package and below, from the folder the mod class was loaded from. */
    public static List<Class<?>> classesOf(Class<?> modClass) {
        String packagePath = modClass.getPackageName().replace('.', '/');
        URL root = modClass.getProtectionDomain().getCodeSource().getLocation();
        try (Stream<Path> files = Files.walk(Paths.get(root.toURI()).resolve(packagePath))) {
            Path base = Paths.get(root.toURI()).resolve(packagePath);
            return files.filter(p -> p.toString().endsWith(".class")).<Class<?>>map(p -> {
                String relative = base.relativize(p).toString().replace('\\', '/').replace('/', '.');
                String name = modClass.getPackageName() + "." + relative.substring(0, relative.length() - 6);
                try {
                    return (Class<?>) Class.forName(name, false, modClass.getClassLoader());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
