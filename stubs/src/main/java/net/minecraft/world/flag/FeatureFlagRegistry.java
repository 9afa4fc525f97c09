package net.minecraft.world.flag;

/** Stand-in for Minecraft's FeatureFlagRegistry: answers the set of all the features it knows. */
public class FeatureFlagRegistry {
    public FeatureFlagSet m_247355_() { return new FeatureFlagSet(); }
}
