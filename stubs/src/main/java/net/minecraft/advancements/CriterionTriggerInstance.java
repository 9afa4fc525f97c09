package net.minecraft.advancements;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's CriterionTriggerInstance: a trigger id and its conditions as JSON. */
public interface CriterionTriggerInstance {
    ResourceLocation getCriterion();

    JsonObject serializeToJson();
}
