package net.welraria.simpleprocessingmachines;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;

/** Boots the mod once per test JVM as Forge would, into a temporary game folder; each join starts a fresh server. */
public final class TestGame {
    private static ModLoader loader;
    private static Path gameDir;

    private TestGame() {}

    public static synchronized ModLoader boot() {
        if (loader == null) {
            try {
                gameDir = Files.createTempDirectory("spm-game");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            loader = new ModLoader(gameDir);
            loader.loadMod(SimpleProcessingMachines.class);
        }
        return loader;
    }

    public static Path gameDir() {
        boot();
        return gameDir;
    }

    /** A new integrated server with the player standing at the origin of the overworld. */
    public static ServerPlayer join() {
        return boot().startServerAndJoin(0.5, 64, 0.5);
    }
}
