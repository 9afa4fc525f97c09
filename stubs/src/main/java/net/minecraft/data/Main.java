package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.fml.ModLoader;

/**
 * Stand-in for Minecraft's data generator main, as Forge's data run configuration calls it: loads the mod (no server),
 * posts GatherDataEvent on its bus and runs the providers it adds. Arguments: {@code --all --output <dir>}, and
 * {@code --existing <dir>} for each resource folder whose files the generated ones may name (Forge's data run passes
 * the mod's src/main/resources).
 */
public class Main {
    public static void main(String[] args) throws IOException {
        List<String> options = List.of(args);
        int output = options.indexOf("--output");
        boolean all = options.contains("--all");
        List<Path> existing = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("--existing")) existing.add(Path.of(args[i + 1]));
        ModLoader loader = new ModLoader(Path.of("run"));
        loader.loadMod(ModLoader.findMod());
        run(loader, Path.of(output < 0 ? "generated" : args[output + 1]), all, all, existing);
    }

    /** Has the loaded mod add its server and/or client data providers, and runs them into the output folder. */
    public static void run(ModLoader loader, Path output, boolean server, boolean client, Collection<Path> existing) throws IOException {
        DataGenerator generator = new DataGenerator(output);
        loader.getModEventBus().post(new GatherDataEvent(generator, server, client, new ExistingFileHelper(existing)));
        generator.run();
    }
}
