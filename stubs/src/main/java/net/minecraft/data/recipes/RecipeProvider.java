package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.advancements.critereon.MinMaxBounds;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Stand-in for Minecraft's RecipeProvider: writes each recipe the mod builds to data/&lt;ns&gt;/recipes and its
 * unlocking advancement to data/&lt;ns&gt;/advancements; two recipes with one id are an error.
 */
public abstract class RecipeProvider implements DataProvider {
    private final PackOutput.PathProvider recipePathProvider;
    private final PackOutput.PathProvider advancementPathProvider;

    public RecipeProvider(PackOutput output) {
        this.recipePathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "recipes");
        this.advancementPathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "advancements");
    }

    /**
     * Writes every file at once and returns nothing; Minecraft's run takes a cached output and
     * returns a future.
     */
    @Override
    public void run() throws IOException {
        Map<ResourceLocation, FinishedRecipe> recipes = new LinkedHashMap<>();
        m_245200_(recipe -> {
            if (recipes.put(recipe.m_6445_(), recipe) != null) throw new IllegalStateException("Duplicate recipe " + recipe.m_6445_());
        });
        for (FinishedRecipe recipe : recipes.values()) {
            DataProvider.saveStable(recipe.m_125966_(), recipePathProvider.json(recipe.m_6445_()));
            JsonObject advancement = recipe.m_5860_();
            if (advancement != null) DataProvider.saveStable(advancement, advancementPathProvider.json(recipe.m_6448_()));
        }
    }

    protected abstract void m_245200_(Consumer<FinishedRecipe> writer);

    protected static String m_176602_(ItemLike item) {
        return "has_" + m_176632_(item);
    }

    protected static String m_176632_(ItemLike item) {
        return ForgeRegistries.ITEMS.getKey(item.m_5456_()).m_135815_();
    }

    protected static InventoryChangeTrigger.TriggerInstance m_125977_(ItemLike item) {
        return InventoryChangeTrigger.TriggerInstance.m_43199_(item);
    }

    protected static InventoryChangeTrigger.TriggerInstance m_206406_(TagKey<Item> tag) {
        JsonObject predicate = new JsonObject();
        predicate.addProperty("tag", tag.f_203868_().toString());
        return new InventoryChangeTrigger.TriggerInstance(predicate);
    }

    protected static InventoryChangeTrigger.TriggerInstance m_176520_(MinMaxBounds.Ints count, ItemLike item) {
        JsonObject predicate = m_125977_(item).serializeToJson().getAsJsonArray("items").get(0).getAsJsonObject();
        JsonObject bounds = new JsonObject();
        // An exact count is written here as {min, max}; Minecraft's bounds write a single number
        // when min equals max.
        if (count.min() != null) bounds.addProperty("min", count.min());
        if (count.max() != null) bounds.addProperty("max", count.max());
        predicate.add("count", bounds);
        return new InventoryChangeTrigger.TriggerInstance(predicate);
    }
}
