/*
 * Lets a client ask a leatherworker villager to dye or undye one inventory slot, sending the
 * villager id, slot index, a packed color int and a reset flag. handle checks range, slot bounds
 * and that the slot holds a DyeableLeatherItem. It then needs 10 coins plus one Items.f_42447_ for
 * a reset, or any stack in the DYES tag for a dye. Only when both needs are met does it take the
 * coins and material, change the color, grant 10 LEATHERWORKER XP and play effects. Each helper
 * makes a separate count or removal pass over the inventory list f_35974_.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.ModItems;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.Tags;
import net.minecraftforge.network.NetworkEvent;

public class C2SLeatherworkerDyePacket {
    private final int villagerId;
    /**
     * Index into the player's inventory container, checked against its size before use.
     */
    private final int slotIndex;
    /**
     * Packed color int applied as sent. It is ignored on reset.
     */
    private final int color;
    /**
     * True clears the color instead of setting one, and changes the material from a dye to
     * Items.f_42447_.
     */
    private final boolean isReset;

    public C2SLeatherworkerDyePacket(int villagerId, int slotIndex, int color, boolean isReset) {
        this.villagerId = villagerId;
        this.slotIndex = slotIndex;
        this.color = color;
        this.isReset = isReset;
    }

    /**
     * Reads the fields in toBytes order: three ints, then the boolean.
     */
    public C2SLeatherworkerDyePacket(FriendlyByteBuf buf) {
        this.villagerId = buf.readInt();
        this.slotIndex = buf.readInt();
        this.color = buf.readInt();
        this.isReset = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.villagerId);
        buf.writeInt(this.slotIndex);
        buf.writeInt(this.color);
        buf.writeBoolean(this.isReset);
    }

    public static void handle(C2SLeatherworkerDyePacket pkt, Supplier<NetworkEvent.Context> sup) {
        NetworkEvent.Context ctx = sup.get();
        // Deferred to the server thread. The packet is marked handled right after queuing,
        // whatever happens inside.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            ServerLevel world = player.m_284548_();
            Entity ent = world.m_6815_(pkt.villagerId);
            if (ent instanceof Villager villager) {
                // The entity must be a Villager within the 36.0 distance value, or nothing
                // happens.
                if (player.m_20280_(villager) <= 36.0) {
                    // Rejects out-of-range indices before m_8020_ is called: for a container of
                    // size n, only 0 to n-1 get through.
                    if (pkt.slotIndex < 0 || pkt.slotIndex >= player.m_150109_().m_6643_()) return;
                    ItemStack armor = player.m_150109_().m_8020_(pkt.slotIndex);
                    // Only items that implement DyeableLeatherItem go on. Any other slot content
                    // ends the request.
                    if (armor.m_41720_() instanceof DyeableLeatherItem dyeableArmor) {
                        // The same fee applies to both dyeing and resetting.
                        int coinCost = 10;
                        if (hasRequiredCoins(player, coinCost)) {
                            // Check material requirement: 1 water bucket for a reset, otherwise 1 dye
                            boolean hasRequirement = false;
                            if (pkt.isReset) {
                                if (hasRequiredItem(player, Items.f_42447_, 1)) {
                                    hasRequirement = true;
                                }
                            } else {
                                // Any dye in the tag counts, whatever its kind.
                                int dyeCount = getAnyDyeCount(player);
                                if (dyeCount >= 1) {
                                    hasRequirement = true;
                                }
                            }

                            // Every need is checked before the first removal, so a failed request
                            // takes nothing.
                            if (hasRequirement) {
                                // Consume coins
                                consumeCoins(player, coinCost);

                                // Consume material
                                if (pkt.isReset) {
                                    // Takes one Items.f_42447_ and gives back one Items.f_42446_.
                                    // If m_36054_ returns false, the item goes to m_36176_.
                                    consumeItem(player, Items.f_42447_, 1);
                                    // Return empty bucket
                                    ItemStack emptyBucket = new ItemStack(Items.f_42446_);
                                    if (!player.m_150109_().m_36054_(emptyBucket)) {
                                        player.m_36176_(emptyBucket, false);
                                    }
                                    // Reset color
                                    dyeableArmor.m_41123_(armor);
                                } else {
                                    // Apply color
                                    dyeableArmor.m_41115_(armor, pkt.color);
                                    // Consume 1 dye
                                    consumeAnyDyes(player, 1);
                                }

                                // Grant XP
                                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                                    // A flat 10 XP, the same for dye and reset.
                                    stats.addProfessionXP(player, "LEATHERWORKER", 10);
                                });

                                // Effects
                                world.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(), 
                                    SoundEvents.f_11678_, SoundSource.PLAYERS, 0.8f, 1.0f);
                                world.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), 
                                    SoundEvents.f_11871_, SoundSource.PLAYERS, 0.5f, 1.0f);
                                // Ten particles 1.2 above the villager, spread 0.4 on each axis.
                                world.m_8767_(ParticleTypes.f_123797_, 
                                    villager.m_20185_(), villager.m_20186_() + 1.2, villager.m_20189_(), 
                                    10, 0.4, 0.4, 0.4, 0.05);
                            }
                        }
                    }
                }
            }
        });
        ctx.setPacketHandled(true);
    }

    /**
     * Adds up the counts of stacks matching item and compares the total with amount.
     */
    private static boolean hasRequiredItem(net.minecraft.world.entity.player.Player player, Item item, int amount) {
        int count = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) {
                count += stack.m_41613_();
            }
        }
        return count >= amount;
    }

    /**
     * Removes in list order: the stack that covers what remains is reduced and the loop stops, and
     * earlier stacks are emptied.
     */
    private static void consumeItem(net.minecraft.world.entity.player.Player player, Item item, int amount) {
        int remaining = amount;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) {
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

    /**
     * The emptiness check runs before the tag test. Counts from every tagged stack are summed,
     * e.g. 2 red + 3 blue = 5.
     */
    private static int getAnyDyeCount(net.minecraft.world.entity.player.Player player) {
        int count = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_41619_() && stack.m_204117_(Tags.Items.DYES)) {
                count += stack.m_41613_();
            }
        }
        return count;
    }

    /**
     * May take from several different dye kinds if the first stack is too small.
     */
    private static void consumeAnyDyes(net.minecraft.world.entity.player.Player player, int amount) {
        int remaining = amount;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_41619_() && stack.m_204117_(Tags.Items.DYES)) {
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

    /**
     * Adds up coin stacks. With 10 required, a split such as 4 + 6 also passes.
     */
    private static boolean hasRequiredCoins(net.minecraft.world.entity.player.Player player, int amount) {
        int count = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(ModItems.COIN.get())) {
                count += stack.m_41613_();
            }
        }
        return count >= amount;
    }

    /**
     * Same removal pattern as the other helpers. The caller has already confirmed the total.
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
