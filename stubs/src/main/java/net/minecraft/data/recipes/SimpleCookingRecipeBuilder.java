package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import java.util.function.Consumer;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementRewards;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.advancements.RequirementsStrategy;
import net.minecraft.advancements.critereon.RecipeUnlockedTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Minecraft's SimpleCookingRecipeBuilder: one ingredient cooked into a result, saved under a cooking serializer. */
public class SimpleCookingRecipeBuilder implements RecipeBuilder {
    private final RecipeCategory category;
    private final Item result;
    private final Ingredient ingredient;
    private final float experience;
    private final int cookingTime;
    private final RecipeSerializer<? extends AbstractCookingRecipe> serializer;
    private final Advancement.Builder advancement = Advancement.Builder.m_285878_();
    private String group;

    private SimpleCookingRecipeBuilder(RecipeCategory category, ItemLike result, Ingredient ingredient, float experience, int cookingTime, RecipeSerializer<? extends AbstractCookingRecipe> serializer) {
        this.category = category;
        this.result = result.m_5456_();
        this.ingredient = ingredient;
        this.experience = experience;
        this.cookingTime = cookingTime;
        this.serializer = serializer;
    }

    public static SimpleCookingRecipeBuilder m_247607_(Ingredient ingredient, RecipeCategory category, ItemLike result, float experience, int cookingTime, RecipeSerializer<? extends AbstractCookingRecipe> serializer) {
        return new SimpleCookingRecipeBuilder(category, result, ingredient, experience, cookingTime, serializer);
    }

    @Override
    public SimpleCookingRecipeBuilder m_126132_(String criterionName, CriterionTriggerInstance trigger) {
        advancement.m_138386_(criterionName, trigger);
        return this;
    }

    @Override
    public SimpleCookingRecipeBuilder m_126145_(String group) {
        this.group = group;
        return this;
    }

    @Override
    public Item m_142372_() { return result; }

    @Override
    public void m_126140_(Consumer<FinishedRecipe> consumer, ResourceLocation id) {
        if (advancement.m_138405_().isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + id);
        advancement.m_138396_(f_236353_).m_138386_("has_the_recipe", RecipeUnlockedTrigger.m_63728_(id))
                .m_138354_(AdvancementRewards.Builder.m_10009_(id)).m_138360_(RequirementsStrategy.f_15979_);
        JsonObject json = new JsonObject();
        // An empty group is written here as "", while Minecraft leaves "group" out when it is
        // empty.
        if (group != null) json.addProperty("group", group);
        // Minecraft picks this by serializer: smoking and campfire recipes give "food", and
        // smelting gives "food" for edible items; this stub only tells block items from the rest.
        json.addProperty("category", result instanceof BlockItem ? "blocks" : "misc");
        json.add("ingredient", ingredient.m_43942_());
        json.addProperty("result", ForgeRegistries.ITEMS.getKey(result).toString());
        json.addProperty("experience", experience);
        json.addProperty("cookingtime", cookingTime);
        consumer.accept(new ShapedRecipeBuilder.Result(id, serializer, json, advancement.m_138400_(), id.m_246208_("recipes/" + category.m_247710_() + "/")));
    }
}
