// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The world list (empty here: the stand-in keeps no saves). Cancel goes back to the screen before. */
public class SelectWorldScreen extends Screen {
    private final Screen lastScreen;

    public SelectWorldScreen(Screen lastScreen) {
        super(Component.m_237115_("selectWorld.title"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void m_7856_() {
        Button select = Button.m_253074_(Component.m_237115_("selectWorld.select"), b -> {})
                .m_252987_(f_96543_ / 2 - 154, f_96544_ - 52, 150, 20).m_253136_();
        select.f_93623_ = false;
        m_142416_(select);
        m_142416_(Button.m_253074_(Component.m_237115_("selectWorld.create"), b -> {})
                .m_252987_(f_96543_ / 2 + 4, f_96544_ - 52, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.cancel"), b -> Minecraft.m_91087_().m_91152_(lastScreen))
                .m_252987_(f_96543_ / 2 + 82, f_96544_ - 28, 72, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280137_(f_96547_, standinTitle().getString(), f_96543_ / 2, 8, 0xFFFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
