/*
 * Reads and writes a cooking recipe's ingredient, result, experience and cooking time; unlike
 * Minecraft's serializer, no "group" is read or sent.
 */
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's SimpleCookingSerializer: reads and writes one kind of cooking recipe, with its default cooking time. */
public class SimpleCookingSerializer<T extends AbstractCookingRecipe> implements RecipeSerializer<T> {
    private final CookieBaker<T> factory;
    private final int defaultCookingTime;

    public SimpleCookingSerializer(CookieBaker<T> factory, int defaultCookingTime) {
        this.factory = factory;
        this.defaultCookingTime = defaultCookingTime;
    }

    @Override
    public T m_6729_(ResourceLocation id, JsonObject json) {
        float experience = json.has("experience") ? GsonHelper.m_13915_(json, "experience") : 0;
        return factory.create(id, Ingredient.m_43917_(json.get("ingredient")), new ItemStack(GsonHelper.m_13909_(json, "result")),
                experience, GsonHelper.m_13824_(json, "cookingtime", defaultCookingTime));
    }

    @Override
    public T m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
        return factory.create(id, Ingredient.m_43940_(buf), buf.m_130267_(), buf.readFloat(), buf.m_130242_());
    }

    @Override
    public void m_6178_(FriendlyByteBuf buf, T recipe) {
        recipe.ingredient.m_43923_(buf);
        buf.m_130055_(recipe.result);
        buf.writeFloat(recipe.experience);
        buf.m_130130_(recipe.cookingTime);
    }

    public interface CookieBaker<T extends AbstractCookingRecipe> {
        T create(ResourceLocation id, Ingredient ingredient, ItemStack result, float experience, int cookingTime);
    }
}
