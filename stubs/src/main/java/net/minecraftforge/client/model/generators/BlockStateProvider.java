/*
 * The run() here writes each model and blockstate at once and can throw IOException, whereas
 * Forge's provider returns a CompletableFuture from run(CachedOutput).
 */
package net.minecraftforge.client.model.generators;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Stand-in for Forge's BlockStateProvider: blockstates under assets/&lt;ns&gt;/blockstates, one variant per block state
 * ("facing=north,lit=false"), with the block and item models made along the way.
 */
public abstract class BlockStateProvider implements DataProvider {
    private final Map<ResourceLocation, JsonObject> registeredBlocks = new LinkedHashMap<>();
    private final PackOutput.PathProvider pathProvider;
    private final BlockModelProvider blockModels;
    private final ItemModelProvider itemModels;

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper exFileHelper) {
        this.pathProvider = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "blockstates");
        this.blockModels = new BlockModelProvider(output, modid, exFileHelper) {
            @Override
            protected void registerModels() {}
        };
        this.itemModels = new ItemModelProvider(output, modid, exFileHelper) {
            @Override
            protected void registerModels() {}
        };
    }

    protected abstract void registerStatesAndModels();

    public BlockModelProvider models() { return blockModels; }

    public ItemModelProvider itemModels() { return itemModels; }

    /** block/cube_all with the block's own texture on every face. */
    public ModelFile cubeAll(Block block) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        return models().withExistingParent(id.m_135815_(), new ResourceLocation("block/cube_all")).texture("all", id.m_246208_("block/"));
    }

    public void simpleBlockWithItem(Block block, ModelFile model) {
        JsonObject variants = new JsonObject();
        variants.add("", variant(model, 0));
        registeredBlocks.put(ForgeRegistries.BLOCKS.getKey(block), variants);
        itemModels().getBuilder(ForgeRegistries.BLOCKS.getKey(block).m_135815_()).parent(model);
    }

    /** A variant per state, turned about y to the state's horizontal facing plus the offset. */
    public void horizontalBlock(Block block, Function<BlockState, ModelFile> modelFunc, int angleOffset) {
        Map<String, JsonObject> variants = new TreeMap<>();
        for (BlockState state : block.m_49965_().getPossibleStates()) {
            String key = state.getValues().entrySet().stream().sorted(Comparator.comparing(e -> e.getKey().getName()))
                    .map(e -> e.getKey().getName() + "=" + e.getValue().toString().toLowerCase(Locale.ROOT)).collect(Collectors.joining(","));
            // Forge's ConfiguredModel rejects any y other than 0, 90, 180 or 270, but here every
            // value reaches variant, so a negative angleOffset can write a negative y: a facing at
            // 0 with offset -90 gives -90, because % 360 keeps the sign.
            int y = ((int) state.m_61143_(BlockStateProperties.HORIZONTAL_FACING).toYRot() + angleOffset) % 360;
            variants.put(key, variant(modelFunc.apply(state), y));
        }
        JsonObject json = new JsonObject();
        variants.forEach(json::add);
        registeredBlocks.put(ForgeRegistries.BLOCKS.getKey(block), json);
    }

    private static JsonObject variant(ModelFile model, int y) {
        JsonObject json = new JsonObject();
        json.addProperty("model", model.getLocation().toString());
        if (y != 0) json.addProperty("y", y);
        return json;
    }

    @Override
    public void run() throws IOException {
        registeredBlocks.clear();
        blockModels.generatedModels.clear();
        itemModels.generatedModels.clear();
        registerStatesAndModels();
        blockModels.generateAll();
        itemModels.generateAll();
        for (Map.Entry<ResourceLocation, JsonObject> block : registeredBlocks.entrySet()) {
            JsonObject json = new JsonObject();
            json.add("variants", block.getValue());
            DataProvider.saveStable(json, pathProvider.json(block.getKey()));
        }
    }
}
