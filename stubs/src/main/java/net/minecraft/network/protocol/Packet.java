// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.network.protocol;

/** A game packet; the stand-in's packets are plain values that the receiving side reads. */
public interface Packet<T> {
}
