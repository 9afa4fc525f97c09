package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Minecraft's Ingredient: item and tag values; a tag resolves to its members from the loaded tags. */
public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of());
    public static final String EMPTY_TAG = "Empty Tag: ";

    private interface Value {
        List<ItemStack> items();

        JsonObject serialize();
    }

    private record ItemValue(ItemStack stack) implements Value {
        public List<ItemStack> items() { return List.of(stack); }

        public JsonObject serialize() {
            JsonObject json = new JsonObject();
            json.addProperty("item", ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString());
            return json;
        }
    }

    /** Forge: an empty tag shows a barrier named "Empty Tag: &lt;tag&gt;" in its place. */
    private record TagValue(TagKey<Item> tag) implements Value {
        public List<ItemStack> items() {
            List<ItemStack> out = new ArrayList<>();
            for (ResourceLocation id : TagLoader.values(tag)) {
                if (ForgeRegistries.ITEMS.containsKey(id)) out.add(new ItemStack(ForgeRegistries.ITEMS.getValue(id)));
            }
            if (out.isEmpty()) {
                ItemStack barrier = new ItemStack(Items.f_42127_);
                barrier.m_41784_().m_128365_("display", new CompoundTag());
                // Stores the name as plain text, whereas Forge's setHoverName stores it as a JSON
                // text component.
                barrier.m_41783_().m_128469_("display").m_128359_("Name", EMPTY_TAG + tag.f_203868_());
                out.add(barrier);
            }
            return out;
        }

        public JsonObject serialize() {
            JsonObject json = new JsonObject();
            json.addProperty("tag", tag.f_203868_().toString());
            return json;
        }
    }

    private final List<Value> values;
    private ItemStack[] itemStacks;
    private int itemStacksGeneration;

    private Ingredient(List<Value> values) {
        this.values = values;
    }

    public static Ingredient m_43929_(ItemLike... items) {
        return m_43927_(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    public static Ingredient m_43927_(ItemStack... stacks) {
        List<Value> values = new ArrayList<>();
        for (ItemStack stack : stacks) if (!stack.m_41619_()) values.add(new ItemValue(stack));
        return values.isEmpty() ? f_43901_ : new Ingredient(values);
    }

    public static Ingredient m_204132_(TagKey<Item> tag) {
        return new Ingredient(List.of(new TagValue(tag)));
    }

    public ItemStack[] m_43908_() {
        if (itemStacks == null || itemStacksGeneration != TagLoader.generation()) {
            List<ItemStack> stacks = new ArrayList<>();
            for (Value value : values) stacks.addAll(value.items());
            itemStacks = stacks.toArray(ItemStack[]::new);
            itemStacksGeneration = TagLoader.generation();
        }
        return itemStacks;
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        for (ItemStack candidate : m_43908_()) {
            if (candidate.m_150930_(stack.m_41720_())) return true;
        }
        return false;
    }

    public boolean m_43947_() {
        return values.isEmpty();
    }

    public JsonElement m_43942_() {
        if (values.size() == 1) return values.get(0).serialize();
        JsonArray array = new JsonArray();
        for (Value value : values) array.add(value.serialize());
        return array;
    }

    public static Ingredient m_43917_(JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
        if (json.isJsonObject()) return new Ingredient(List.of(valueFromJson(json.getAsJsonObject())));
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            if (array.isEmpty()) throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
            List<Value> values = new ArrayList<>();
            for (JsonElement element : array) {
                if (!element.isJsonObject()) throw new JsonSyntaxException("Expected item to be an object, was " + element);
                values.add(valueFromJson(element.getAsJsonObject()));
            }
            return new Ingredient(values);
        }
        throw new JsonSyntaxException("Expected item to be object or array of objects");
    }

    private static Value valueFromJson(JsonObject json) {
        if (json.has("item") && json.has("tag")) throw new JsonParseException("An ingredient entry is either a tag or an item, not both");
        if (json.has("item")) return new ItemValue(new ItemStack(GsonHelper.m_13909_(json, "item")));
        if (json.has("tag")) return new TagValue(TagKey.m_203882_(Registries.ITEM, new ResourceLocation(GsonHelper.m_13906_(json, "tag"))));
        throw new JsonParseException("An ingredient entry needs either a tag or an item");
    }

    public final void m_43923_(FriendlyByteBuf buf) {
        ItemStack[] stacks = m_43908_();
        buf.m_130130_(stacks.length);
        for (ItemStack stack : stacks) buf.m_130055_(stack);
    }

    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        ItemStack[] stacks = new ItemStack[size];
        for (int i = 0; i < size; i++) stacks[i] = buf.m_130267_();
        return m_43927_(stacks);
    }
}
