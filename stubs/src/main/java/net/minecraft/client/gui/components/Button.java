// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import java.util.function.Supplier;

public class Button extends AbstractWidget {
    public static final CreateNarration f_252438_ = Supplier::get;
    public static final CreateNarration DEFAULT_NARRATION = f_252438_;

    protected final OnPress onPress;
    protected final CreateNarration createNarration;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration createNarration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
        this.createNarration = createNarration;
    }

    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    /** onPress */
    public void m_5691_() {
        onPress.onPress(this);
    }

    @Override
    protected void standinOnClick(double mouseX, double mouseY) {
        m_5691_();
    }

    /** The plain look: a filled box with the label centred. */
    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // A flat fill in one of three colours stands in for the textured button the game draws;
        // only active and hover or focus change what is recorded.
        graphics.m_280509_(getX(), getY(), getX() + width, getY() + height, active ? (m_198029_() ? 0xFF8080A0 : 0xFF6F6F6F) : 0xFF2F2F2F);
        var font = Minecraft.m_91087_().f_91062_;
        String label = getMessage().getString();
        graphics.m_280137_(font, label, getX() + width / 2, getY() + (height - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public interface CreateNarration {
        Component createNarrationMessage(Supplier<Component> message);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button m_253136_() {
            return new Button(x, y, width, height, message, onPress, DEFAULT_NARRATION);
        }
    }
}
