package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

/** Stand-in for Minecraft's RecipeSerializer: a recipe's JSON and network forms; the vanilla ones, under their vanilla ids. */
public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<ShapedRecipe> SHAPED_RECIPE = register("crafting_shaped", new ShapedRecipe.Serializer());
    RecipeSerializer<SmeltingRecipe> f_44091_ = register("smelting", new SimpleCookingSerializer<>(SmeltingRecipe::new, 200));
    RecipeSerializer<BlastingRecipe> f_44092_ = register("blasting", new SimpleCookingSerializer<>(BlastingRecipe::new, 100));

    T m_6729_(ResourceLocation id, JsonObject json);

    T m_8005_(ResourceLocation id, FriendlyByteBuf buf);

    void m_6178_(FriendlyByteBuf buf, T recipe);

    private static <S extends RecipeSerializer<T>, T extends Recipe<?>> S register(String id, S serializer) {
        return ((ForgeRegistry<RecipeSerializer<?>>) ForgeRegistries.RECIPE_SERIALIZERS).register(new ResourceLocation(id), serializer);
    }
}
