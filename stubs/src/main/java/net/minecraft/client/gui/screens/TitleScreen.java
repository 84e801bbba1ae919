// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.LogoRenderer;
import net.minecraft.client.gui.components.SplashRenderer;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;

/**
 * The main menu: logo, splash and the menu buttons (Singleplayer opens the world list; the other
 * buttons lead to screens the stand-in does not have and do nothing). init and render go by the names
 * TitleScreenMixin's selectors give; Screen's m_7856_ and m_88315_ hand over to them.
 */
public class TitleScreen extends Screen {
    private SplashRenderer f_96721_;
    private final LogoRenderer logoRenderer = new LogoRenderer();

    public TitleScreen() {
        super(Component.m_237115_("narrator.screen.title"));
    }

    @Override
    protected void init() {
        if (f_96721_ == null) f_96721_ = new SplashRenderer("Made with love!");
        int x = f_96543_ / 2 - 100;
        int y = f_96544_ / 4 + 48;
        m_142416_(Button.m_253074_(Component.m_237115_("menu.singleplayer"),
                b -> Minecraft.m_91087_().m_91152_(new SelectWorldScreen(this))).m_252987_(x, y, 200, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("menu.multiplayer"), b -> {}).m_252987_(x, y + 24, 200, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("fml.menu.mods"), b -> {}).m_252987_(x, y + 48, 98, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("menu.online"), b -> {}).m_252987_(x + 102, y + 48, 98, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("menu.options"), b -> {}).m_252987_(x, y + 84, 98, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("menu.quit"), b -> {}).m_252987_(x + 102, y + 84, 98, 20).m_253136_());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        logoRenderer.renderLogo(graphics, f_96543_, 1.0F);
        if (f_96721_ != null) f_96721_.render(graphics, f_96543_, f_96547_, 0xFF000000);
        graphics.m_280056_(f_96547_, "Minecraft 1.20.1", 2, f_96544_ - 10, 0xFFFFFFFF, true);
        super.render(graphics, mouseX, mouseY, partialTick);
    }
}
