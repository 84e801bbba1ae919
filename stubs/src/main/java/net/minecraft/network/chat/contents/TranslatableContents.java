// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

import java.util.Objects;

/** A translation key; the stand-in has no language files, so its text is the key itself. */
public class TranslatableContents implements ComponentContents {
    private final String key;

    public TranslatableContents(String key) { this.key = key; }

    public String m_237508_() { return key; }

    @Override public String standinText() { return key; }

    @Override public boolean equals(Object o) { return o instanceof TranslatableContents t && Objects.equals(t.key, key); }

    @Override public int hashCode() { return Objects.hashCode(key); }

    @Override public String toString() { return "translation{key='" + key + "'}"; }
}
