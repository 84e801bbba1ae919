/*
 * Intercepts entity interactions. When m_6144_ holds for the player and the target is a Villager
 * whose profession is f_35590_, it cancels the normal interaction. The server side then sends that
 * player a packet to open the farmer screen.
 */
package com.cylavik.core.event;

import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.S2COpenFarmerScreenPacket;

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
public class FarmerInteractEvents {

    @SubscribeEvent
    // allows crouch interact with farmer villager. opens farmer menu.
    public static void onFarmerInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        Entity target = event.getTarget();

        // Any other case returns without touching the event, so ordinary villager interactions
        // proceed unchanged.
        if (!player.m_6144_() || !(target instanceof Villager villager)) return;
        VillagerProfession profession = villager.m_7141_().m_35571_();

        if (profession == VillagerProfession.f_35590_) {
            // Cancelling on both sides stops the default villager handling from running alongside
            // the custom screen.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.m_19078_(player.m_9236_().m_5776_()));

            // Only the server sends the packet. It carries the villager's m_19879_ value, which
            // identifies which entity the screen is for.
            if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
                ModMessages.sendToPlayer(new S2COpenFarmerScreenPacket(villager.m_19879_()), serverPlayer);
            }
        }
    }
}
