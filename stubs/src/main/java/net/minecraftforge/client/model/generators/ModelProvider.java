package net.minecraftforge.client.model.generators;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.data.ExistingFileHelper;

/** Stand-in for Forge's ModelProvider: the models a mod generates in one folder, written to assets/&lt;ns&gt;/models. */
public abstract class ModelProvider<T extends ModelBuilder<T>> implements DataProvider {
    protected final String modid;
    protected final String folder;
    protected final Map<ResourceLocation, T> generatedModels = new LinkedHashMap<>();
    public final ExistingFileHelper existingFileHelper;
    private final BiFunction<ResourceLocation, ExistingFileHelper, T> factory;
    private final PackOutput.PathProvider pathProvider;

    protected ModelProvider(PackOutput output, String modid, String folder, BiFunction<ResourceLocation, ExistingFileHelper, T> factory, ExistingFileHelper existingFileHelper) {
        this.modid = modid;
        this.folder = folder;
        this.factory = factory;
        this.existingFileHelper = existingFileHelper;
        this.pathProvider = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "models");
    }

    protected abstract void registerModels();

    /** The model at a path, in this provider's folder unless the path names one; tracked as generated. */
    public T getBuilder(String path) {
        ResourceLocation location = path.contains(":") ? new ResourceLocation(path) : new ResourceLocation(modid, path);
        if (!location.m_135815_().contains("/")) location = new ResourceLocation(location.m_135827_(), folder + "/" + location.m_135815_());
        existingFileHelper.trackGenerated(location, ".json", "models");
        return generatedModels.computeIfAbsent(location, loc -> factory.apply(loc, existingFileHelper));
    }

    public T withExistingParent(String name, ResourceLocation parent) {
        // Forge puts a parent that names no folder under this provider's folder, as getBuilder
        // does for the model itself. Here the parent is used as given, so a bare "cube_all" is not
        // turned into "block/cube_all". The callers shown pass the folder themselves.
        return getBuilder(name).parent(new ModelFile.ExistingModelFile(parent, existingFileHelper));
    }

    public T orientable(String name, ResourceLocation side, ResourceLocation front, ResourceLocation top) {
        return withExistingParent(name, new ResourceLocation("block/orientable")).texture("side", side).texture("front", front).texture("top", top);
    }

    public T orientableWithBottom(String name, ResourceLocation side, ResourceLocation front, ResourceLocation bottom, ResourceLocation top) {
        return withExistingParent(name, new ResourceLocation("block/orientable_with_bottom"))
                .texture("side", side).texture("front", front).texture("bottom", bottom).texture("top", top);
    }

    @Override
    public void run() throws IOException {
        generatedModels.clear();
        registerModels();
        generateAll();
    }

    void generateAll() throws IOException {
        for (T model : generatedModels.values()) DataProvider.saveStable(model.toJson(), pathProvider.json(model.getLocation()));
    }
}
