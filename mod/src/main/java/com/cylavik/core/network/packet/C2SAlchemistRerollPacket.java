/*
 * Rerolls the three blessings an alchemist villager offers, charging coins once a daily number of
 * free rerolls is used. Per-player state lives in persistent data: AlchemistLastRerollDay holds
 * the last day index seen and AlchemistRerollCount the rerolls used since then, and the count
 * resets when the day index grows. After the cost is checked and paid, the count is stored, three
 * random blessings are drawn and their ids go back in an S2COpenAlchemistScreenPacket with the new
 * count. The drawn blessings are not written to persistent data here.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.init.AlchemistBlessing;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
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

public class C2SAlchemistRerollPacket {
    private final int villagerId;

    public C2SAlchemistRerollPacket(int villagerId) {
        this.villagerId = villagerId;
    }

    public C2SAlchemistRerollPacket(FriendlyByteBuf buf) {
        this.villagerId = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(villagerId);
    }

    public static void handle(C2SAlchemistRerollPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                ServerLevel level = player.m_284548_();
                Entity entity = level.m_6815_(packet.villagerId);
                if (entity instanceof Villager villager && player.m_20280_(villager) <= 36.0) {
                    CompoundTag persist = player.getPersistentData();
                    // Integer division of the level's time value by 24000 gives the day index; for
                    // example 50000 gives 2.
                    int currentDay = (int) (level.m_46467_() / 24000);
                    int lastRerollDay = persist.m_128451_("AlchemistLastRerollDay");
                    int rerollCount = persist.m_128451_("AlchemistRerollCount");

                    // Strictly greater, so the count resets once per new day index, and a smaller
                    // day index keeps the old count.
                    if (currentDay > lastRerollDay) {
                        rerollCount = 0;
                        persist.m_128405_("AlchemistLastRerollDay", currentDay);
                    }

                    // The price depends on rerolls already used before this one: with 5 used, the
                    // shift is 1 << 2, so 4 coins.
                    int cost = (rerollCount >= 3) ? (1 << (rerollCount - 3)) : 0; // 0, 0, 0, 1, 2, 4, 8, 16...
                    
                    // A cost of 0 passes even with no coins. Right after a day reset the count is
                    // 0, so the cost is 0 and this branch is always taken.
                    if (hasRequiredCoins(player, cost)) {
                        consumeCoins(player, cost);
                        // Counted only after payment succeeds, so a failed attempt does not raise
                        // the next price.
                        rerollCount++;
                        persist.m_128405_("AlchemistRerollCount", rerollCount);

                        // Three entries are read by index below, so getRandomBlessings must return
                        // at least three or get throws.
                        List<AlchemistBlessing> newBlessings = AlchemistBlessing.getRandomBlessings(player.m_217043_(), 3);
                        String b1 = newBlessings.get(0).getId();
                        String b2 = newBlessings.get(1).getId();
                        String b3 = newBlessings.get(2).getId();

                        // Play feedback sound
                        level.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                                SoundEvents.f_11772_, SoundSource.PLAYERS, 0.8f, 1.0f);

                        // The count sent is the one after the increment, so it includes this
                        // reroll.
                        ModMessages.sendToPlayer(new S2COpenAlchemistScreenPacket(packet.villagerId, b1, b2, b3, rerollCount), player);
                    }
                }
            }
        });
        context.setPacketHandled(true);
    }

    /**
     * Sums the m_41613_ values of coin stacks in the f_35974_ list; a cost of 0 is always met.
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
     * Drains coin stacks in list order until amount is covered; the caller checks the total first,
     * so remain reaches zero.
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
