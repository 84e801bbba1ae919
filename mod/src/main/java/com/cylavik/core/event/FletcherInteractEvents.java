/*
 * Handles an entity interaction with a villager of profession VillagerProfession.f_35592_ while
 * m_6144_ holds. It cancels the default handling and, for a ServerPlayer on the non-m_5776_ side,
 * sends an S2COpenFletcherScreenPacket carrying only the villager's m_19879_ value. Console lines
 * trace each stage of the check.
 */
package com.cylavik.core.event;

import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.S2COpenFletcherScreenPacket;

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
public class FletcherInteractEvents {

    @SubscribeEvent
    public static void onFletcherInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        Entity target = event.getTarget();

        // This prints before any filter, so it appears for every EntityInteract event on either
        // side, not only for matching villagers.
        System.out.println("[Cylavik Debug] EntityInteract triggered!");

        // Must be Shift + Right-Click and interact with a Villager
        if (player.m_6144_() && target instanceof Villager villager) {
            VillagerProfession profession = villager.m_7141_().m_35571_();
            System.out.println("[Cylavik Debug] Target is Villager! Profession: " + profession.toString());
            
            if (profession == VillagerProfession.f_35592_) {
                System.out.println("[Cylavik Debug] Profession matches Fletcher! Canceling vanilla screen...");
                // Cancel vanilla Minecraft trading screen
                event.setCanceled(true);
                // The cancellation result takes the same m_5776_ flag that the send branch below
                // tests.
                event.setCancellationResult(InteractionResult.m_19078_(player.m_9236_().m_5776_()));

                // Open our custom Fletchers screen on the client side!
                if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
                    System.out.println("[Cylavik Debug] Server Side: Sending S2COpenFletcherScreenPacket to player " + player.m_7755_().getString());
                    // Only the villager's m_19879_ value is sent, with no player stats, unlike the
                    // librarian packet.
                    ModMessages.sendToPlayer(new S2COpenFletcherScreenPacket(villager.m_19879_()), serverPlayer);
                }
            }
        }
    }
}
