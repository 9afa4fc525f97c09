package net.minecraftforge.common.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Forge's ExistingFileHelper: whether a resource that generated files name exists, in the resource folders
 * the data run is given ({@code --existing}), among those generated so far, or, for Minecraft's own (namespace
 * minecraft), in the game.
 */
public class ExistingFileHelper {
    private final List<Path> existingPacks;
    private final Set<String> generated = new HashSet<>();

    public ExistingFileHelper(Collection<Path> existingPacks) {
        this.existingPacks = List.copyOf(existingPacks);
    }

    /** A client resource (under assets/), as Forge asks it of a model's textures and parents. */
    public boolean exists(ResourceLocation loc, String pathSuffix, String pathPrefix) {
        if (loc.m_135827_().equals("minecraft")) return true;
        String path = path(loc, pathSuffix, pathPrefix);
        return generated.contains(path) || existingPacks.stream().anyMatch(pack -> Files.isRegularFile(pack.resolve(path)));
    }

    /** A client resource a provider generates, which files generated after it may name. */
    public void trackGenerated(ResourceLocation loc, String pathSuffix, String pathPrefix) {
        generated.add(path(loc, pathSuffix, pathPrefix));
    }

    private static String path(ResourceLocation loc, String pathSuffix, String pathPrefix) {
        return "assets/" + loc.m_135827_() + "/" + pathPrefix + "/" + loc.m_135815_() + pathSuffix;
    }
}
