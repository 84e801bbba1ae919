// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.util;

/** A run of styled text ready to draw (one line of split text); the stand-in keeps its plain text. */
public interface FormattedCharSequence {
    String standinText();

    static FormattedCharSequence standinOf(String text) {
        return new FormattedCharSequence() {
            @Override public String standinText() { return text; }

            @Override public String toString() { return text; }
        };
    }
}
