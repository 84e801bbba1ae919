// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package com.mojang.blaze3d.platform;

/** The game window: a handle and the GUI-scaled size (427 x 240 by default, a 1280 x 720 window at scale 3). */
public class Window {
    private final long handle = 1L;
    private int guiWidth = 427;
    private int guiHeight = 240;

    public long m_85439_() { return handle; }

    public int m_85445_() { return guiWidth; }

    public int m_85446_() { return guiHeight; }
}
