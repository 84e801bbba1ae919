// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte value;

    private ByteTag(byte value) { this.value = value; }

    /**
     * A new instance per call; the game returns one of 256 cached shared instances.
     */
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }

    @Override public byte getId() { return 1; }

    @Override public Tag copy() { return this; }

    @Override public String getAsString() { return value + "b"; }

    @Override public void standinWrite(DataOutput out) throws IOException { out.writeByte(value); }

    @Override public long getAsLong() { return (long) value; }

    @Override public double getAsDouble() { return value; }

    @Override public boolean equals(Object o) { return o instanceof ByteTag t && t.value == value; }

    @Override public int hashCode() { return Byte.hashCode(value); }
}
