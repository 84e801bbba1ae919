/*
 * Makes a sneaking interaction with a villager whose profession is f_35597_ cancel the normal
 * interaction. On the server, it then sends S2COpenShepherdScreenPacket with the villager's
 * m_19879_ to that player.
 */
package com.cylavik.core.event;

import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.S2COpenShepherdScreenPacket;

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
public class ShepherdInteractEvents {

    @SubscribeEvent
    public static void onShepherdInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        Entity target = event.getTarget();

        if (player.m_6144_() && target instanceof Villager villager) {
            VillagerProfession profession = villager.m_7141_().m_35571_();
            
            if (profession == VillagerProfession.f_35597_) {
                event.setCanceled(true);
                // The event is cancelled on both sides so normal villager handling does not run;
                // the result comes from m_19078_ with the client flag.
                event.setCancellationResult(InteractionResult.m_19078_(player.m_9236_().m_5776_()));
                
                if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
                    // The packet is sent only from the server to the interacting ServerPlayer.
                    ModMessages.sendToPlayer(new S2COpenShepherdScreenPacket(villager.m_19879_()), serverPlayer);
                }
            }
        }
    }
}
