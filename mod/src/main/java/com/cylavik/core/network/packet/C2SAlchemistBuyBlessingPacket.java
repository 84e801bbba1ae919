/*
 * Lets a player near a villager buy an AlchemistBlessing with coin items. The queued server-side
 * handler finds the villager, parses the blessing name and counts coins across the inventory list
 * with hasRequiredCoins. Only when the count suffices does it remove them with consumeCoins and
 * apply the blessing, then play a sound and particle burst at the villager. An unknown name or too
 * few coins ends the work with nothing changed.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.init.AlchemistBlessing;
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class C2SAlchemistBuyBlessingPacket {
    private final int villagerId;
    /**
     * Enum constant name passed to AlchemistBlessing.valueOf; a name with no matching constant is
     * dropped by the catch below.
     */
    private final String blessingId;

    public C2SAlchemistBuyBlessingPacket(int villagerId, String blessingId) {
        this.villagerId = villagerId;
        this.blessingId = blessingId;
    }

    public C2SAlchemistBuyBlessingPacket(FriendlyByteBuf buf) {
        this.villagerId = buf.readInt();
        this.blessingId = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(villagerId);
        buf.m_130070_(blessingId);
    }

    public static void handle(C2SAlchemistBuyBlessingPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                ServerLevel level = player.m_284548_();
                Entity entity = level.m_6815_(packet.villagerId);
                if (entity instanceof Villager villager && player.m_20280_(villager) <= 36.0) {
                    try {
                        AlchemistBlessing blessing = AlchemistBlessing.valueOf(packet.blessingId);
                        int cost = blessing.getCoinCost();
                        
                        // The full count is checked before any coin is removed, so consumeCoins
                        // never runs short and a failed purchase leaves the inventory as it was.
                        if (hasRequiredCoins(player, cost)) {
                            consumeCoins(player, cost);
                            // Coins are already removed when apply runs, so an exception thrown
                            // inside apply leaves them spent.
                            blessing.apply(player);
                            
                            // Sound and particle feedback
                            level.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                                    SoundEvents.f_11772_, SoundSource.PLAYERS, 0.8f, 1.2f);
                            level.m_8767_(ParticleTypes.f_123748_, villager.m_20185_(), villager.m_20186_() + 1.2, villager.m_20189_(),
                                    15, 0.4, 0.4, 0.4, 0.05);
                        }
                    } catch (IllegalArgumentException e) {
                        // invalid blessing, ignore
                    }
                }
            }
        });
        context.setPacketHandled(true);
    }

    /**
     * Adds up the m_41613_ values of every stack matching the coin item in the f_35974_ list; a
     * cost of 0 is always met. Example: stacks of 5 and 3 against a cost of 7 give 8, so it
     * returns true.
     */
    private static boolean hasRequiredCoins(Player player, int coins) {
        int coinCount = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(ModItems.COIN.get())) {
                coinCount += stack.m_41613_();
            }
        }
        return coinCount >= coins;
    }

    /**
     * Walks coin stacks in list order; a stack smaller than what remains is subtracted from remain
     * and set to 0, and the first stack with at least remain gets m_41774_(remain) and ends the
     * loop. Example: stacks of 5 and 3 with amount 7 zero the first (remain 2), then pass 2 to the
     * second.
     */
    private static void consumeCoins(Player player, int amount) {
        int remain = amount;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(ModItems.COIN.get())) {
                int count = stack.m_41613_();
                if (count >= remain) {
                    stack.m_41774_(remain);
                    break;
                } else {
                    remain -= count;
                    stack.m_41764_(0);
                }
            }
        }
    }
}
