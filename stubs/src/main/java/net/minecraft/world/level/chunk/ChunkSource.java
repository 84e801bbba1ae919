// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.chunk;

import java.util.HashSet;
import java.util.Set;

/** Which chunks of a level are loaded: all of them, except those the host unloads. */
public class ChunkSource {
    private final Set<Long> unloaded = new HashSet<>();

    /** hasChunk */
    public boolean m_5563_(int chunkX, int chunkZ) { return !unloaded.contains(key(chunkX, chunkZ)); }

    public void setLoaded(int chunkX, int chunkZ, boolean loaded) {
        if (loaded) unloaded.remove(key(chunkX, chunkZ));
        else unloaded.add(key(chunkX, chunkZ));
    }

    private static long key(int x, int z) { return (long) x << 32 | (z & 0xFFFFFFFFL); }
}
