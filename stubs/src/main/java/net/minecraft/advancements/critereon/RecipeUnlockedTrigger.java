package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's RecipeUnlockedTrigger: met once the player has unlocked a recipe. */
public class RecipeUnlockedTrigger {
    public static TriggerInstance m_63728_(ResourceLocation recipe) {
        return new TriggerInstance(recipe);
    }

    public static class TriggerInstance implements CriterionTriggerInstance {
        private final ResourceLocation recipe;

        /**
         * Takes no player predicate, unlike Minecraft's instances, which also carry one.
         */
        TriggerInstance(ResourceLocation recipe) {
            this.recipe = recipe;
        }

        @Override
        public ResourceLocation getCriterion() { return new ResourceLocation("recipe_unlocked"); }

        @Override
        public JsonObject serializeToJson() {
            JsonObject json = new JsonObject();
            json.addProperty("recipe", recipe.toString());
            return json;
        }
    }
}
