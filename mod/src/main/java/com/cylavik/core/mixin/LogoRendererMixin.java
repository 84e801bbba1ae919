package com.cylavik.core.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LogoRenderer;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LogoRenderer.class)
public class LogoRendererMixin {
    private static final ResourceLocation CUSTOM_LOGO = new ResourceLocation("cylavik_core", "textures/gui/main_logo.png");


     // Injecting at HEAD of renderLogo. We cancel the original rendering and fully customize
     // the placement.

    @Inject(method = "renderLogo(Lnet/minecraft/client/gui/GuiGraphics;IF)V", at = @At("HEAD"), cancellable = true)
    public void onRenderLogo(GuiGraphics guiGraphics, int screenWidth, float splashScale, CallbackInfo ci) {
        // Cancelling at HEAD means no vanilla logo drawing runs, so all placement and blending
        // below must be complete on its own.
        ci.cancel(); // Completely skip the original Minecraft Logo font and graphics drawing

        int logoWidth = 320;
        int logoHeight = 80;
        // Centres the 320-wide texture; a 427-wide screen gives x = 53. Screens narrower than 320
        // give a negative x and clip both edges equally.
        int x = (screenWidth - logoWidth) / 2;
        int y = 24;           // Floating at the top of the screen

        RenderSystem.enableBlend();
        // splashScale is passed as alpha, so the logo fades with it.
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, splashScale);
        
        // Draw logo texture
        guiGraphics.m_280163_(CUSTOM_LOGO, x, y, 0, 0, logoWidth, logoHeight, logoWidth, logoHeight);
        
        // Restores opaque white and disables blending so later GUI draws are not tinted or faded.
        guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }
}
