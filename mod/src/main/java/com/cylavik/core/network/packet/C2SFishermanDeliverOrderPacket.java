/*
 * Handles a fish order delivered to a nearby villager, capped at nine deliveries counted in the
 * player's persistent data. After the distance and counter checks, the order id is resolved to a
 * FishermanOrder constant by exact name. If the inventory holds enough of the required item, that
 * amount is removed, the counter goes up, coins are given, and the order's XP goes to the
 * FISHERMAN profession before effects play. Its counting helpers match by item alone, with no tag
 * filter.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.FishermanOrder;
import com.cylavik.core.init.ModItems;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class C2SFishermanDeliverOrderPacket {
    private final int villagerId;
    /**
     * Must equal a FishermanOrder constant name exactly, since no case folding is applied.
     */
    private final String orderId;

    public C2SFishermanDeliverOrderPacket(int villagerId, String orderId) {
        this.villagerId = villagerId;
        this.orderId = orderId;
    }

    public C2SFishermanDeliverOrderPacket(FriendlyByteBuf buf) {
        this.villagerId = buf.readInt();
        this.orderId = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(villagerId);
        buf.m_130070_(orderId);
    }

    public static void handle(C2SFishermanDeliverOrderPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            ServerLevel level = player.m_284548_();

            Entity entity = level.m_6815_(msg.villagerId);
            if (entity instanceof Villager villager) {
                if (player.m_20280_(villager) <= 36.0) {
                    // Check the limit of 9 completed orders per day
                    CompoundTag persist = player.getPersistentData();
                    // A counter stored in the player's persistent tag; this handler only reads and
                    // increments it.
                    int completedToday = persist.m_128451_("FishermanCompletedToday");
                    // Checked before the order is resolved, so at nine every request ends here.
                    if (completedToday >= 9) {
                        return; // daily cap reached!
                    }

                    try {
                        // valueOf is case-sensitive; an unknown name throws
                        // IllegalArgumentException, caught below.
                        FishermanOrder order = FishermanOrder.valueOf(msg.orderId);
                        
                        Item requiredItem = order.getRequiredItem();
                        int qty = order.getQuantity();

                        // The counter rises only when a delivery succeeds, never on a failed
                        // attempt.
                        if (hasRequiredItem(player, requiredItem, qty)) {
                            consumeItem(player, requiredItem, qty);

                            // Update daily cap
                            completedToday++;
                            // Written back at once so later packets see the new count.
                            persist.m_128405_("FishermanCompletedToday", completedToday);

                            // Give Aether Coin reward directly
                            int coinReward = order.getRewardCoins();
                            // Orders with no coin reward skip building a coin stack.
                            if (coinReward > 0) {
                                ItemStack coinStack = new ItemStack(ModItems.COIN.get(), coinReward);
                                if (!player.m_150109_().m_36054_(coinStack)) {
                                    player.m_36176_(coinStack, false);
                                }
                            }

                            // Award Profession XP to Fisherman
                            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                                // The capability receives the player and applies the order's XP to
                                // FISHERMAN.
                                stats.addProfessionXP(player, "FISHERMAN", order.getRewardXp());
                            });

                            // Play deal sounds and particles
                            level.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(), SoundEvents.f_11940_, SoundSource.PLAYERS, 0.8f, 1.2f);
                            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 0.8f, 1.0f);
                            level.m_8767_(ParticleTypes.f_123748_, villager.m_20185_(), villager.m_20186_() + 1.2, villager.m_20189_(), 15, 0.4, 0.4, 0.4, 0.05);
                        }
                    } catch (IllegalArgumentException ignored) {}
                }
            }
        });
        context.setPacketHandled(true);
    }

    /**
     * Every matching stack counts, whatever tags it carries.
     */
    private static boolean hasRequiredItem(Player player, Item item, int amount) {
        int count = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) {
                count += stack.m_41613_();
            }
        }
        return count >= amount;
    }

    /**
     * Walks stacks in the same order as hasRequiredItem. Example: stacks of 3 and 5 with amount 6
     * empty the first (remain 3) and shrink the second to 2.
     */
    private static void consumeItem(Player player, Item item, int amount) {
        int remain = amount;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) {
                int stackCount = stack.m_41613_();
                if (stackCount >= remain) {
                    stack.m_41774_(remain);
                    break;
                } else {
                    remain -= stackCount;
                    stack.m_41764_(0);
                }
            }
        }
    }
}
