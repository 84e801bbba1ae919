// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.util;

public class Mth {
    public static float m_14031_(float x) { return (float) Math.sin(x); }

    public static float m_14154_(float x) { return Math.abs(x); }
}
