// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** A value in a tag tree; the stand-in's binary form is id byte + payload (used by FriendlyByteBuf). */
public interface Tag {
    /** Type id: 1 byte, 3 int, 4 long, 6 double, 8 string, 9 list, 10 compound, 11 int array, 12 long array. */
    byte getId();

    Tag copy();

    String getAsString();

    void standinWrite(DataOutput out) throws IOException;

    static Tag standinRead(byte id, DataInput in) throws IOException {
        switch (id) {
            case 1: return ByteTag.valueOf(in.readByte());
            case 3: return IntTag.valueOf(in.readInt());
            case 4: return LongTag.valueOf(in.readLong());
            case 6: return DoubleTag.valueOf(in.readDouble());
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: {
                ListTag list = new ListTag();
                byte elem = in.readByte();
                int n = in.readInt();
                for (int i = 0; i < n; i++) list.add(standinRead(elem, in));
                return list;
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                byte t;
                while ((t = in.readByte()) != 0) {
                    String key = in.readUTF();
                    tag.m_128365_(key, standinRead(t, in));
                }
                return tag;
            }
            case 11: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case 12: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new LongArrayTag(a);
            }
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
