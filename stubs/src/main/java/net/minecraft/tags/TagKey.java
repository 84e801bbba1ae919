// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named tag of one registry; interned, so one (registry, id) is one object. It can carry the ids of
 * its members (item tags do: ItemStack.is(tag) asks standinHas); block/fluid/biome membership is kept
 * by those objects themselves.
 */
public final class TagKey<T> {
    private static final Map<String, TagKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    private final Set<ResourceLocation> members = Collections.synchronizedSet(new LinkedHashSet<>());

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /** create */
    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (TagKey<T>) VALUES.computeIfAbsent(registry.m_135782_() + "#" + location, k -> new TagKey<>(registry, location));
    }

    /** Adds member ids ("minecraft:oak_planks" or "oak_planks"); returns this. */
    public TagKey<T> standinAdd(String... ids) {
        for (String id : ids) members.add(new ResourceLocation(id));
        return this;
    }

    public boolean standinHas(ResourceLocation id) { return id != null && members.contains(id); }

    @Override public boolean equals(Object o) {
        return this == o || o instanceof TagKey<?> t && t.registry.equals(registry) && t.location.equals(location);
    }

    @Override public int hashCode() { return Objects.hash(registry.m_135782_(), location); }

    @Override public String toString() { return "TagKey[" + registry.m_135782_() + " / " + location + "]"; }
}
