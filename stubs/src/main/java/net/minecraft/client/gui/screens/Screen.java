// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import org.lwjgl.glfw.GLFW;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen. The mod calls its members under SRG names, and 002 JobScreen under Mojang names; each
 * SRG-named method hands over to its Mojang-named twin (m_7856_ -> init, m_88315_ -> render,
 * m_7043_ -> isPauseScreen, m_280273_ <- renderBackground, m_7379_ <- onClose), so an override
 * under either name is the one that runs. width/f_96543_, height/f_96544_ and font/f_96547_ are
 * both set whenever the screen is initialised (the mod only reads them).
 */
public abstract class Screen implements Renderable, GuiEventListener {
    public int width, f_96543_;
    public int height, f_96544_;
    protected Font font, f_96547_;
    private final Component title;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Called by Minecraft.setScreen: size the screen, rebuild its widgets, post ScreenEvent.Init.Post. */
    public void init(Minecraft minecraft, int width, int height) {
        this.width = this.f_96543_ = width;
        this.height = this.f_96544_ = height;
        this.font = this.f_96547_ = minecraft.f_91062_;
        focused = null;
        m_169413_();
        m_7856_();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, children, this::addEventWidget, this::removeWidget));
    }

    protected void m_7856_() {
        init();
    }

    protected void init() {}

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        render(graphics, mouseX, mouseY, partialTick);
    }

    /** Draws the widgets. */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : new ArrayList<>(renderables)) r.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderBackground: a dark wash over the world (or the dirt background without one), then ScreenEvent.BackgroundRendered. */
    public void m_280273_(GuiGraphics graphics) {
        if (Minecraft.m_91087_().f_91073_ != null) graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
        else graphics.m_280411_(new net.minecraft.resources.ResourceLocation("textures/gui/options_background.png"), 0, 0, f_96543_, f_96544_, 0, 0, f_96543_, f_96544_, 32, 32);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.BackgroundRendered(this, graphics));
    }

    public void renderBackground(GuiGraphics graphics) {
        m_280273_(graphics);
    }

    public boolean m_7043_() {
        return isPauseScreen();
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(null);
    }

    public void onClose() {
        m_7379_();
    }

    public <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    public <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        return m_142416_(widget);
    }

    protected void m_169413_() {
        renderables.clear();
        children.clear();
        focused = null;
    }

    protected void clearWidgets() {
        m_169413_();
    }

    private void addEventWidget(GuiEventListener widget) {
        if (widget instanceof Renderable r) renderables.add(r);
        children.add(widget);
    }

    private void removeWidget(GuiEventListener widget) {
        if (widget instanceof Renderable r) renderables.remove(r);
        children.remove(widget);
        if (focused == widget) setFocused(null);
    }

    private void setFocused(GuiEventListener listener) {
        if (focused != null) focused.standinSetFocused(false);
        focused = listener;
        if (listener != null) listener.standinSetFocused(true);
    }

    /** mouseClicked: the first child that takes the click gets the focus. */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : new ArrayList<>(children)) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    /** keyPressed: Escape closes the screen, other keys go to the focused child. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        return focused != null && focused.m_5534_(c, modifiers);
    }

    // ---- host
    public Component standinTitle() {
        return title;
    }

    /** The widgets on the screen, in the order they were added. */
    public List<AbstractWidget> standinWidgets() {
        List<AbstractWidget> out = new ArrayList<>();
        for (GuiEventListener c : children) if (c instanceof AbstractWidget w) out.add(w);
        return out;
    }

    /** The labels of the visible widgets, in order. */
    public List<String> standinLabels() {
        List<String> out = new ArrayList<>();
        for (AbstractWidget w : standinWidgets()) {
            w.standinSync();
            if (w.visible) out.add(w.m_6035_().getString());
        }
        return out;
    }

    /**
     * Clicks (left button) the middle of the visible widget whose label, with formatting codes removed
     * and trimmed, equals the given text (else the only one that contains it), through this screen's
     * mouseClicked. Returns what mouseClicked returned (false e.g. for an inactive button).
     */
    public boolean standinClickButton(String label) {
        AbstractWidget target = null;
        List<AbstractWidget> containing = new ArrayList<>();
        for (AbstractWidget w : standinWidgets()) {
            w.standinSync();
            if (!w.visible) continue;
            String text = w.m_6035_().getString().replaceAll("\u00a7.", "").trim();
            if (text.equals(label)) {
                target = w;
                break;
            }
            if (text.contains(label)) containing.add(w);
        }
        if (target == null && containing.size() == 1) target = containing.get(0);
        if (target == null) throw new IllegalArgumentException("No single visible widget labelled '" + label + "' on " + getClass().getSimpleName() + "; labels: " + standinLabels());
        return m_6375_(target.getX() + target.getWidth() / 2.0, target.getY() + target.getHeight() / 2.0, 0);
    }

    /** Clicks (left button) at a point, through this screen's mouseClicked. */
    public boolean standinClick(double mouseX, double mouseY) {
        return m_6375_(mouseX, mouseY, 0);
    }

    /** Focuses the index-th EditBox of the screen and types the text into it, key by key. */
    public void standinTypeInto(int index, String text) {
        List<EditBox> boxes = new ArrayList<>();
        for (GuiEventListener c : children) if (c instanceof EditBox b) boxes.add(b);
        setFocused(boxes.get(index));
        for (char c : text.toCharArray()) m_5534_(c, 0);
    }
}
