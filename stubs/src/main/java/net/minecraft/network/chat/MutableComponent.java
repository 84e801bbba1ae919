// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    public MutableComponent(ComponentContents contents) { this.contents = contents; }

    @Override public ComponentContents m_214077_() { return contents; }

    @Override public Style getStyle() { return style; }

    @Override public List<Component> getSiblings() { return siblings; }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130948_(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent m_130938_(UnaryOperator<Style> edit) { return m_130948_(edit.apply(style)); }

    public MutableComponent m_130940_(ChatFormatting format) { return m_130948_(style.standinApply(format)); }

    public MutableComponent withStyle(ChatFormatting format) { return m_130940_(format); }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting f : formats) m_130940_(f);
        return this;
    }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent c && c.contents.equals(contents) && c.style.equals(style) && c.siblings.equals(siblings);
    }

    @Override public int hashCode() { return java.util.Objects.hash(contents, style, siblings); }

    /**
     * Gives the plain text; the game prints a debug form listing contents, style and siblings.
     */
    @Override public String toString() { return getString(); }
}
