// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.util;

import java.util.Random;

/** A seeded random source backed by java.util.Random. */
public class RandomSource {
    private final Random random;

    private RandomSource(Random random) { this.random = random; }

    /** create(seed). */
    public static RandomSource m_216335_(long seed) { return new RandomSource(new Random(seed)); }

    public void setSeed(long seed) { random.setSeed(seed); }

    public boolean m_188499_() { return random.nextBoolean(); }

    public float m_188501_() { return random.nextFloat(); }

    public int m_188503_(int bound) { return random.nextInt(bound); }

    public double nextDouble() { return random.nextDouble(); }
}
