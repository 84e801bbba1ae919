// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.Objects;

/** Immutable text style: colour (RGB, null = unset) and format flags (null = unset). */
public final class Style {
    public static final Style f_131099_ = new Style(null, null, null, null, null, null);

    /**
     * Only a colour and the five format flags are kept, with the colour as a masked Integer; the
     * game's Style also holds click and hover events, an insertion string and a font, and keeps
     * its colour as a TextColor.
     */
    private final Integer color;
    private final Boolean bold, italic, underlined, strikethrough, obfuscated;

    private Style(Integer color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    public Style m_178520_(int rgb) { return new Style(rgb & 0xFFFFFF, bold, italic, underlined, strikethrough, obfuscated); }

    /** applyFormat: a colour sets the colour, a format sets its flag, RESET clears everything. */
    public Style standinApply(ChatFormatting f) {
        switch (f) {
            case BOLD: return new Style(color, true, italic, underlined, strikethrough, obfuscated);
            case ITALIC: return new Style(color, bold, true, underlined, strikethrough, obfuscated);
            case UNDERLINE: return new Style(color, bold, italic, true, strikethrough, obfuscated);
            case STRIKETHROUGH: return new Style(color, bold, italic, underlined, true, obfuscated);
            case OBFUSCATED: return new Style(color, bold, italic, underlined, strikethrough, true);
            case RESET: return f_131099_;
            default: return new Style(f.getColor(), bold, italic, underlined, strikethrough, obfuscated);
        }
    }

    Style standinWith(String flag, boolean v) {
        switch (flag) {
            case "bold": return new Style(color, v, italic, underlined, strikethrough, obfuscated);
            case "italic": return new Style(color, bold, v, underlined, strikethrough, obfuscated);
            case "underlined": return new Style(color, bold, italic, v, strikethrough, obfuscated);
            case "strikethrough": return new Style(color, bold, italic, underlined, v, obfuscated);
            case "obfuscated": return new Style(color, bold, italic, underlined, strikethrough, v);
            default: return this;
        }
    }

    public boolean isEmpty() { return this.equals(f_131099_); }

    /** The JSON members of this style ("color":"#RRGGBB" or a colour name, flags). */
    String standinJson() {
        StringBuilder sb = new StringBuilder();
        if (color != null) {
            String name = null;
            for (ChatFormatting f : ChatFormatting.values()) if (f.isColor() && f.getColor().equals(color)) name = f.getName();
            sb.append(",\"color\":\"").append(name != null ? name : String.format("#%06X", color)).append('"');
        }
        if (bold != null) sb.append(",\"bold\":").append(bold);
        if (italic != null) sb.append(",\"italic\":").append(italic);
        if (underlined != null) sb.append(",\"underlined\":").append(underlined);
        if (strikethrough != null) sb.append(",\"strikethrough\":").append(strikethrough);
        if (obfuscated != null) sb.append(",\"obfuscated\":").append(obfuscated);
        return sb.toString();
    }

    @Override public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(s.color, color) && Objects.equals(s.bold, bold) && Objects.equals(s.italic, italic)
                && Objects.equals(s.underlined, underlined) && Objects.equals(s.strikethrough, strikethrough) && Objects.equals(s.obfuscated, obfuscated);
    }

    @Override public int hashCode() { return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated); }

    @Override public String toString() { return "Style{" + standinJson().replaceFirst("^,", "") + "}"; }
}
