package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** Stand-in for Minecraft's primitive NBT tags (byte, int, string) in one class. */
final class ValueTag implements Tag {
    final byte id;
    final Object value;

    ValueTag(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    @Override public byte getId() { return id; }
    @Override public Tag copy() { return this; }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (id) {
            case TAG_BYTE -> out.writeByte((Byte) value);
            case TAG_INT -> out.writeInt((Integer) value);
            default -> out.writeUTF((String) value);
        }
    }

    @Override public boolean equals(Object o) { return o instanceof ValueTag v && v.id == id && v.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    /**
     * Plain value; Minecraft prints SNBT, such as 1b.
     */
    @Override public String toString() { return String.valueOf(value); }
}
