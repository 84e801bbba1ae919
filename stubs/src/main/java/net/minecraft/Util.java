// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft;

public class Util {
    /** Milliseconds of a monotonic clock. */
    public static long m_137550_() { return System.nanoTime() / 1_000_000L; }
}
