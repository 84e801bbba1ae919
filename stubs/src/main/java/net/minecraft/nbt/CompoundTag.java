// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Named tags. Getters return 0/""/empty for a missing key or a tag of another type, as the game does. */
public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, so entries are written and printed in the order they were put; the
     * game's HashMap has no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {}

    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

    public void m_128379_(String key, boolean value) { tags.put(key, ByteTag.valueOf((byte) (value ? 1 : 0))); }

    public void m_128405_(String key, int value) { tags.put(key, IntTag.valueOf(value)); }

    public void m_128356_(String key, long value) { tags.put(key, LongTag.valueOf(value)); }

    public void m_128347_(String key, double value) { tags.put(key, DoubleTag.valueOf(value)); }

    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }

    public void m_128388_(String key, long[] value) { tags.put(key, new LongArrayTag(value)); }

    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo}));
    }

    public Tag m_128423_(String key) { return tags.get(key); }

    public Tag get(String key) { return m_128423_(key); }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** contains(key, type id); 99 means any number. */
    public boolean contains(String key, int type) {
        Tag t = tags.get(key);
        return t != null && (t.getId() == type || type == 99 && t instanceof NumericTag);
    }

    /**
     * A DoubleTag of -1.5 reads as -1 here; the game floors it to -2.
     */
    public int m_128451_(String key) { return tags.get(key) instanceof NumericTag n ? n.getAsInt() : 0; }

    public long m_128454_(String key) { return tags.get(key) instanceof NumericTag n ? n.getAsLong() : 0L; }

    public double m_128459_(String key) { return tags.get(key) instanceof NumericTag n ? n.getAsDouble() : 0.0; }

    public boolean m_128471_(String key) { return tags.get(key) instanceof NumericTag n && n.getAsByte() != 0; }

    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }

    public long[] m_128467_(String key) { return tags.get(key) instanceof LongArrayTag a ? a.getAsLongArray() : new long[0]; }

    public UUID m_128342_(String key) {
        if (!(tags.get(key) instanceof IntArrayTag a) || a.getAsIntArray().length != 4)
            throw new IllegalArgumentException("Expected UUID-Tag to be of type IntArrayTag with length 4 at " + key);
        int[] v = a.getAsIntArray();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    /** The stored compound itself (edits stick), or a new unattached one when missing. */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** The stored list itself when its elements have the given type (or it is empty), else a new unattached one. */
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
    }

    public void m_128473_(String key) { tags.remove(key); }

    public Set<String> m_128431_() { return tags.keySet(); }

    public boolean isEmpty() { return tags.isEmpty(); }

    /** Copies every entry of other in; compounds present on both sides are merged key by key. */
    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            if (e.getValue() instanceof CompoundTag oc && tags.get(e.getKey()) instanceof CompoundTag mine) mine.m_128391_(oc);
            else tags.put(e.getKey(), e.getValue().copy());
        }
        return this;
    }

    @Override public byte getId() { return 10; }

    @Override public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    @Override public String getAsString() { return toString(); }

    @Override public void standinWrite(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().standinWrite(out);
        }
        out.writeByte(0);
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        // Keys print in insertion order and unquoted; the game sorts them and quotes any key with
        // characters other than letters, digits and ._+-.
        tags.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v));
        return sb.append('}').toString();
    }
}
