package net.minecraftforge.common.crafting.conditions;

/** Stand-in for Forge's IConditionBuilder: the condition factories a recipe provider may mix in; the mod uses none. */
public interface IConditionBuilder {
}
