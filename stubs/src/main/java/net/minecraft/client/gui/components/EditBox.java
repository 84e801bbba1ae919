// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

import java.util.function.Consumer;
import java.util.function.Predicate;

/** A one-line text box: typing appends at the end, Backspace removes the last character. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) change(value.substring(0, maxLength));
    }

    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public String m_94155_() {
        return value;
    }

    /** setValue: refused when the filter rejects it; cut to the max length. */
    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        change(text.length() > maxLength ? text.substring(0, maxLength) : text);
    }

    private void change(String newValue) {
        // The responder runs only when the text really changes, whereas the game's setValue calls
        // it on every accepted value, even an unchanged one.
        boolean changed = !newValue.equals(value);
        value = newValue;
        if (changed && responder != null) responder.accept(newValue);
    }

    private boolean canType() {
        standinSync();
        return visible && active && standinFocused();
    }

    /** Host: type text into this box, one character at a time, as the keyboard would. */
    public void standinType(String text) {
        for (char c : text.toCharArray()) insert(c);
    }

    private void insert(char c) {
        String candidate = value + c;
        if (candidate.length() <= maxLength && filter.test(candidate)) change(candidate);
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!canType() || c < ' ' || c == 127 || c == '\u00a7') return false;
        insert(c);
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only Backspace is handled; the game's box also takes Delete, the arrow keys, Home, End
        // and the clipboard shortcuts, which return false here.
        if (!canType() || keyCode != GLFW.GLFW_KEY_BACKSPACE) return false;
        if (!value.isEmpty() && filter.test(value.substring(0, value.length() - 1))) change(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, standinFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        graphics.m_280056_(font, value, getX() + 4, getY() + (height - 8) / 2, active ? 0xFFE0E0E0 : 0xFF707070, true);
    }
}
