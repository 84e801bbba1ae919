// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** Draws the game logo at the top of the title screen (a mixin target of the mod; mixins are not applied here). */
public class LogoRenderer {
    private static final ResourceLocation LOGO = new ResourceLocation("textures/gui/title/minecraft.png");

    public void renderLogo(GuiGraphics graphics, int screenWidth, float alpha) {
        graphics.m_280246_(1.0F, 1.0F, 1.0F, alpha);
        graphics.m_280163_(LOGO, screenWidth / 2 - 128, 30, 0.0F, 0.0F, 256, 44, 256, 64);
        graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
