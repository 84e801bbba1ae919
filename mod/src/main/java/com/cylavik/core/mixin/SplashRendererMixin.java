/*
 * Replaces the title screen splash drawing so the text sits beneath the custom logo. It cancels
 * the original render, moves to the horizontal centre at height 115, scales by a value that pulses
 * once per second and shrinks for longer text, then draws the splash string centred.
 */
package com.cylavik.core.mixin;

import net.minecraft.Util;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.SplashRenderer;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SplashRenderer.class)
public class SplashRendererMixin {
    @Shadow @Final private String f_279597_; // 'splash'

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    public void onRenderSplash(GuiGraphics guiGraphics, int screenWidth, Font font, int color, CallbackInfo ci) {
        ci.cancel();
        // The push here and the pop at the end keep the translate and scale from affecting later
        // drawing.
        guiGraphics.m_280168_().m_85836_();
        // Shift to Cylavik Core GUI Logo lower boundary level
        guiGraphics.m_280168_().m_252880_(screenWidth / 2.0f, 115.0f, 0.0f); 
        // The time value modulo 1000, divided by 1000, repeats from 0 to just under 1 each second;
        // scaled by 6.2831855, then by 0.1, it is subtracted from 1.8.
        float scale = 1.8f - Mth.m_14154_(Mth.m_14031_(Util.m_137550_() % 1000L / 1000.0f * 6.2831855f) * 0.1f);
        // Wider text gives a smaller scale: a width of 68 makes the divisor 100 and leaves the
        // scale unchanged, while 168 halves it.
        scale = scale * 100.0f / (font.m_92895_(this.f_279597_) + 32);
        guiGraphics.m_280168_().m_85841_(scale, scale, scale); // 'scale'
        // OR-ing with 0xFFFF00 forces those bits on and keeps any other bits of the passed color.
        guiGraphics.m_280137_(font, this.f_279597_, 0, -8, 0xFFFF00 | color); // 'drawCenteredString'
        guiGraphics.m_280168_().m_85849_(); // 'popPose'
    }
}
