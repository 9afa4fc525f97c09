package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeHooks;

/**
 * Stand-in for Minecraft's ShapedRecipe: a pattern of ingredients that matches anywhere in the grid, mirrored or not. The
 * pattern is taken as written: Minecraft's trimming of blank edge rows and columns is left out, as no generated pattern has any.
 */
public class ShapedRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> recipeItems;
    private final ItemStack result;

    /**
     * Unlike Minecraft's, there is no group or crafting book category.
     */
    public ShapedRecipe(ResourceLocation id, int width, int height, NonNullList<Ingredient> recipeItems, ItemStack result) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.recipeItems = recipeItems;
        this.result = result;
    }

    @Override
    public boolean m_5818_(CraftingContainer container, Level level) {
        for (int x = 0; x <= container.getWidth() - width; x++) {
            for (int y = 0; y <= container.getHeight() - height; y++) {
                if (matches(container, x, y, true) || matches(container, x, y, false)) return true;
            }
        }
        return false;
    }

    /** The pattern placed at (x, y), mirrored left to right or not, and every other slot empty. */
    private boolean matches(CraftingContainer container, int x, int y, boolean mirrored) {
        for (int i = 0; i < container.getWidth(); i++) {
            for (int j = 0; j < container.getHeight(); j++) {
                int k = i - x;
                int l = j - y;
                Ingredient ingredient = Ingredient.f_43901_;
                if (k >= 0 && l >= 0 && k < width && l < height) ingredient = recipeItems.get((mirrored ? width - k - 1 : k) + l * width);
                if (!ingredient.test(container.m_8020_(i + j * container.getWidth()))) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess registryAccess) { return result.m_41777_(); }

    @Override
    public boolean m_8004_(int width, int height) { return width >= this.width && height >= this.height; }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) { return result; }

    @Override
    public ResourceLocation m_6423_() { return id; }

    @Override
    public RecipeSerializer<?> m_7707_() { return RecipeSerializer.SHAPED_RECIPE; }

    @Override
    public NonNullList<Ingredient> m_7527_() { return recipeItems; }

    /** The pattern's blank slots are empty ingredients, which do not make it incomplete. */
    @Override
    public boolean m_142505_() {
        return recipeItems.isEmpty() || recipeItems.stream().filter(i -> !i.m_43947_()).anyMatch(ForgeHooks::hasNoElements);
    }

    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        @Override
        public ShapedRecipe m_6729_(ResourceLocation id, JsonObject json) {
            Map<String, Ingredient> key = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : GsonHelper.m_13930_(json, "key").entrySet()) {
                if (entry.getKey().length() != 1 || entry.getKey().equals(" ")) throw new JsonSyntaxException("Invalid key entry: '" + entry.getKey() + "' is not a single non-space symbol");
                key.put(entry.getKey(), Ingredient.m_43917_(entry.getValue()));
            }
            List<String> rows = new ArrayList<>();
            for (JsonElement row : GsonHelper.m_13933_(json, "pattern")) rows.add(GsonHelper.m_13805_(row, "pattern[" + rows.size() + "]"));
            if (rows.isEmpty() || rows.size() > 3 || rows.stream().anyMatch(r -> r.length() > 3 || r.length() != rows.get(0).length()))
                throw new JsonSyntaxException("Invalid pattern: 1 to 3 rows of the same width, 3 at most, expected");
            int width = rows.get(0).length();
            NonNullList<Ingredient> items = NonNullList.m_122780_(width * rows.size(), Ingredient.f_43901_);
            Set<String> unused = new HashSet<>(key.keySet());
            for (int y = 0; y < rows.size(); y++) {
                for (int x = 0; x < width; x++) {
                    String symbol = rows.get(y).substring(x, x + 1);
                    Ingredient ingredient = symbol.equals(" ") ? Ingredient.f_43901_ : key.get(symbol);
                    if (ingredient == null) throw new JsonSyntaxException("Pattern references symbol '" + symbol + "' but it's not defined in the key");
                    unused.remove(symbol);
                    items.set(x + width * y, ingredient);
                }
            }
            if (!unused.isEmpty()) throw new JsonSyntaxException("Key defines symbols that aren't used in pattern: " + unused);
            JsonObject result = GsonHelper.m_13930_(json, "result");
            // Only item and count are read: group and category are skipped, and the result's nbt,
            // which Forge reads, is dropped.
            return new ShapedRecipe(id, width, rows.size(), items, new ItemStack(GsonHelper.m_13909_(result, "item"), GsonHelper.m_13824_(result, "count", 1)));
        }

        @Override
        public ShapedRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            // Width, height, ingredients and result only; Minecraft's buffer also carries group,
            // category and notification flag, so the byte layouts differ.
            int width = buf.m_130242_();
            int height = buf.m_130242_();
            NonNullList<Ingredient> items = NonNullList.m_122780_(width * height, Ingredient.f_43901_);
            items.replaceAll(ignored -> Ingredient.m_43940_(buf));
            return new ShapedRecipe(id, width, height, items, buf.m_130267_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, ShapedRecipe recipe) {
            buf.m_130130_(recipe.width);
            buf.m_130130_(recipe.height);
            recipe.recipeItems.forEach(ingredient -> ingredient.m_43923_(buf));
            buf.m_130055_(recipe.result);
        }
    }
}
