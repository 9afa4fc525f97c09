package net.minecraftforge.common.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

/**
 * Stand-in for Forge's ExistingFileHelper: whether a resource that generated files name exists, in the resource folders
 * the data run is given ({@code --existing}) or, for Minecraft's own (namespace minecraft), in the game.
 */
public class ExistingFileHelper {
    private final List<Path> existingPacks;

    public ExistingFileHelper(Collection<Path> existingPacks) {
        this.existingPacks = List.copyOf(existingPacks);
    }

    /** A client resource (under assets/), as Forge asks it of a model's textures. */
    public boolean exists(ResourceLocation loc, String pathSuffix, String pathPrefix) {
        if (loc.m_135827_().equals("minecraft")) return true;
        String path = "assets/" + loc.m_135827_() + "/" + pathPrefix + "/" + loc.m_135815_() + pathSuffix;
        return existingPacks.stream().anyMatch(pack -> Files.isRegularFile(pack.resolve(path)));
    }
}
