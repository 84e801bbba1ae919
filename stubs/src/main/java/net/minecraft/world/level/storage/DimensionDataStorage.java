// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * A level's saved data by name. save() writes every entry to its tag and forgets the live objects, as a
 * save and restart would; the next computeIfAbsent loads from the tag.
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> live = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();

    /** computeIfAbsent */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData d = live.get(name);
        if (d == null) {
            CompoundTag tag = saved.get(name);
            d = tag != null ? load.apply(tag) : create.get();
            live.put(name, d);
        }
        return (T) d;
    }

    public void save() {
        live.forEach((name, d) -> {
            saved.put(name, d.m_7176_(new CompoundTag()));
            d.setDirty(false);
        });
        live.clear();
    }

    public CompoundTag getSavedTag(String name) { return saved.get(name); }
}
