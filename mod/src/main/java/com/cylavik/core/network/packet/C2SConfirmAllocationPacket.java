/*
 * Carries a client's requested stat point spending, as stat id to points, and applies it on the
 * server. The buffer constructor and toBytes share one layout: an int count followed by that many
 * string and int pairs. handle sums the requests, drops the whole request if any value is
 * negative, and applies it only when the sum is positive and within the player's unspent points.
 * It then refreshes attributes and syncs the stats back.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.core.StatRegistry;
import com.cylavik.core.network.ModMessages;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2SConfirmAllocationPacket {
    private final Map<String, Integer> allocations;

    public C2SConfirmAllocationPacket(Map<String, Integer> allocations) {
        // The map is copied, so later changes to the caller's map do not change what is sent.
        this.allocations = new HashMap<>(allocations);
    }

    public C2SConfirmAllocationPacket(FriendlyByteBuf buf) {
        this.allocations = new HashMap<>();
        // Entries are read in the order toBytes wrote them; a repeated key would overwrite its
        // earlier value.
        int count = buf.readInt();
        for (int i = 0; i < count; i++) {
            this.allocations.put(buf.m_130277_(), buf.readInt()); // 'readUtf'
        }
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.allocations.size());
        for (Map.Entry<String, Integer> entry : this.allocations.entrySet()) {
            buf.m_130070_(entry.getKey()); // 'writeUtf'
            buf.writeInt(entry.getValue());
        }
    }

    public static void handle(C2SConfirmAllocationPacket msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender(); // 'getSender'
            if (player != null) {
                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(cap -> {
                    // A long keeps the sum from overflowing when many large int values are added.
                    long totalPointsSpent = 0;
                    // Security check: make sure spent points don't exceed unspent points
                    for (int add : msg.allocations.values()) {
                        // This return leaves only the ifPresent lambda, so one negative value
                        // discards the whole request before anything changes.
                        if (add < 0) return; // reject negative allocations
                        totalPointsSpent += add;
                    }

                    // Example: with 5 unspent points, requests of 2 and 3 sum to 5 and are
                    // applied; a sum of 0 or 6 changes nothing.
                    if (totalPointsSpent > 0 && totalPointsSpent <= cap.getUnspentPoints()) {
                        // Apply allocations
                        for (Map.Entry<String, Integer> entry : msg.allocations.entrySet()) {
                            String statId = entry.getKey();
                            int add = entry.getValue();
                            // Verify valid stat
                            if (StatRegistry.get(statId) != null && add > 0) {
                                cap.addStat(statId, add);
                            }
                        }

                        // The cast stays within int range because the sum was already checked not
                        // to exceed getUnspentPoints.
                        cap.setUnspentPoints(cap.getUnspentPoints() - (int) totalPointsSpent);
                        
                        // Update vanilla attributes and send state back
                        cap.applyAttributes(player);
                        // The sync comes after applyAttributes so the client receives the state
                        // with every change applied.
                        ModMessages.sendToPlayer(new S2CSyncStatsPacket(cap), player);
                    }
                });
            }
        });
        // The packet is marked handled at once, before the queued work runs.
        context.setPacketHandled(true);
    }
}
