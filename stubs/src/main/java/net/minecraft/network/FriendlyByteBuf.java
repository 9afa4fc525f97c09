package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for Minecraft's FriendlyByteBuf: Minecraft's wire forms over a netty ByteBuf. */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public ByteBuf unwrap() { return source; }

    public int readInt() { return source.readInt(); }
    public FriendlyByteBuf writeInt(int value) { source.writeInt(value); return this; }
    public long readLong() { return source.readLong(); }
    public FriendlyByteBuf writeLong(long value) { source.writeLong(value); return this; }
    public float readFloat() { return source.readFloat(); }
    public FriendlyByteBuf writeFloat(float value) { source.writeFloat(value); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeBoolean(boolean value) { source.writeBoolean(value); return this; }
    public byte readByte() { return source.readByte(); }
    public FriendlyByteBuf writeByte(int value) { source.writeByte(value); return this; }
    public int readableBytes() { return source.readableBytes(); }

    public int m_130242_() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = source.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    /**
     * Minecraft caps strings at 32767 characters on both read and write and throws beyond that;
     * this stub reads and writes any length.
     */
    public String readUtf() {
        byte[] bytes = new byte[m_130242_()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf writeUtf(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public ResourceLocation m_130281_() { return new ResourceLocation(readUtf()); }
    public FriendlyByteBuf m_130085_(ResourceLocation location) { return writeUtf(location.toString()); }

    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[m_130242_()]; }
    public FriendlyByteBuf m_130068_(Enum<?> value) { return m_130130_(value.ordinal()); }

    public BlockPos m_130135_() { return BlockPos.m_122022_(readLong()); }
    public FriendlyByteBuf m_130064_(BlockPos pos) { return writeLong(pos.m_121878_()); }

    /**
     * The wire form differs from Minecraft, which writes a type byte (0 for null) and an empty
     * name, and caps reads at a byte budget; here a boolean comes first and no name or cap is
     * used.
     */
    public CompoundTag readNbt() {
        if (!readBoolean()) return null;
        try {
            return (CompoundTag) Tag.read((byte) Tag.TAG_COMPOUND, new ByteBufInputStream(source));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        writeBoolean(tag != null);
        if (tag != null) {
            try {
                tag.write(new ByteBufOutputStream(source));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return this;
    }

    public FriendlyByteBuf m_130055_(ItemStack stack) {
        writeBoolean(!stack.m_41619_());
        if (!stack.m_41619_()) {
            // Forge writes the numeric registry id as a VarInt for items and fluids; this stub
            // writes the registry name as a string, so its packets are not Minecraft's format.
            m_130085_(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
            writeByte(stack.m_41613_());
            writeNbt(stack.m_41783_());
        }
        return this;
    }

    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        Item item = ForgeRegistries.ITEMS.getValue(m_130281_());
        ItemStack stack = new ItemStack(item, readByte());
        stack.m_41751_(readNbt());
        return stack;
    }

    public FriendlyByteBuf writeFluidStack(FluidStack stack) {
        writeBoolean(!stack.isEmpty());
        if (!stack.isEmpty()) {
            m_130085_(ForgeRegistries.FLUIDS.getKey(stack.getFluid()));
            m_130130_(stack.getAmount());
            writeNbt(stack.getTag());
        }
        return this;
    }

    public FluidStack readFluidStack() {
        if (!readBoolean()) return FluidStack.EMPTY;
        FluidStack stack = new FluidStack(ForgeRegistries.FLUIDS.getValue(m_130281_()), m_130242_());
        stack.setTag(readNbt());
        return stack;
    }
}
