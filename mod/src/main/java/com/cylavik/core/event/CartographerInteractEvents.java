/*
 * Handles a player's interaction with a villager whose profession is VillagerProfession.f_35588_.
 * It cancels the default interaction when player.m_6144_() is true. When m_5776_() is false and
 * the player is a ServerPlayer, it loads the player's three stored bounty ids from persistent
 * data, or rolls new ones. It then sends them with the reroll count and the villager's m_19879_()
 * value in a packet that opens the bounty board screen. The bounties are stored on the player, so
 * every such villager shows the same set until the computed day changes.
 */
package com.cylavik.core.event;

import com.cylavik.core.init.BountyOrder;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.S2COpenBountyBoardScreenPacket;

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
public class CartographerInteractEvents {

    @SubscribeEvent
    public static void onCartographerInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        Entity target = event.getTarget();

        // The handler returns early unless m_6144_() is true and the target is a Villager, so
        // other interactions are left untouched.
        if (!player.m_6144_()) return;
        if (!(target instanceof Villager)) return;

        Villager villager = (Villager) target;
        VillagerProfession profession = villager.m_7141_().m_35571_();

        if (profession == VillagerProfession.f_35588_) {
            // Only villagers of this profession are cancelled, and the cancellation result comes
            // from the same m_5776_() flag that the server branch below tests.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.m_19078_(player.m_9236_().m_5776_()));

            if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
                CompoundTag persist = player.getPersistentData();
                // Integer division by 24000 turns the tick count into a day index; e.g. 50000 /
                // 24000 = 2, so ticks 48000 through 71999 all share day 2.
                int currentDay = (int) (player.m_9236_().m_46467_() / 24000L);
                int lastDay = persist.m_128451_("CartographerLastDay");
                int rerollCount = persist.m_128451_("CartographerRerollCount");
                String b1 = persist.m_128461_("CartographerActiveBounty1");
                String b2 = persist.m_128461_("CartographerActiveBounty2");
                String b3 = persist.m_128461_("CartographerActiveBounty3");

                // Roll fresh bounties on a new day or when none are stored yet
                if (currentDay > lastDay || b1.isEmpty()) {
                    // The local is reset along with the stored value, so the packet below reports
                    // 0 right after a roll.
                    rerollCount = 0;

                    // Indexes 0 to 2 are read without a size check, so getRandomBounties must
                    // return at least three entries.
                    List<BountyOrder> newBounties = BountyOrder.getRandomBounties(player.m_217043_());
                    b1 = newBounties.get(0).getId();
                    b2 = newBounties.get(1).getId();
                    b3 = newBounties.get(2).getId();

                    // Writing back the day and the ids means later interactions on the same day
                    // reuse these three bounties and do not roll again.
                    persist.m_128405_("CartographerLastDay", currentDay);
                    persist.m_128405_("CartographerRerollCount", 0);
                    persist.m_128359_("CartographerActiveBounty1", b1);
                    persist.m_128359_("CartographerActiveBounty2", b2);
                    persist.m_128359_("CartographerActiveBounty3", b3);
                }

                ModMessages.sendToPlayer(new S2COpenBountyBoardScreenPacket(villager.m_19879_(), b1, b2, b3, rerollCount), serverPlayer);
            }
        }
    }
}
