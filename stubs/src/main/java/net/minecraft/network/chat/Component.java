// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A piece of chat text: contents, a style and sibling components appended after it. */
public interface Component extends FormattedText {
    ComponentContents m_214077_();

    Style getStyle();

    List<Component> getSiblings();

    /** The plain text: contents then siblings, section-sign codes inside literal text kept as they are. */
    @Override default String getString() {
        StringBuilder sb = new StringBuilder(m_214077_().standinText());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    default MutableComponent copy() {
        MutableComponent c = new MutableComponent(m_214077_());
        c.m_130948_(getStyle());
        for (Component s : getSiblings()) c.m_7220_(s.copy());
        return c;
    }

    static MutableComponent m_237113_(String text) { return new MutableComponent(new LiteralContents(text)); }

    static MutableComponent literal(String text) { return m_237113_(text); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(new TranslatableContents(key)); }

    /** Text components to and from JSON ({"text":..} / {"translate":..}, colour and flags, "extra"). */
    class Serializer {
        public static String m_130703_(Component c) {
            StringBuilder sb = new StringBuilder("{");
            if (c.m_214077_() instanceof TranslatableContents t) sb.append("\"translate\":").append(quote(t.m_237508_()));
            else sb.append("\"text\":").append(quote(c.m_214077_().standinText()));
            sb.append(c.getStyle().standinJson());
            if (!c.getSiblings().isEmpty()) {
                sb.append(",\"extra\":[");
                for (int i = 0; i < c.getSiblings().size(); i++) sb.append(i > 0 ? "," : "").append(m_130703_(c.getSiblings().get(i)));
                sb.append(']');
            }
            return sb.append('}').toString();
        }

        /** fromJson; null for null input. */
        public static MutableComponent fromJson(String json) {
            if (json == null) return null;
            int[] pos = {0};
            return build(parse(json, pos));
        }

        private static MutableComponent build(Object v) {
            if (v instanceof List<?> list) {
                // An empty array throws IndexOutOfBoundsException here; the game throws
                // JsonParseException.
                MutableComponent first = build(list.get(0));
                for (int i = 1; i < list.size(); i++) first.m_7220_(build(list.get(i)));
                return first;
            }
            if (!(v instanceof Map<?, ?> m)) return m_237113_(String.valueOf(v));
            // An object with neither "text" nor "translate" becomes empty text here, while the
            // game rejects it; "with" arguments are ignored.
            MutableComponent c = m.containsKey("translate") ? m_237115_((String) m.get("translate")) : m_237113_(m.containsKey("text") ? String.valueOf(m.get("text")) : "");
            Style style = Style.f_131099_;
            if (m.get("color") instanceof String col) {
                net.minecraft.ChatFormatting f = null;
                for (net.minecraft.ChatFormatting x : net.minecraft.ChatFormatting.values()) if (x.isColor() && x.getName().equals(col)) f = x;
                // A bad hex colour such as "#zz" throws NumberFormatException here; the game just
                // drops the colour.
                if (f != null) style = style.standinApply(f);
                else if (col.startsWith("#")) style = style.m_178520_(Integer.parseInt(col.substring(1), 16));
            }
            // Only colour and these five flags are read; click and hover events, insertion and
            // font are dropped, unlike the game.
            for (String flag : new String[] {"bold", "italic", "underlined", "strikethrough", "obfuscated"})
                if (m.get(flag) instanceof Boolean b) style = style.standinWith(flag, b);
            c.m_130948_(style);
            if (m.get("extra") instanceof List<?> extra) for (Object e : extra) c.m_7220_(build(e));
            return c;
        }

        private static String quote(String s) {
            StringBuilder sb = new StringBuilder("\"");
            for (char ch : s.toCharArray()) {
                switch (ch) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    default: if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch)); else sb.append(ch);
                }
            }
            return sb.append('"').toString();
        }

        private static Object parse(String s, int[] p) {
            skip(s, p);
            char ch = s.charAt(p[0]);
            if (ch == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                p[0]++;
                skip(s, p);
                if (s.charAt(p[0]) == '}') { p[0]++; return m; }
                while (true) {
                    skip(s, p);
                    String key = (String) parse(s, p);
                    skip(s, p);
                    p[0]++; // ':'
                    m.put(key, parse(s, p));
                    skip(s, p);
                    if (s.charAt(p[0]++) == '}') return m;
                }
            }
            if (ch == '[') {
                List<Object> l = new ArrayList<>();
                p[0]++;
                skip(s, p);
                if (s.charAt(p[0]) == ']') { p[0]++; return l; }
                while (true) {
                    l.add(parse(s, p));
                    skip(s, p);
                    if (s.charAt(p[0]++) == ']') return l;
                }
            }
            if (ch == '"') {
                StringBuilder sb = new StringBuilder();
                p[0]++;
                while ((ch = s.charAt(p[0]++)) != '"') {
                    if (ch != '\\') { sb.append(ch); continue; }
                    ch = s.charAt(p[0]++);
                    switch (ch) {
                        case 'n': sb.append('\n'); break;
                        case 't': sb.append('\t'); break;
                        case 'r': sb.append('\r'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(p[0], p[0] + 4), 16)); p[0] += 4; break;
                        default: sb.append(ch);
                    }
                }
                return sb.toString();
            }
            int start = p[0];
            while (p[0] < s.length() && ",}] \t\r\n".indexOf(s.charAt(p[0])) < 0) p[0]++;
            String word = s.substring(start, p[0]);
            if (word.equals("true") || word.equals("false")) return Boolean.valueOf(word);
            if (word.equals("null")) return null;
            // A number becomes a Double, so JSON 5 turns into the text "5.0"; the game keeps "5".
            return Double.valueOf(word);
        }

        private static void skip(String s, int[] p) {
            while (p[0] < s.length() && Character.isWhitespace(s.charAt(p[0]))) p[0]++;
        }
    }
}
