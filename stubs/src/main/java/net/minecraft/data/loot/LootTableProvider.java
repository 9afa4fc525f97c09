package net.minecraft.data.loot;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

/** Stand-in for Minecraft's LootTableProvider: writes the tables its sub-providers make to data/&lt;ns&gt;/loot_tables. */
public class LootTableProvider implements DataProvider {
    private final PackOutput.PathProvider pathProvider;
    private final List<SubProviderEntry> subProviders;

    /**
     * The required tables are ignored; Minecraft fails the run when one of them is missing.
     */
    public LootTableProvider(PackOutput output, Set<ResourceLocation> requiredTables, List<SubProviderEntry> subProviders) {
        this.pathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "loot_tables");
        this.subProviders = subProviders;
    }

    @Override
    public void run() throws IOException {
        Map<ResourceLocation, JsonObject> tables = new LinkedHashMap<>();
        for (SubProviderEntry entry : subProviders) {
            entry.provider().get().generate((id, pools) -> {
                JsonObject table = new JsonObject();
                table.addProperty("type", entry.paramSet().id().toString());
                pools.entrySet().forEach(member -> table.add(member.getKey(), member.getValue()));
                table.addProperty("random_sequence", id.toString());
                if (tables.put(id, table) != null) throw new IllegalStateException("Duplicate loot table " + id);
            });
        }
        // Unlike Minecraft, no table is validated before it is written.
        for (Map.Entry<ResourceLocation, JsonObject> table : tables.entrySet()) DataProvider.saveStable(table.getValue(), pathProvider.json(table.getKey()));
    }

    public record SubProviderEntry(Supplier<LootTableSubProvider> provider, LootContextParamSet paramSet) {}
}
