package net.minecraft.world.level;

/** Stand-in for Minecraft's Level. */
public abstract class Level {
    public final boolean f_46443_;

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }
}
