// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.nbt;

/** A number tag; typed getters of CompoundTag read any numeric tag. */
public abstract class NumericTag implements Tag {
    public abstract long getAsLong();

    public abstract double getAsDouble();

    public int getAsInt() { return (int) getAsLong(); }

    public byte getAsByte() { return (byte) getAsLong(); }

    @Override public String toString() { return getAsString(); }
}
