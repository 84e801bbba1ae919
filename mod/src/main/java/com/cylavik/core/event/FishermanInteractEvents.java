/*
 * Handles a player interacting with a villager whose profession is VillagerProfession.f_35591_
 * while m_6144_ holds. The default interaction is cancelled, and for a ServerPlayer a daily set of
 * three order ids is read from the player's persistent data, or freshly dealt into it. The ids and
 * the stored completed and reroll counters then go to that player in one
 * S2COpenFishermanScreenPacket, together with the villager's m_19879_ value. This handler only
 * resets and reads the counters and never increments them.
 */
package com.cylavik.core.event;

import com.cylavik.core.init.FishermanOrder;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.S2COpenFishermanScreenPacket;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cylavik_core", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class FishermanInteractEvents {

    @SubscribeEvent
    public static void onFishermanInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        Entity target = event.getTarget();

        if (player.m_6144_() && target instanceof Villager villager) {
            VillagerProfession profession = villager.m_7141_().m_35571_();
            if (profession == VillagerProfession.f_35591_) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.m_19078_(player.m_9236_().m_5776_()));

                if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
                    CompoundTag persist = player.getPersistentData();
                    // Integer division groups the m_46467_ value into days of 24000: 50000 gives
                    // day 2, 71999 is still day 2 and 72000 is day 3.
                    int currentDay = (int) (player.m_9236_().m_46467_() / 24000L);
                    
                    int lastDay = persist.m_128451_("FishermanLastDay");
                    int completedToday = persist.m_128451_("FishermanCompletedToday");
                    int rerollCount = persist.m_128451_("FishermanRerollCount");

                    String o1 = persist.m_128461_("FishermanActiveOrder1");
                    String o2 = persist.m_128461_("FishermanActiveOrder2");
                    String o3 = persist.m_128461_("FishermanActiveOrder3");

                    // Reset daily quotas if it is a new day or we haven't assigned any orders yet
                    if (currentDay > lastDay || o1.isEmpty()) {
                        // A reset happens only when the day number grows or the first order is
                        // empty. With lastDay 5, day 5 keeps the stored orders, day 6 deals new
                        // ones, and a smaller day such as 3 also keeps them.
                        completedToday = 0;
                        rerollCount = 0;
                        
                        // Deal 3 random orders
                        List<FishermanOrder> newOrders = FishermanOrder.getRandomOrders(player.m_217043_());
                        // getRandomOrders must return at least three orders, because indices 0 to
                        // 2 are read without a size check and fewer would throw before anything is
                        // saved.
                        o1 = newOrders.get(0).getId();
                        o2 = newOrders.get(1).getId();
                        o3 = newOrders.get(2).getId();
                        
                        // Saving the day and the zeroed counters with the orders means a later
                        // interaction on the same day skips this branch and gets the same three
                        // ids again.
                        persist.m_128405_("FishermanLastDay", currentDay);
                        persist.m_128405_("FishermanCompletedToday", 0);
                        persist.m_128405_("FishermanRerollCount", 0);
                        persist.m_128359_("FishermanActiveOrder1", o1);
                        persist.m_128359_("FishermanActiveOrder2", o2);
                        persist.m_128359_("FishermanActiveOrder3", o3);
                    }

                    // Send the orders and daily progress to the client
                    ModMessages.sendToPlayer(
                            new S2COpenFishermanScreenPacket(
                                    villager.m_19879_(),
                                    o1,
                                    o2,
                                    o3,
                                    completedToday,
                                    rerollCount
                            ),
                            serverPlayer
                    );
                }
            }
        }
    }
}
