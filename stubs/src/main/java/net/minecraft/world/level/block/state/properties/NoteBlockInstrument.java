package net.minecraft.world.level.block.state.properties;

/** Stand-in for Minecraft's NoteBlockInstrument: the sound a note block makes on this block. */
public enum NoteBlockInstrument {
    BASEDRUM
}
