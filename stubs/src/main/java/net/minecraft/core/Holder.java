// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

import java.util.Set;

public interface Holder<T> {
    /** is(TagKey) */
    boolean m_203656_(TagKey<T> tag);

    /** A holder of a value that belongs to the given tags. */
    static <T> Holder<T> standinOf(Set<TagKey<T>> tags) {
        return new Holder<T>() {
            @Override public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }
        };
    }
}
