// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.List;

/** A player's play connection on the server; it keeps every packet sent, in order, for the host to read. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    public void m_9829_(Packet<?> packet) { sent.add(packet); }

    /** The last title sent, or null. */
    public Component standinTitle() {
        for (int i = sent.size() - 1; i >= 0; i--) if (sent.get(i) instanceof ClientboundSetTitleTextPacket p) return p.text();
        return null;
    }

    /** The last subtitle sent, or null. */
    public Component standinSubtitle() {
        for (int i = sent.size() - 1; i >= 0; i--) if (sent.get(i) instanceof ClientboundSetSubtitleTextPacket p) return p.text();
        return null;
    }
}
