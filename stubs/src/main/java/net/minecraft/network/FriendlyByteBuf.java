// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Packet bytes over a netty ByteBuf: strings as var-int length + UTF-8, positions as one long, tags in a binary
 * form, item stacks as present flag + item id + count + tag.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public ByteBuf standinBytes() { return source; }

    public ByteBuf writeInt(int v) { return source.writeInt(v); }

    public int readInt() { return source.readInt(); }

    public ByteBuf writeBoolean(boolean v) { return source.writeBoolean(v); }

    public boolean readBoolean() { return source.readBoolean(); }

    public ByteBuf writeByte(int v) { return source.writeByte(v); }

    public byte readByte() { return source.readByte(); }

    public FriendlyByteBuf writeVarInt(int v) {
        while ((v & ~0x7F) != 0) {
            source.writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        source.writeByte(v);
        return this;
    }

    public int readVarInt() {
        int v = 0, shift = 0;
        byte b;
        do {
            b = source.readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return v;
    }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // Only the byte length is checked; the game also rejects more than 32767 characters, so
        // 40000 ASCII characters pass here but fail there.
        if (bytes.length > 32767 * 3) throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded)");
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    /** readUtf (at most 32767 characters) */
    public String m_130277_() {
        int len = readVarInt();
        if (len > 32767 * 3 || len < 0) throw new IllegalStateException("The received encoded string buffer length is invalid: " + len);
        byte[] bytes = new byte[len];
        source.readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > 32767) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > 32767)");
        return s;
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        source.writeLong(pos.m_121878_());
        return this;
    }

    public BlockPos m_130135_() { return BlockPos.m_122022_(source.readLong()); }

    /** writeNbt: a null tag is written as a lone 0 byte. */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) {
            source.writeByte(0);
            return this;
        }
        // No empty root name follows the type byte, unlike the game, which writes an empty UTF
        // name there.
        source.writeByte(10);
        try {
            tag.standinWrite(new ByteBufOutputStream(source));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public CompoundTag m_130260_() {
        byte id = source.readByte();
        if (id == 0) return null;
        try {
            // No size quota is applied; the game caps a read tag at 2097152 bytes.
            return (CompoundTag) Tag.standinRead(id, new ByteBufInputStream(source));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** writeItem: the item's registry id, count and tag. */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack.m_41619_()) {
            source.writeBoolean(false);
            return this;
        }
        source.writeBoolean(true);
        // Writes the item's name as a string; the game writes its numeric registry id as a
        // var-int.
        m_130070_(ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString());
        source.writeByte(stack.m_41613_());
        return m_130079_(stack.m_41783_());
    }

    /** readItem */
    public ItemStack m_130267_() {
        if (!source.readBoolean()) return ItemStack.f_41583_;
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(m_130277_()));
        ItemStack stack = new ItemStack(item, source.readByte());
        CompoundTag tag = m_130260_();
        if (tag != null) stack.m_41784_().m_128391_(tag);
        return stack;
    }
}
