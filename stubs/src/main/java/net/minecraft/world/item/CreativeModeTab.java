package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/** Stand-in for Minecraft's CreativeModeTab: a titled page of items with an icon. */
public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;

    private CreativeModeTab(Component displayName, Supplier<ItemStack> iconGenerator, DisplayItemsGenerator displayItemsGenerator) {
        this.displayName = displayName;
        this.iconGenerator = iconGenerator;
        this.displayItemsGenerator = displayItemsGenerator;
    }

    public static Builder builder() { return new Builder(); }

    public Component getDisplayName() { return displayName; }
    /**
     * Calls the supplier each time; Minecraft's computes the icon once and keeps it.
     */
    public ItemStack getIconItem() { return iconGenerator.get(); }

    /** The items the tab shows, in the order its generator gives them. */
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> items = new ArrayList<>();
        // Rebuilt on each call with null parameters; Minecraft's returns the items last built by
        // buildContents, empty before that.
        displayItemsGenerator.accept(null, item -> items.add(new ItemStack(item)));
        return items;
    }

    public interface Output {
        void m_246326_(ItemLike item);
    }

    /** Stand-in for the item display parameters: the stand-in has no feature flags or operator tabs to pass. */
    public record ItemDisplayParameters() {}

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component displayName = Component.m_237113_("");
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {};

        public Builder m_257941_(Component displayName) { this.displayName = displayName; return this; }
        public Builder m_257737_(Supplier<ItemStack> icon) { this.iconGenerator = icon; return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { this.displayItemsGenerator = generator; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(displayName, iconGenerator, displayItemsGenerator); }
    }
}
