/*
 * Opens a custom Alchemist screen in place of the normal villager interaction when a sneaking
 * player interacts with a villager whose profession is f_35589_. The server rolls three
 * AlchemistBlessing entries and tracks a per-day reroll counter in the player's persistent data.
 * It then sends both to the client in an S2COpenAlchemistScreenPacket keyed by the villager's
 * entity id.
 */
package com.cylavik.core.event;

import com.cylavik.core.init.AlchemistBlessing;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.S2COpenAlchemistScreenPacket;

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
public class AlchemistInteractEvents {

    @SubscribeEvent
    public static void onAlchemistInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        Entity target = event.getTarget();

        // Shift + Right Click on an Alchemist villager
        if (player.m_6144_() && target instanceof Villager villager) {
            VillagerProfession profession = villager.m_7141_().m_35571_();
            if (profession == VillagerProfession.f_35589_) {
                // The event is cancelled on both sides so the default villager interaction is
                // skipped.
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.m_19078_(player.m_9236_().m_5776_()));

                if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
                    CompoundTag persist = player.getPersistentData();
                    // The day index is game time divided by 24000, so 50000 gives day 2. The
                    // counter resets only when this index is greater than the stored day.
                    int currentDay = (int) (player.m_9236_().m_46467_() / 24000L);
                    int lastRerollDay = persist.m_128451_("AlchemistLastRerollDay");
                    int rerollCount = persist.m_128451_("AlchemistRerollCount");

                    if (currentDay > lastRerollDay) {
                        rerollCount = 0;
                        persist.m_128405_("AlchemistLastRerollDay", currentDay);
                        persist.m_128405_("AlchemistRerollCount", 0);
                    }

                    // The three get calls below need getRandomBlessings to return at least three
                    // entries.
                    List<AlchemistBlessing> blessings = AlchemistBlessing.getRandomBlessings(player.m_217043_(), 3);
                    String b1 = blessings.get(0).getId();
                    String b2 = blessings.get(1).getId();
                    String b3 = blessings.get(2).getId();

                    ModMessages.sendToPlayer(
                        new S2COpenAlchemistScreenPacket(
                            villager.m_19879_(), b1, b2, b3, rerollCount
                        ),
                        serverPlayer
                    );
                }
            }
        }
    }
}
