/*
 * Rerolls a player's three active fisherman orders on the server, given a villager entity id sent
 * by the client. handle finds the entity and checks that it is a Villager within the 36.0 limit.
 * It then reads day-scoped counters from the player's persistent NBT, resets them when a new day
 * begins, and charges coins that grow with the number of rerolls. After that it stores three new
 * order ids, plays a sound, and sends S2COpenFishermanScreenPacket so the screen reopens with the
 * new orders. The count helper must pass before the removal helper runs, because the removal stops
 * quietly when the stacks run out.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.init.FishermanOrder;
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class C2SFishermanRerollPacket {
    /**
     * The packet's only payload, written and read as a single int.
     */
    private final int villagerId;

    public C2SFishermanRerollPacket(int villagerId) {
        this.villagerId = villagerId;
    }

    /**
     * Decodes exactly what toBytes writes.
     */
    public C2SFishermanRerollPacket(FriendlyByteBuf buf) {
        this.villagerId = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.villagerId);
    }

    public static void handle(C2SFishermanRerollPacket pkt, Supplier<NetworkEvent.Context> sup) {
        NetworkEvent.Context ctx = sup.get();
        // The work runs later on the server thread, but setPacketHandled below runs at once,
        // whatever the outcome of the reroll.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // With no sender there is no one to charge or update.
            if (player == null) return;

            ServerLevel world = player.m_284548_();
            Entity ent = world.m_6815_(pkt.villagerId);
            if (ent instanceof Villager villager) {
                // A missing entity, a non-Villager or a distance value above 36.0 ends the request
                // silently, with no reply.
                if (player.m_20280_(villager) <= 36.0) {
                    CompoundTag tag = player.getPersistentData();
                    // Gets the day index from world time, e.g. 50000 / 24000 = day 2. Missing NBT
                    // keys read as 0, so a new player starts on day 0 with no counters.
                    int worldDay = (int) (world.m_46467_() / 24000L);
                    int lastDay = tag.m_128451_("FishermanLastDay");
                    int doneToday = tag.m_128451_("FishermanCompletedToday");
                    int rerollCount = tag.m_128451_("FishermanRerollCount");

                    // On a new day both counters restart locally. The reroll count is only saved
                    // further down, but that save always happens, because a reroll at count 0
                    // costs nothing.
                    if (worldDay > lastDay) {
                        doneToday = 0;
                        rerollCount = 0;
                        tag.m_128405_("FishermanLastDay", worldDay);
                        tag.m_128405_("FishermanCompletedToday", 0);
                    }

                    int coinsCost = 0;
                    // The first three rerolls of a day are free, then the cost doubles each time:
                    // count 3 costs 1 coin, count 4 costs 2 and count 5 costs 4.
                    if (rerollCount >= 3) {
                        coinsCost = 1 << (rerollCount - 3); // Formula exponencial: 2^(n-3)
                    }

                    Item coin = ModItems.COIN.get();
                    // The full amount is checked before anything is removed, so a player who is
                    // short keeps all coins. A cost of 0 always passes.
                    if (hasRequiredItem(player, coin, coinsCost)) {
                        consumeItem(player, coin, coinsCost);

                        // The count rises only after payment, so the next reroll is priced from
                        // the new value.
                        rerollCount++;
                        tag.m_128405_("FishermanRerollCount", rerollCount);

                        // Gerar novos pedidos
                        List<FishermanOrder> generated = FishermanOrder.getRandomOrders(player.m_217043_());
                        // Needs getRandomOrders to return at least three orders. The same three
                        // ids are saved and sent to the screen.
                        String o1 = generated.get(0).getId();
                        String o2 = generated.get(1).getId();
                        String o3 = generated.get(2).getId();
                        tag.m_128359_("FishermanActiveOrder1", o1);
                        tag.m_128359_("FishermanActiveOrder2", o2);
                        tag.m_128359_("FishermanActiveOrder3", o3);

                        world.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(), 
                            SoundEvents.f_11940_, SoundSource.PLAYERS, 0.8f, 1.2f);

                        // Reabre o menu para o jogador já com os novos pedidos atualizados na GUI
                        ModMessages.sendToPlayer(new S2COpenFishermanScreenPacket(pkt.villagerId, o1, o2, o3, doneToday, rerollCount), player);
                    }
                }
            }
        });
        ctx.setPacketHandled(true);
    }

    /**
     * Adds up the counts of matching stacks in f_35974_. An amount of 0 is always met.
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
     * Takes from matching stacks in list order. A stack that covers the rest is reduced and the
     * loop stops. Otherwise the stack is emptied and its size is subtracted, e.g. 5 needed from
     * stacks of 3 and 4 leaves 0 and 2.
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
}
