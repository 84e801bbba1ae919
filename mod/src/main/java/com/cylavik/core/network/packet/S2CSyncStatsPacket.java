/*
 * Carries one player's stat map, class, level, experience, unspent points and four NBT compounds
 * from server to client. One constructor snapshots these from a PlayerStats capability, toBytes
 * writes them to a FriendlyByteBuf, and the buffer constructor reads them back in the same order.
 * On the client, handle copies the values into the local player's capability on the queued work
 * thread and refreshes an open StatScreen or JobScreen. The write and read sequences must stay in
 * step, because fields carry no tags.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.client.screen.StatScreen;
import com.cylavik.core.core.StatRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class S2CSyncStatsPacket {
    /**
     * Keyed by stat id; holds one entry per registered stat when built from a capability, or as
     * many entries as the buffer's count says when decoded.
     */
    private final Map<String, Integer> stats = new HashMap<>();
    private final String playerClass;
    private final int level;
    private final int exp;
    private final int unspentPoints;
    private final net.minecraft.nbt.CompoundTag professionLevels;
    private final net.minecraft.nbt.CompoundTag professionXP;
    private final net.minecraft.nbt.CompoundTag professionBranches;
    private final net.minecraft.nbt.CompoundTag learnedEnchantments;

    /**
     * Only stats listed by StatRegistry.getAll() are sent. The four compounds are kept as whatever
     * the getters return.
     */
    public S2CSyncStatsPacket(PlayerStats statsCap) {
        for (StatRegistry.Stat stat : StatRegistry.getAll()) {
            stats.put(stat.getId(), statsCap.getStat(stat.getId()));
        }
        this.playerClass = statsCap.getPlayerClass();
        this.level = statsCap.getLevel();
        this.exp = statsCap.getExp();
        this.unspentPoints = statsCap.getUnspentPoints();
        this.professionLevels = statsCap.getProfessionLevelsCompound();
        this.professionXP = statsCap.getProfessionXPCompound();
        this.professionBranches = statsCap.getProfessionBranchesCompound();
        this.learnedEnchantments = statsCap.getLearnedEnchantments();
    }

    /**
     * Mirrors toBytes field for field: a count, the id/value pairs, the class, three ints, then
     * four compounds read with m_130260_. Reordering either side misaligns every later read.
     */
    public S2CSyncStatsPacket(FriendlyByteBuf buf) {
        int size = buf.readInt();
        for (int i = 0; i < size; i++) {
            stats.put(buf.m_130277_(), buf.readInt());
        }
        this.playerClass = buf.m_130277_();
        this.level = buf.readInt();
        this.exp = buf.readInt();
        this.unspentPoints = buf.readInt();
        this.professionLevels = buf.m_130260_();
        this.professionXP = buf.m_130260_();
        this.professionBranches = buf.m_130260_();
        this.learnedEnchantments = buf.m_130260_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        // The count goes first so the reader knows how many pairs to take. HashMap order doesn't
        // matter, since each value travels with its id.
        buf.writeInt(stats.size());
        for (Map.Entry<String, Integer> entry : stats.entrySet()) {
            buf.m_130070_(entry.getKey());
            buf.writeInt(entry.getValue());
        }
        buf.m_130070_(playerClass);
        buf.writeInt(level);
        buf.writeInt(exp);
        buf.writeInt(unspentPoints);
        buf.m_130079_(professionLevels);
        buf.m_130079_(professionXP);
        buf.m_130079_(professionBranches);
        buf.m_130079_(learnedEnchantments);
    }

    public static void handle(S2CSyncStatsPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The updates run through enqueueWork rather than directly in this handler.
        context.enqueueWork(() -> {
            net.minecraft.world.entity.player.Player player = net.minecraft.client.Minecraft.m_91087_().f_91074_;
            if (player != null) {
                // If the player lacks the capability, nothing is applied, yet the packet is still
                // marked handled below.
                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(cap -> {
                    for (Map.Entry<String, Integer> entry : packet.stats.entrySet()) {
                        cap.setStat(entry.getKey(), entry.getValue());
                    }
                    cap.setPlayerClass(packet.playerClass);
                    cap.setLevel(packet.level);
                    cap.setExp(packet.exp);
                    cap.setUnspentPoints(packet.unspentPoints);
                    
                    // The client's existing compounds are kept, and m_128391_ is called on them
                    // with the received ones, instead of swapping in the new references.
                    cap.getProfessionLevelsCompound().m_128391_(packet.professionLevels);
                    cap.getProfessionXPCompound().m_128391_(packet.professionXP);
                    cap.getProfessionBranchesCompound().m_128391_(packet.professionBranches);
                    cap.getLearnedEnchantments().m_128391_(packet.learnedEnchantments);

                    // Only a screen open at this moment is refreshed.
                    if (net.minecraft.client.Minecraft.m_91087_().f_91080_ instanceof StatScreen statScreen) {
                        statScreen.refreshScreen();
                    }
                    
                    if (net.minecraft.client.Minecraft.m_91087_().f_91080_ instanceof com.cylavik.core.client.screen.JobScreen jobScreen) {
                        jobScreen.refreshScreen();
                    }
                });
            }
        });
        context.setPacketHandled(true);
    }
}
