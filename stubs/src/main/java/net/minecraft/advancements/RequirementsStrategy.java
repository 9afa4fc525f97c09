package net.minecraft.advancements;

/** Stand-in for Minecraft's RequirementsStrategy: OR puts every criterion in one requirement group. */
public enum RequirementsStrategy {
    f_15979_
}
