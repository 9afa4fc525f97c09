/*
 * Keeps all parsed recipes in one map keyed by id; type lookups filter that map's values in its
 * hash order.
 */
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ClasspathResources;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for Minecraft's RecipeManager: reads data/&lt;ns&gt;/recipes/*.json from the data packs through the
 * registered serializers ("type") and answers by type, by id and by match, in the hash order of the recipe ids,
 * as Minecraft's maps keep them.
 */
public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private Map<ResourceLocation, Recipe<?>> byName = Map.of();

    /** Loads every recipe of the data packs; a recipe that fails to parse is logged and skipped, as Minecraft does. */
    public void load() {
        Map<ResourceLocation, Recipe<?>> recipes = new HashMap<>();
        // Unlike Forge, ids starting with an underscore are not skipped, and a recipe's
        // "conditions" are never checked.
        for (Map.Entry<ResourceLocation, JsonElement> entry : ClasspathResources.listJson("recipes").entrySet()) {
            try {
                recipes.put(entry.getKey(), fromJson(entry.getKey(), entry.getValue().getAsJsonObject()));
            } catch (IllegalArgumentException | JsonParseException e) {
                LOGGER.error("Parsing error loading recipe {}", entry.getKey(), e);
            }
        }
        byName = recipes;
        LOGGER.info("Loaded {} recipes", recipes.size());
    }

    public static Recipe<?> fromJson(ResourceLocation id, JsonObject json) {
        String type = GsonHelper.m_13906_(json, "type");
        RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(type));
        if (serializer == null) throw new JsonParseException("Invalid or unsupported recipe type '" + type + "'");
        return serializer.m_6729_(id, json);
    }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        return byName.values().stream().filter(r -> r.m_6671_() == type).map(r -> (T) r).toList();
    }

    public <C extends Container, T extends Recipe<C>> List<T> m_44056_(RecipeType<T> type, C container, Level level) {
        // Sorts by the result item's registry id, where Minecraft sorts by the item's description
        // id.
        return m_44013_(type).stream().filter(r -> r.m_5818_(container, level))
                .sorted(Comparator.comparing(r -> ForgeRegistries.ITEMS.getKey(r.m_8043_(null).m_41720_()).toString())).toList();
    }

    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        return m_44013_(type).stream().filter(r -> r.m_5818_(container, level)).findFirst();
    }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
        return Optional.ofNullable(byName.get(id));
    }

    public Collection<Recipe<?>> m_44051_() {
        return Collections.unmodifiableCollection(byName.values());
    }

    public void m_44024_(Iterable<Recipe<?>> recipes) {
        Map<ResourceLocation, Recipe<?>> replaced = new HashMap<>();
        for (Recipe<?> recipe : recipes) {
            if (replaced.put(recipe.m_6423_(), recipe) != null) throw new IllegalStateException("Duplicate recipe ignored with ID " + recipe.m_6423_());
        }
        byName = replaced;
    }
}
