/*
 * Handles an entity interaction with a villager of profession VillagerProfession.f_35594_ while
 * m_6144_ holds, and cancels the default handling. For a ServerPlayer on the non-m_5776_ side, it
 * sends an S2COpenLibrarianScreenPacket with the villager's m_19879_ value. The packet also
 * carries the player's active profession and that profession's level from the PLAYER_STATS
 * capability.
 */
package com.cylavik.core.event;

import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.S2COpenLibrarianScreenPacket;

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
public class LibrarianInteractEvents {

    @SubscribeEvent
    public static void onLibrarianInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        Entity target = event.getTarget();

        // Must be Shift + Right-Click and interact with a Villager
        if (player.m_6144_() && target instanceof Villager villager) {
            VillagerProfession profession = villager.m_7141_().m_35571_();

            if (profession == VillagerProfession.f_35594_) {
                // Cancel vanilla Minecraft trading screen
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.m_19078_(player.m_9236_().m_5776_()));

                // Open our custom Librarian screen on the client side!
                if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
                    // If the capability is absent, ifPresent skips the lambda, so no packet is
                    // sent although the interaction was already cancelled above.
                    player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                        String activeProf = stats.getActiveProfession();
                        // The level sent belongs to whichever profession is active, not to a fixed
                        // one, so a player with no active profession still gets that lookup's
                        // result.
                        int jobLevel = stats.getProfessionLevel(activeProf);
                        ModMessages.sendToPlayer(new S2COpenLibrarianScreenPacket(villager.m_19879_(), activeProf, jobLevel), serverPlayer);
                    });
                }
            }
        }
    }
}
