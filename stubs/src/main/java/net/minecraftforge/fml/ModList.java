package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Forge's ModList: the mods loaded, Minecraft and Forge among them. */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    /**
     * Only these two mods are listed here; Forge lists every loaded mod.
     */
    private final Set<String> mods = new HashSet<>(Set.of("minecraft", "forge"));

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.contains(modId); }

    void add(String modId) { mods.add(modId); }
}
