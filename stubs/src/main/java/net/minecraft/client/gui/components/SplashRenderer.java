// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/** The yellow splash line of the title screen (a mixin target of the mod; mixins are not applied here). */
public class SplashRenderer {
    private final String f_279597_;

    public SplashRenderer(String splash) {
        this.f_279597_ = splash;
    }

    /** Drawn centred beside the logo, tilted and scaled in the game; here at (width / 2 + 90, 70). */
    public void render(GuiGraphics graphics, int screenWidth, Font font, int alphaBits) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(screenWidth / 2.0F + 90.0F, 70.0F, 0.0F);
        graphics.m_280137_(font, f_279597_, 0, -8, 0xFFFF00 | alphaBits);
        graphics.m_280168_().m_85849_();
    }
}
