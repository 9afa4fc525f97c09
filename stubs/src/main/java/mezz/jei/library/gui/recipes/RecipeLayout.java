package mezz.jei.library.gui.recipes;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Stand-in for JEI's RecipeLayout: one recipe laid out by its category's setRecipe (with no focus), keeping the slots it
 * adds, and drawn as JEI draws it (background, the category's draw, then each slot's ingredient on show) through the
 * plain renderer.
 */
public class RecipeLayout<T> implements IRecipeLayoutBuilder, IRecipeSlotsView {
    public final List<Slot> slots = new ArrayList<>();
    private final IRecipeCategory<T> category;
    private final T recipe;

    public RecipeLayout(IRecipeCategory<T> category, T recipe) {
        this.category = category;
        this.recipe = recipe;
        category.setRecipe(this, recipe, new IFocusGroup() {});
    }

    @Override
    public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
        Slot slot = new Slot(role, x, y);
        slots.add(slot);
        return slot;
    }

    public List<Slot> slots(RecipeIngredientRole role) {
        return slots.stream().filter(s -> s.role == role).toList();
    }

    /** Draws with the mouse off the recipe. */
    public void draw(GuiGraphics guiGraphics) {
        category.getBackground().draw(guiGraphics, 0, 0);
        category.draw(recipe, this, guiGraphics, -1, -1);
        for (Slot slot : slots) slot.draw(guiGraphics);
    }

    /** A slot: its role, place, size, ingredients (the one on show by index; JEI cycles them), tooltip callbacks and renderers. */
    public static final class Slot implements IRecipeSlotBuilder, IRecipeSlotView {
        public final RecipeIngredientRole role;
        public final int x;
        public final int y;
        public int width = 16;
        public int height = 16;
        /** The capacity of the fluid tank it is drawn as, 0 when none. */
        public long fluidCapacity;
        public int displayed;
        public final List<Object> ingredients = new ArrayList<>();
        public final List<IRecipeSlotTooltipCallback> tooltipCallbacks = new ArrayList<>();
        private final Map<Class<?>, IIngredientRenderer<?>> renderers = new HashMap<>();

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public <I> IRecipeSlotBuilder addIngredients(IIngredientType<I> ingredientType, List<I> ingredients) {
            this.ingredients.addAll(ingredients);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addTooltipCallback(IRecipeSlotTooltipCallback tooltipCallback) {
            tooltipCallbacks.add(tooltipCallback);
            return this;
        }

        @Override
        public IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height) {
            this.fluidCapacity = capacity;
            this.width = width;
            this.height = height;
            return this;
        }

        @Override
        public <I> IRecipeSlotBuilder setCustomRenderer(IIngredientType<I> ingredientType, IIngredientRenderer<I> ingredientRenderer) {
            renderers.put(ingredientType.getIngredientClass(), ingredientRenderer);
            return this;
        }

        public <I> List<I> ingredients(IIngredientType<I> type) {
            return ingredients.stream().filter(type.getIngredientClass()::isInstance).<I>map(type.getIngredientClass()::cast).toList();
        }

        @Override
        public Optional<ItemStack> getDisplayedItemStack() {
            return shown() instanceof ItemStack stack ? Optional.of(stack) : Optional.empty();
        }

        /** JEI's tooltip: a custom renderer's lines for the ingredient on show (the stand-in's own give none), then each callback's. */
        public List<Component> tooltip() {
            List<Component> tooltip = new ArrayList<>();
            if (renderer() != null) tooltip.addAll(renderer().getTooltip(shown(), TooltipFlag.NORMAL));
            for (IRecipeSlotTooltipCallback callback : tooltipCallbacks) callback.onTooltip(this, tooltip);
            return tooltip;
        }

        /** The ingredient on show, at the slot: through its custom renderer, else an item stack with its count. */
        void draw(GuiGraphics guiGraphics) {
            if (shown() == null) return;
            PoseStack pose = guiGraphics.m_280168_();
            pose.m_85836_();
            pose.m_252880_(x, y, 0);
            if (renderer() != null) {
                renderer().render(guiGraphics, shown());
            } else if (shown() instanceof ItemStack stack) {
                guiGraphics.m_280480_(stack, 0, 0);
                guiGraphics.m_280370_(Minecraft.m_91087_().f_91062_, stack, 0, 0);
            }
            pose.m_85849_();
        }

        private Object shown() {
            return displayed < ingredients.size() ? ingredients.get(displayed) : null;
        }

        @SuppressWarnings("unchecked")
        private IIngredientRenderer<Object> renderer() {
            return shown() == null ? null : (IIngredientRenderer<Object>) renderers.get(shown().getClass());
        }
    }
}
