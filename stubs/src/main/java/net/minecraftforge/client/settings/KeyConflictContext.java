// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements IKeyConflictContext {
    /** Active everywhere. */
    UNIVERSAL {
        @Override public boolean isActive() { return true; }
    },
    /** Active while a screen is open. */
    GUI {
        @Override public boolean isActive() { return Minecraft.m_91087_().f_91080_ != null; }
    },
    /** Active while no screen is open. */
    IN_GAME {
        @Override public boolean isActive() { return !GUI.isActive(); }
    }
}
