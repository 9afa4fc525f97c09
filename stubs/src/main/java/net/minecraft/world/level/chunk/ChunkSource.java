/*
 * Every call to m_62227_ builds a fresh chunk and ignores load.
 */
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.lighting.LevelLightEngine;

/** Stand-in for Minecraft's ChunkSource: every chunk of the stand-in's level is loaded. */
public class ChunkSource {
    private final Level level;
    private final LevelLightEngine lightEngine = new LevelLightEngine();

    public ChunkSource(Level level) {
        this.level = level;
    }

    public LevelChunk m_62227_(int x, int z, boolean load) {
        return new LevelChunk(level, new ChunkPos(x, z));
    }

    public LevelLightEngine m_7827_() { return lightEngine; }
}
