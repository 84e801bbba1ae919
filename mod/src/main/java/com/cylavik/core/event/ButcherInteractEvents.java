/*
 * Intercepts a sneaking player's interaction with a villager whose profession is f_35587_ and
 * cancels the default interaction on both sides. On the server it sends an
 * S2COpenButcherScreenPacket that carries only the villager's entity id.
 */
package com.cylavik.core.event;

import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.S2COpenButcherScreenPacket;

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
public class ButcherInteractEvents {

    @SubscribeEvent
    public static void onButcherInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        Entity target = event.getTarget();

        // Shift + Right Click on a Butcher villager
        if (player.m_6144_() && target instanceof Villager villager) {
            VillagerProfession profession = villager.m_7141_().m_35571_();
            if (profession == VillagerProfession.f_35587_) {
                // Cancelling on both sides keeps the default villager interaction from running.
                // Unlike the Alchemist handler, this one reads and writes no player data.
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.m_19078_(player.m_9236_().m_5776_()));

                // The packet is sent only from the side where m_5776_() is false, and only to a
                // ServerPlayer.
                if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
                    ModMessages.sendToPlayer(
                        new S2COpenButcherScreenPacket(
                            villager.m_19879_()
                        ),
                        serverPlayer
                    );
                }
            }
        }
    }
}
