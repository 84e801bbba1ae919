// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.network.chat;

/** What a component says before its style and siblings: literal text or a translation key. */
public interface ComponentContents {
    /** The plain text of these contents. */
    String standinText();
}
