// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

import java.util.ArrayList;
import java.util.List;

/** A fixed-width font: every character is 6 px wide; a formatting code (section sign and one character) is 0 wide. */
public class Font {
    public static final int CHAR_WIDTH = 6;

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    public int m_92895_(String text) {
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (cp == '\u00a7' && i + 1 < text.length()) {
                i += 2;
                continue;
            }
            width += CHAR_WIDTH;
            i += Character.charCount(cp);
        }
        return width;
    }

    public int width(String text) {
        return m_92895_(text);
    }

    public int m_92852_(FormattedText text) {
        return m_92895_(text.getString());
    }

    public int width(FormattedText text) {
        return m_92852_(text);
    }

    /** Word-wraps the text into lines no wider than maxWidth (a word wider than that is cut). */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (m_92895_(candidate) <= maxWidth) {
                    line.setLength(0);
                    line.append(candidate);
                    continue;
                }
                if (line.length() > 0) lines.add(FormattedCharSequence.standinOf(line.toString()));
                line.setLength(0);
                while (m_92895_(word) > maxWidth && word.length() > 1) {
                    int cut = 1;
                    while (cut < word.length() && m_92895_(word.substring(0, cut + 1)) <= maxWidth) cut++;
                    lines.add(FormattedCharSequence.standinOf(word.substring(0, cut)));
                    word = word.substring(cut);
                }
                line.append(word);
            }
            lines.add(FormattedCharSequence.standinOf(line.toString()));
        }
        return lines;
    }

    /** drawInBatch: a recording buffer source keeps the text and where it lands; returns the end x. */
    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                         MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
        if (buffer instanceof MultiBufferSource.Recorder recorder) recorder.text(text, matrix, x, y, color, packedLight);
        return (int) x + m_92895_(text) + (shadow ? 1 : 0);
    }
}
