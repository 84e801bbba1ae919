// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int value;

    private IntTag(int value) { this.value = value; }

    /**
     * A new instance per call; the game reuses cached instances for -128 to 1024.
     */
    public static IntTag valueOf(int value) { return new IntTag(value); }

    @Override public byte getId() { return 3; }

    @Override public Tag copy() { return this; }

    @Override public String getAsString() { return value + ""; }

    @Override public void standinWrite(DataOutput out) throws IOException { out.writeInt(value); }

    @Override public long getAsLong() { return (long) value; }

    @Override public double getAsDouble() { return value; }

    @Override public boolean equals(Object o) { return o instanceof IntTag t && t.value == value; }

    @Override public int hashCode() { return Integer.hashCode(value); }
}
