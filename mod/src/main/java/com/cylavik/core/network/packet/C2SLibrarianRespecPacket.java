/*
 * Runs a paid reset at a librarian villager, either of attribute points ("STATS") or of the active
 * profession's branch ("BRANCH"). After the range check, handle works inside the
 * PlayerStatsProvider capability. STATS costs 15 coins and returns every distributed point to the
 * free pool. BRANCH costs 20 coins and sets a profession at level 6 or above that has a branch
 * back to level 6, with no branch and 0 XP. Both paths then call playRespecEffects and send
 * S2CSyncStatsPacket so the client shows the new values.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class C2SLibrarianRespecPacket {
    private final int villagerId;
    /**
     * Compared exactly and case-sensitively in handle. Any other value does nothing and charges
     * nothing.
     */
    private final String respecType; // "STATS" or "BRANCH"

    public C2SLibrarianRespecPacket(int villagerId, String respecType) {
        this.villagerId = villagerId;
        this.respecType = respecType;
    }

    /**
     * Reads the int, then the string, matching toBytes.
     */
    public C2SLibrarianRespecPacket(FriendlyByteBuf buf) {
        this.villagerId = buf.readInt();
        this.respecType = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.villagerId);
        buf.m_130070_(this.respecType);
    }

    public static void handle(C2SLibrarianRespecPacket pkt, Supplier<NetworkEvent.Context> sup) {
        NetworkEvent.Context ctx = sup.get();
        // Deferred to the server thread. Each failed check ends silently.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            ServerLevel world = player.m_284548_();
            Entity ent = world.m_6815_(pkt.villagerId);
            if (ent instanceof Villager villager) {
                // The entity must be a Villager within the 36.0 distance value.
                if (player.m_20280_(villager) <= 36.0) {
                    // Without the capability, neither path runs and no coins are taken.
                    player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                        if ("STATS".equals(pkt.respecType)) {
                            int coins = 15;
                            // Coins are checked and removed before any stat changes.
                            if (hasRequiredCoins(player, coins)) {
                                consumeCoins(player, coins);

                                // Example: STR 5, DEX 3, the rest 0 and 2 free points give 10 free
                                // points, with all six stats set to 0.
                                int totalDistributed = stats.getStr() + stats.getDex() + stats.getAgi() + 
                                                      stats.getVit() + stats.getIntel() + stats.getLuk();
                                stats.setPoints(stats.getPoints() + totalDistributed);
                                
                                stats.setStr(0);
                                stats.setDex(0);
                                stats.setAgi(0);
                                stats.setVit(0);
                                stats.setIntel(0);
                                stats.setLuk(0);

                                // Re-applies attributes from the zeroed stats before the sync goes
                                // out.
                                stats.applyAttributes(player);

                                playRespecEffects(world, player, villager);
                                // Sends the whole updated stats object so the client copy matches.
                                ModMessages.sendToPlayer(new S2CSyncStatsPacket(stats), player);
                            }
                        } else if ("BRANCH".equals(pkt.respecType)) {
                            int coins = 20;
                            String jobId = stats.getActiveProfession();
                            // The level is read only under the exact jobId, while the branch check
                            // below accepts any of three spellings.
                            int jobLevel = stats.getProfessionLevel(jobId);
                            // True when the branch under jobId, its upper-case form or its
                            // lower-case form is anything other than "NONE".
                            boolean hasSubclass = !("NONE".equals(stats.getProfessionBranch(jobId)) && 
                                                    "NONE".equals(stats.getProfessionBranch(jobId.toUpperCase())) && 
                                                    "NONE".equals(stats.getProfessionBranch(jobId.toLowerCase())));

                            // Needs a real profession, level 6 or more and a branch. At level 5,
                            // or with "NONE" under every spelling, nothing is charged.
                            if (!"NONE".equals(jobId) && jobLevel >= 6 && hasSubclass) {
                                if (hasRequiredCoins(player, coins)) {
                                    consumeCoins(player, coins);

                                    // Reset all variations of jobId keys just to be sure
                                    stats.setProfessionBranch(jobId, "NONE");
                                    stats.setProfessionBranch(jobId.toUpperCase(), "NONE");
                                    stats.setProfessionBranch(jobId.toLowerCase(), "NONE");
                                    
                                    // Level drops to 6 (e.g. from 9) and XP goes to 0 under the
                                    // same three key spellings. Level 6 is the lowest value the
                                    // check above accepts.
                                    stats.setProfessionLevel(jobId, 6);
                                    stats.setProfessionLevel(jobId.toUpperCase(), 6);
                                    stats.setProfessionLevel(jobId.toLowerCase(), 6);
                                    
                                    stats.setProfessionXP(jobId, 0);
                                    stats.setProfessionXP(jobId.toUpperCase(), 0);
                                    stats.setProfessionXP(jobId.toLowerCase(), 0);

                                    playRespecEffects(world, player, villager);
                                    ModMessages.sendToPlayer(new S2CSyncStatsPacket(stats), player);
                                }
                            }
                        }
                    });
                }
            }
        });
        ctx.setPacketHandled(true);
    }

    /**
     * Shared by both respec paths. It plays a sound at each entity, 40 particles 0.8 above the
     * player and 15 particles 1.2 above the villager.
     */
    private static void playRespecEffects(ServerLevel world, ServerPlayer player, Villager villager) {
        // Sound from the librarian
        world.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(), 
            SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0f, 1.0f);
        // Sound at the player
        world.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), 
            SoundEvents.f_11887_, SoundSource.PLAYERS, 0.8f, 1.2f);
        // Particles around the player
        world.m_8767_(ParticleTypes.f_123760_, 
            player.m_20185_(), player.m_20186_() + 0.8, player.m_20189_(), 
            40, 0.4, 0.4, 0.4, 0.1);
        // Particles around the librarian
        world.m_8767_(ParticleTypes.f_123748_, 
            villager.m_20185_(), villager.m_20186_() + 1.2, villager.m_20189_(), 
            15, 0.4, 0.4, 0.4, 0.05);
    }

    /**
     * Adds up coin stacks in f_35974_. Split stacks such as 10 + 10 meet a cost of 20.
     */
    private static boolean hasRequiredCoins(net.minecraft.world.entity.player.Player player, int coins) {
        int coinCount = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(ModItems.COIN.get())) {
                coinCount += stack.m_41613_();
            }
        }
        return coinCount >= coins;
    }

    /**
     * Removes coins in list order, reducing the stack that covers the rest and emptying any
     * earlier ones.
     */
    private static void consumeCoins(net.minecraft.world.entity.player.Player player, int amount) {
        int remaining = amount;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(ModItems.COIN.get())) {
                int stackSize = stack.m_41613_();
                if (stackSize >= remaining) {
                    stack.m_41774_(remaining);
                    break;
                } else {
                    remaining -= stackSize;
                    stack.m_41764_(0);
                }
            }
        }
    }
}
