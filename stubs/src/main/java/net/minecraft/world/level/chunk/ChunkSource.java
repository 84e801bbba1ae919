// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.chunk;

/** Which chunks of a level are loaded: all of them. */
public class ChunkSource {
    /** hasChunk */
    public boolean m_5563_(int chunkX, int chunkZ) { return true; }
}
