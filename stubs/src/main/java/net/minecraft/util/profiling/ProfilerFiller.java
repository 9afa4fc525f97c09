package net.minecraft.util.profiling;

/** Stand-in for Minecraft's ProfilerFiller: the stand-in profiles nothing. */
public interface ProfilerFiller {
    ProfilerFiller INACTIVE = new ProfilerFiller() {};
}
