// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

import java.util.Set;

public interface Holder<T> {
    T value();

    /** is(TagKey) */
    boolean m_203656_(TagKey<T> tag);

    /** A holder of a value with the tags it belongs to. */
    static <T> Holder<T> standinOf(T value, Set<TagKey<T>> tags) {
        return new Holder<T>() {
            @Override public T value() { return value; }

            @Override public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }
        };
    }
}
