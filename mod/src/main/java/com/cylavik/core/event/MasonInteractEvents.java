/*
 * Handles an entity interaction with a villager of profession VillagerProfession.f_35595_ while
 * m_6144_ holds. It cancels the default handling and, for a ServerPlayer on the non-m_5776_ side,
 * sends an S2COpenMasonScreenPacket carrying only the villager's m_19879_ value.
 */
package com.cylavik.core.event;

import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.S2COpenMasonScreenPacket;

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
public class MasonInteractEvents {

    @SubscribeEvent
    public static void onMasonInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        Entity target = event.getTarget();

        // Must be Shift + Right-Click and interact with a Villager
        if (player.m_6144_() && target instanceof Villager villager) {
            VillagerProfession profession = villager.m_7141_().m_35571_();

            if (profession == VillagerProfession.f_35595_) {
                // Cancel vanilla Minecraft trading screen
                event.setCanceled(true);
                // The result takes the same m_5776_ flag that the send branch below tests.
                event.setCancellationResult(InteractionResult.m_19078_(player.m_9236_().m_5776_()));

                // Open our custom Masons screen on the client side!
                if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
                    // The event is cancelled on both sides, but the packet is sent only here, for
                    // a ServerPlayer.
                    ModMessages.sendToPlayer(new S2COpenMasonScreenPacket(villager.m_19879_()), serverPlayer);
                }
            }
        }
    }
}
