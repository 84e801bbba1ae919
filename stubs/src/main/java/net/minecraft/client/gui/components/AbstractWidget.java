// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/**
 * A widget. Its flags and size are read and written by the mod under both names (visible / f_93624_,
 * active / f_93623_, width / f_93618_, height / f_93619_). The stand-in keeps each pair in step with
 * standinSync(), which runs whenever the host reads them (render, click, the getters): the copy that
 * changed since the last sync wins and is copied into the other one.
 */
public abstract class AbstractWidget implements Renderable, GuiEventListener {
    public boolean visible = true, f_93624_ = true;
    public boolean active = true, f_93623_ = true;
    public int width, f_93618_;
    public int height, f_93619_;
    /** isHovered, as of the last render */
    protected boolean f_93622_;
    private boolean focused;
    private int x, y;
    private Component message;
    private boolean syncedVisible = true, syncedActive = true;
    private int syncedWidth, syncedHeight;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = this.f_93618_ = this.syncedWidth = width;
        this.height = this.f_93619_ = this.syncedHeight = height;
        this.message = message;
    }

    public void standinSync() {
        if (visible != syncedVisible) f_93624_ = visible; else visible = f_93624_;
        syncedVisible = visible;
        if (active != syncedActive) f_93623_ = active; else active = f_93623_;
        syncedActive = active;
        if (width != syncedWidth) f_93618_ = width; else width = f_93618_;
        syncedWidth = width;
        if (height != syncedHeight) f_93619_ = height; else height = f_93619_;
        syncedHeight = height;
    }

    public int m_252754_() { return x; }

    public int getX() { return x; }

    public int m_252907_() { return y; }

    public int getY() { return y; }

    public int m_5711_() { standinSync(); return width; }

    public int getWidth() { return m_5711_(); }

    public int m_93694_() { standinSync(); return height; }

    public int getHeight() { return m_93694_(); }

    public Component m_6035_() { return message; }

    public Component getMessage() { return m_6035_(); }

    public void m_93666_(Component message) { this.message = message; }

    public boolean m_198029_() { return f_93622_ || focused; }

    public boolean isHoveredOrFocused() { return m_198029_(); }

    @Override
    public void standinSetFocused(boolean focused) { this.focused = focused; }

    public boolean standinFocused() { return focused; }

    /** Hit test: the point lies on this widget. */
    public boolean standinContains(double mouseX, double mouseY) {
        standinSync();
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        standinSync();
        if (!visible) return;
        f_93622_ = standinContains(mouseX, mouseY);
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderWidget (SRG name); the Mojang-named renderWidget is what a widget draws by default. */
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderWidget(graphics, mouseX, mouseY, partialTick);
    }

    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        standinSync();
        if (!active || !visible || button != 0 || !standinContains(mouseX, mouseY)) return false;
        standinOnClick(mouseX, mouseY);
        return true;
    }

    /** onClick */
    protected void standinOnClick(double mouseX, double mouseY) {}
}
