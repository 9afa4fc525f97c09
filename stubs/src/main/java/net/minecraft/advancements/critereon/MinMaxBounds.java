package net.minecraft.advancements.critereon;

/** Stand-in for Minecraft's MinMaxBounds: a range with an optional lower and upper end. */
public interface MinMaxBounds {
    /** Whole-number bounds, as an item count predicate takes them; null for an open end. */
    record Ints(Integer min, Integer max) {}
}
