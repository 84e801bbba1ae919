// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package com.mojang.blaze3d.systems;

import net.minecraft.resources.ResourceLocation;

/** Render state setters: the stand-in draws nothing, it only keeps the values. */
public class RenderSystem {
    private static boolean blend;
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};
    private static final ResourceLocation[] SHADER_TEXTURES = new ResourceLocation[12];

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r;
        SHADER_COLOR[1] = g;
        SHADER_COLOR[2] = b;
        SHADER_COLOR[3] = a;
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) { SHADER_TEXTURES[unit] = texture; }
}
