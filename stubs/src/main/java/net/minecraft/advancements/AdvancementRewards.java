/*
 * Holds recipes only; Minecraft's rewards also carry experience, loot tables and a function.
 */
package net.minecraft.advancements;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's AdvancementRewards: the recipes an advancement unlocks. */
public class AdvancementRewards {
    private final List<ResourceLocation> recipes;

    AdvancementRewards(List<ResourceLocation> recipes) {
        this.recipes = recipes;
    }

    JsonObject serializeToJson() {
        JsonObject json = new JsonObject();
        JsonArray array = new JsonArray();
        recipes.forEach(r -> array.add(r.toString()));
        json.add("recipes", array);
        return json;
    }

    public static class Builder {
        private final List<ResourceLocation> recipes = new ArrayList<>();

        public static Builder m_10009_(ResourceLocation recipe) {
            Builder builder = new Builder();
            builder.recipes.add(recipe);
            return builder;
        }

        AdvancementRewards build() {
            return new AdvancementRewards(recipes);
        }
    }
}
