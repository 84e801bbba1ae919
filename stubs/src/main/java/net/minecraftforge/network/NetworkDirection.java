// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.network;

/** Which way a message travels. */
public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
