package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's CompoundTag: named tags; missing or mistyped keys read as zero/empty, as in Minecraft. */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }


    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
    public Tag put(String key, Tag tag) { return m_128365_(key, tag); }
    public void m_128359_(String key, String value) { tags.put(key, new ValueTag((byte) TAG_STRING, value)); }
    public void m_128405_(String key, int value) { tags.put(key, new ValueTag((byte) TAG_INT, value)); }
    public void putInt(String key, int value) { m_128405_(key, value); }
    public void putByte(String key, byte value) { tags.put(key, new ValueTag((byte) TAG_BYTE, value)); }

    public Tag get(String key) { return tags.get(key); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public boolean contains(String key) { return m_128441_(key); }
    /**
     * Minecraft treats type 99 as any numeric tag; this stub only matches the exact id.
     */
    public boolean contains(String key, int type) { Tag t = tags.get(key); return t != null && t.getId() == type; }
    public void remove(String key) { tags.remove(key); }
    public boolean isEmpty() { return tags.isEmpty(); }

    private Object value(String key, int type) {
        Tag t = tags.get(key);
        return t instanceof ValueTag v && v.id == type ? v.value : null;
    }

    /**
     * Minecraft's getInt and getByte accept any numeric tag and convert it, so a byte read with
     * getInt gives its value there but 0 in this stub.
     */
    public int m_128451_(String key) { Object v = value(key, TAG_INT); return v == null ? 0 : (Integer) v; }
    public int getInt(String key) { return m_128451_(key); }
    public byte getByte(String key) { Object v = value(key, TAG_BYTE); return v == null ? 0 : (Byte) v; }
    public String m_128461_(String key) { Object v = value(key, TAG_STRING); return v == null ? "" : (String) v; }
    public String getString(String key) { return m_128461_(key); }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }
    public CompoundTag getCompound(String key) { return m_128469_(key); }

    public ListTag m_128437_(String key, int elementType) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == elementType) ? l : new ListTag();
    }
    public ListTag getList(String key, int elementType) { return m_128437_(key, elementType); }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte id = in.readByte(); id != 0; id = in.readByte()) {
            String key = in.readUTF();
            tag.tags.put(key, Tag.read(id, in));
        }
        return tag;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() { return tags.toString(); }
}
