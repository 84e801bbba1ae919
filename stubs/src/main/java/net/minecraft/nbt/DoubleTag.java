// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double value;

    private DoubleTag(double value) { this.value = value; }

    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }

    @Override public byte getId() { return 6; }

    @Override public Tag copy() { return this; }

    @Override public String getAsString() { return value + "d"; }

    @Override public void standinWrite(DataOutput out) throws IOException { out.writeDouble(value); }

    /**
     * Truncates toward zero, so -1.5 gives -1; the game floors it to -2.
     */
    @Override public long getAsLong() { return (long) value; }

    @Override public double getAsDouble() { return value; }

    @Override public boolean equals(Object o) { return o instanceof DoubleTag t && t.value == value; }

    @Override public int hashCode() { return Double.hashCode(value); }
}
