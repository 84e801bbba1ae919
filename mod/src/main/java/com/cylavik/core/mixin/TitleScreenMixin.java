package com.cylavik.core.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.SplashRenderer;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TitleScreen.class)
public class TitleScreenMixin {
    private static final ResourceLocation CUSTOM_BG = new ResourceLocation("cylavik_core", "textures/gui/backgroundv1.png");

    @Shadow @Nullable private SplashRenderer f_96721_; // 'splash'

    // We override the splash text to display custom text
    @Inject(method = "init", at = @At("TAIL"))
    public void onInit(CallbackInfo ci) {
        // TAIL runs after init has chosen its splash, so this replaces it. Each later init call
        // replaces it again.
        this.f_96721_ = new SplashRenderer("Artheria awaits!");
    }

    // Draw the background right before the logo is rendered
    @Inject(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/components/LogoRenderer;renderLogo(Lnet/minecraft/client/gui/GuiGraphics;IF)V"))
    public void onRenderBeforeLogo(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // The cast goes through Object because this class is not a TitleScreen at compile time; at
        // runtime the mixin is merged into it.
        TitleScreen self = (TitleScreen) (Object) this;
        
        // Reset the shader color before drawing
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        
        // Draw custom background image stretched across the whole screen
        guiGraphics.m_280163_(CUSTOM_BG, 0, 0, 0, 0, self.f_96543_, self.f_96544_, self.f_96543_, self.f_96544_);
    }
}
