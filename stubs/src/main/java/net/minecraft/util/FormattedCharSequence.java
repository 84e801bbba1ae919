// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** A run of styled text ready to draw (one line of split text); the stand-in keeps its plain text and style. */
public interface FormattedCharSequence {
    String standinText();

    Style standinStyle();

    static FormattedCharSequence standinOf(String text) { return standinOf(text, Style.f_131099_); }

    static FormattedCharSequence standinOf(String text, Style style) {
        return new FormattedCharSequence() {
            @Override public String standinText() { return text; }

            @Override public Style standinStyle() { return style; }

            @Override public String toString() { return text; }
        };
    }
}
