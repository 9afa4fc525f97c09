package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft's LevelLightEngine: the stand-in's level computes light when asked, so a check has nothing to redo. */
public class LevelLightEngine {
    public void m_7174_(BlockPos pos) {
    }
}
