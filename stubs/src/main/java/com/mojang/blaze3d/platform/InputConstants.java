// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final Key UNKNOWN = new Key(Type.KEYSYM, -1);

    public enum Type { KEYSYM, SCANCODE, MOUSE }

    /** A key of the keyboard (or mouse button): its type and code. */
    public record Key(Type type, int value) {}
}
