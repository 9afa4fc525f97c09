package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.fml.ModLoader;

/**
 * Stand-in for Minecraft's data generator main, as Forge's data run configuration calls it: loads the mod (no server),
 * posts GatherDataEvent on its bus and runs the providers it adds. Arguments: {@code --all --output <dir>}.
 */
public class Main {
    public static void main(String[] args) throws IOException {
        List<String> options = List.of(args);
        int output = options.indexOf("--output");
        boolean all = options.contains("--all");
        ModLoader loader = new ModLoader(Path.of("run"));
        loader.loadMod(ModLoader.findMod());
        run(loader, Path.of(output < 0 ? "generated" : args[output + 1]), all, all);
    }

    /** Has the loaded mod add its server and/or client data providers, and runs them into the output folder. */
    public static void run(ModLoader loader, Path output, boolean server, boolean client) throws IOException {
        DataGenerator generator = new DataGenerator(output);
        loader.getModEventBus().post(new GatherDataEvent(generator, server, client));
        generator.run();
    }
}
