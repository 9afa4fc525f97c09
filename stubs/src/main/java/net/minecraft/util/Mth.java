package net.minecraft.util;

/** Stand-in for Minecraft's Mth. */
public class Mth {
    public static int m_14143_(float value) {
        return (int) Math.floor(value);
    }
}
