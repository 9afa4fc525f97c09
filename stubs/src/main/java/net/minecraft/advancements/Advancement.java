/*
 * m_138360_ ignores its strategy, and m_138400_ always writes a single group holding every
 * criterion; that matches Minecraft's OR, whereas Minecraft's AND gives each criterion a group of
 * its own.
 */
package net.minecraft.advancements;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's Advancement: only its builder, which recipe builders fill and serialize. */
public class Advancement {
    public static class Builder {
        private ResourceLocation parentId;
        private final Map<String, CriterionTriggerInstance> criteria = new LinkedHashMap<>();
        private AdvancementRewards rewards;

        public static Builder m_285878_() {
            return new Builder();
        }

        public Builder m_138396_(ResourceLocation parent) {
            this.parentId = parent;
            return this;
        }

        public Builder m_138386_(String name, CriterionTriggerInstance trigger) {
            if (criteria.containsKey(name)) throw new IllegalArgumentException("Duplicate criterion " + name);
            criteria.put(name, trigger);
            return this;
        }

        public Builder m_138354_(AdvancementRewards.Builder rewards) {
            this.rewards = rewards.build();
            return this;
        }

        /** OR: one requirement group holding every criterion. */
        public Builder m_138360_(RequirementsStrategy strategy) {
            return this;
        }

        public Map<String, CriterionTriggerInstance> m_138405_() {
            return criteria;
        }

        public JsonObject m_138400_() {
            JsonObject json = new JsonObject();
            if (parentId != null) json.addProperty("parent", parentId.toString());
            JsonObject criteriaJson = new JsonObject();
            JsonArray group = new JsonArray();
            criteria.forEach((name, trigger) -> {
                JsonObject criterion = new JsonObject();
                criterion.addProperty("trigger", trigger.getCriterion().toString());
                criterion.add("conditions", trigger.serializeToJson());
                criteriaJson.add(name, criterion);
                group.add(name);
            });
            json.add("criteria", criteriaJson);
            JsonArray requirements = new JsonArray();
            requirements.add(group);
            json.add("requirements", requirements);
            if (rewards != null) json.add("rewards", rewards.serializeToJson());
            return json;
        }
    }
}
