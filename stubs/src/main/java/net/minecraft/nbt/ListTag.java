package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ListTag: a list of tags of one type. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override public byte getId() { return TAG_LIST; }
    public int getElementType() { return list.isEmpty() ? 0 : list.get(0).getId(); }

    @Override public Tag get(int index) { return list.get(index); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int index, Tag tag) { return list.set(index, tag); }
    /**
     * Minecraft throws UnsupportedOperationException when a tag of another type is added or set;
     * this stub accepts any tag, so getElementType reflects only the first element.
     */
    @Override public void add(int index, Tag tag) { list.add(index, tag); }
    @Override public Tag remove(int index) { return list.remove(index); }

    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }
    public CompoundTag getCompound(int index) { return m_128728_(index); }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        list.forEach(t -> copy.list.add(t.copy()));
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(getElementType());
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }

    static ListTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        int size = in.readInt();
        ListTag tag = new ListTag();
        for (int i = 0; i < size; i++) tag.list.add(Tag.read(type, in));
        return tag;
    }
}
