// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/** Title line shown in the middle of the screen. */
public record ClientboundSetTitleTextPacket(Component text) implements Packet<ClientGamePacketListener> {
}
