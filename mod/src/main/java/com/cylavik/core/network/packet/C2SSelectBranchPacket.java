/*
 * Carries a client's choice of branch for a profession and applies it on the server only while
 * that profession's branch is still NONE. The two strings are written and read in the same order;
 * handle queues the change on the server thread, stores the branch, applies attributes again and
 * sends the updated stats back to that player.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.capability.PlayerStatsProvider;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2SSelectBranchPacket {
    private final String profession;
    private final String branch;

    public C2SSelectBranchPacket(String profession, String branch) {
        this.profession = profession;
        this.branch = branch;
    }

    public C2SSelectBranchPacket(FriendlyByteBuf buf) {
        this.profession = buf.m_130277_();
        this.branch = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(this.profession);
        buf.m_130070_(this.branch);
    }

    /**
     * A request for a profession that already has a branch changes nothing and sends no sync
     * packet, so the client gets no reply.
     */
    public static void handle(C2SSelectBranchPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(cap -> {
                    // Only allow selecting if branch is "NONE"
                    if ("NONE".equals(cap.getProfessionBranch(packet.profession))) {
                        cap.setProfessionBranch(packet.profession, packet.branch);
                        // The branch is stored before applyAttributes runs and before the sync
                        // packet is built from the same capability.
                        cap.applyAttributes(player);

                        // Sync to client
                        com.cylavik.core.network.ModMessages.sendToPlayer(
                                new S2CSyncStatsPacket(cap), player);
                    }
                });
            }
        });
        context.setPacketHandled(true);
    }
}
