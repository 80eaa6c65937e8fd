// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with the game's writes and reads.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private byte[] data = new byte[0];
    private int readIndex;

    private byte next() {
        if (readIndex >= size()) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        if (data.length != out.size()) data = out.toByteArray();
        return data[readIndex++];
    }

    public int size() { return out.size(); }
    public int readableBytes() { return size() - readIndex; }

    public FriendlyByteBuf writeByte(int b) { out.write(b); return this; }
    public byte readByte() { return next(); }
    public FriendlyByteBuf writeBoolean(boolean b) { return writeByte(b ? 1 : 0); }
    public boolean readBoolean() { return next() != 0; }

    public FriendlyByteBuf writeLong(long v) {
        for (int i = 7; i >= 0; i--) out.write((int) (v >>> (i * 8)));
        return this;
    }

    public long readLong() {
        long v = 0;
        for (int i = 0; i < 8; i++) v = v << 8 | (next() & 0xFF);
        return v;
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
        return this;
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = next();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf m_130070_(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        out.write(bytes, 0, bytes.length);
        return this;
    }

    /**
     * No length cap: Minecraft's version rejects strings over 32767 characters, while this reads
     * whatever length the VarInt gives.
     */
    public String m_130277_() {
        byte[] bytes = new byte[m_130242_()];
        for (int i = 0; i < bytes.length; i++) bytes[i] = next();
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) { return writeLong(pos.m_121878_()); }
    public BlockPos m_130135_() { return BlockPos.m_122022_(readLong()); }

    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); }

    /** Present flag, item id, count and tag. */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack.m_41619_()) return writeBoolean(false);
        writeBoolean(true);
        // The item goes as its namespaced id string; Minecraft sends the item's numeric registry
        // id as a VarInt.
        m_130085_(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
        writeByte(stack.m_41613_());
        m_130079_(stack.m_41783_());
        return this;
    }

    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        Item item = ForgeRegistries.ITEMS.getValue(m_130281_());
        ItemStack stack = new ItemStack(item, readByte());
        stack.m_41751_(m_130260_());
        return stack;
    }

    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        writeBoolean(tag != null);
        if (tag != null) writeTag(tag);
        return this;
    }

    public CompoundTag m_130260_() { return readBoolean() ? (CompoundTag) readTag() : null; }

    /**
     * Not Minecraft's NBT encoding: only six tag types, ints take eight bytes, and lists and
     * compounds lead with a VarInt count rather than an int length or end tag, so the bytes differ
     * from the game's.
     */
    private void writeTag(Tag tag) {
        if (tag instanceof ByteTag t) { writeByte(1); writeByte(t.value()); }
        else if (tag instanceof IntTag t) { writeByte(3); writeLong(t.value()); }
        else if (tag instanceof LongTag t) { writeByte(4); writeLong(t.value()); }
        else if (tag instanceof StringTag t) { writeByte(8); m_130070_(t.value()); }
        else if (tag instanceof ListTag t) { writeByte(9); m_130130_(t.size()); t.forEach(this::writeTag); }
        else if (tag instanceof CompoundTag t) {
            writeByte(10);
            m_130130_(t.m_128431_().size());
            for (String k : t.m_128431_()) { m_130070_(k); writeTag(t.m_128423_(k)); }
        } else throw new IllegalArgumentException("Unknown tag " + tag);
    }

    private Tag readTag() {
        switch (readByte()) {
            case 1: return new ByteTag(readByte());
            case 3: return new IntTag((int) readLong());
            case 4: return new LongTag(readLong());
            case 8: return new StringTag(m_130277_());
            case 9: {
                ListTag list = new ListTag();
                for (int n = m_130242_(); n > 0; n--) list.add(readTag());
                return list;
            }
            case 10: {
                CompoundTag c = new CompoundTag();
                for (int n = m_130242_(); n > 0; n--) { String k = m_130277_(); c.m_128365_(k, readTag()); }
                return c;
            }
            default: throw new IllegalStateException("Unknown tag type");
        }
    }
}
