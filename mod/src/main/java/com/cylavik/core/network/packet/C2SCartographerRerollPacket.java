/*
 * Rerolls the three bounties a cartographer villager offers, using the same daily free-reroll
 * pricing as the alchemist reroll, with CartographerLastDay and CartographerRerollCount in the
 * player's persistent data. After paying, the handler stores the three new bounty ids under
 * CartographerActiveBounty1 to 3 and sends them back in an S2COpenBountyBoardScreenPacket with the
 * updated count. C2SAcceptBountyPacket checks those same three slots before issuing a contract, so
 * each reroll replaces which bounties can be accepted.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.init.BountyOrder;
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class C2SCartographerRerollPacket {
    private final int villagerId;

    public C2SCartographerRerollPacket(int villagerId) {
        this.villagerId = villagerId;
    }

    public C2SCartographerRerollPacket(FriendlyByteBuf buf) {
        this.villagerId = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(villagerId);
    }

    public static void handle(C2SCartographerRerollPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                ServerLevel level = player.m_284548_();
                Entity entity = level.m_6815_(packet.villagerId);
                if (entity instanceof Villager villager && player.m_20280_(villager) <= 36.0) {
                    CompoundTag persist = player.getPersistentData();
                    // Day index from integer division by 24000; a time value of 47999 is still day
                    // 1, and 48000 starts day 2.
                    int currentDay = (int) (level.m_46467_() / 24000);
                    int lastDay = persist.m_128451_("CartographerLastDay");
                    int rerollCount = persist.m_128451_("CartographerRerollCount");

                    // Resets the daily count once per new day index; the day key is stored at
                    // once, before payment is checked.
                    if (currentDay > lastDay) {
                        rerollCount = 0;
                        persist.m_128405_("CartographerLastDay", currentDay);
                    }

                    // Progressive reroll cost: 1st, 2nd, 3rd are free. 4th costs 1 coin, 5th costs 2 coins, etc. doubling
                    int cost = 0;
                    // Counts already used today drive the shift: with 3 used the cost is 1, with 6
                    // used it is 8.
                    if (rerollCount >= 3) {
                        cost = 1 << (rerollCount - 3); // 2^(rerollCount - 3)
                    }

                    Item coinItem = ModItems.COIN.get();
                    // A cost of 0 passes with no coins, so the three free rerolls need no coin
                    // item at all.
                    if (hasRequiredItem(player, coinItem, cost)) {
                        consumeItem(player, coinItem, cost);
                        // Incremented only after payment, so a failed attempt leaves the price
                        // unchanged.
                        rerollCount++;
                        persist.m_128405_("CartographerRerollCount", rerollCount);

                        // Three entries are read by index below, so getRandomBounties must return
                        // at least three.
                        List<BountyOrder> newBounties = BountyOrder.getRandomBounties(player.m_217043_());
                        String b1 = newBounties.get(0).getId();
                        String b2 = newBounties.get(1).getId();
                        String b3 = newBounties.get(2).getId();

                        // Overwriting all three slots is what makes earlier offers fail the check
                        // in C2SAcceptBountyPacket.
                        persist.m_128359_("CartographerActiveBounty1", b1);
                        persist.m_128359_("CartographerActiveBounty2", b2);
                        persist.m_128359_("CartographerActiveBounty3", b3);

                        level.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                                SoundEvents.f_11713_, SoundSource.PLAYERS, 0.8f, 1.0f);

                        // The count sent includes this reroll, since it was incremented above.
                        ModMessages.sendToPlayer(new S2COpenBountyBoardScreenPacket(packet.villagerId, b1, b2, b3, rerollCount), player);
                    }
                }
            }
        });
        context.setPacketHandled(true);
    }

    /**
     * Totals the m_41613_ values of stacks matching item; an amount of 0 is always met.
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
     * Drains matching stacks in list order until amount is covered; with 1 and 4 coins and a cost
     * of 2, the first is set to 0 and 1 is passed for the second.
     */
    private static void consumeItem(Player player, Item item, int amount) {
        int remain = amount;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) {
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
