package net.minecraftforge.api.distmarker;

/** Stand-in for Forge's Dist: the physical side. The stand-in runs client and server in one JVM, as single player does. */
public enum Dist {
    CLIENT, DEDICATED_SERVER
}
