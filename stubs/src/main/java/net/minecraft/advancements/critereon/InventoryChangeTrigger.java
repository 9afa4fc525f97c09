package net.minecraft.advancements.critereon;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Minecraft's InventoryChangeTrigger: met once the player's inventory holds items matching each predicate. */
public class InventoryChangeTrigger {
    public static class TriggerInstance implements CriterionTriggerInstance {
        private final JsonArray items = new JsonArray();

        /** Item predicates as Minecraft writes them: "items" (ids) or "tag", and an optional "count". */
        public TriggerInstance(JsonObject... predicates) {
            for (JsonObject predicate : predicates) items.add(predicate);
        }

        /** One predicate per item, each matching that item. */
        public static TriggerInstance m_43199_(ItemLike... items) {
            JsonObject[] predicates = new JsonObject[items.length];
            for (int i = 0; i < items.length; i++) {
                JsonArray ids = new JsonArray();
                ids.add(ForgeRegistries.ITEMS.getKey(items[i].m_5456_()).toString());
                predicates[i] = new JsonObject();
                predicates[i].add("items", ids);
            }
            return new TriggerInstance(predicates);
        }

        @Override
        public ResourceLocation getCriterion() { return new ResourceLocation("inventory_changed"); }

        @Override
        public JsonObject serializeToJson() {
            JsonObject json = new JsonObject();
            json.add("items", items.deepCopy());
            return json;
        }
    }
}
