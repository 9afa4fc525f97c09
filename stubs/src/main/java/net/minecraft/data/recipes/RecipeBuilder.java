package net.minecraft.data.recipes;

import java.util.function.Consumer;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Minecraft's RecipeBuilder. */
public interface RecipeBuilder {
    ResourceLocation f_236353_ = new ResourceLocation("recipes/root");

    RecipeBuilder m_126132_(String criterionName, CriterionTriggerInstance trigger);

    RecipeBuilder m_126145_(String group);

    Item m_142372_();

    void m_126140_(Consumer<FinishedRecipe> consumer, ResourceLocation id);

    default void m_176498_(Consumer<FinishedRecipe> consumer) {
        m_126140_(consumer, ForgeRegistries.ITEMS.getKey(m_142372_()));
    }

    default void m_176500_(Consumer<FinishedRecipe> consumer, String id) {
        ResourceLocation defaultId = ForgeRegistries.ITEMS.getKey(m_142372_());
        ResourceLocation location = new ResourceLocation(id);
        if (location.equals(defaultId)) throw new IllegalStateException("Recipe " + id + " should remove its 'save' argument as it is equal to default one");
        m_126140_(consumer, location);
    }
}
