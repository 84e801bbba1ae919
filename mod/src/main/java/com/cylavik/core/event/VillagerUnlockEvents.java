/*
 * Takes over a player's right-click on a villager when the m_6144_ check holds and the villager
 * has one of three professions. In that case the normal interaction is cancelled and, where
 * m_5776_ is true, a custom unlocking screen opens for that villager's entity id.
 */
package com.cylavik.core.event;

import com.cylavik.core.client.ClientAccess;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;

/**
 * With no bus given, this subscribes on the Forge event bus.
 */
@Mod.EventBusSubscriber(modid = "cylavik_core")
public class VillagerUnlockEvents {

    @SubscribeEvent
    public static void onVillagerInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        Level level = event.getLevel();

        // 1. เช็กว่าผู้เล่นกำลังย่อตัว (Sneaking) อยู่หรือไม่
        // 2. เช็กว่าที่คลิก คือ Villager หรือไม่
        if (player.m_6144_() && event.getTarget() instanceof Villager villager) {
            VillagerProfession profession = villager.m_7141_().m_35571_();
            // 3. เช็กว่าเป็นหนึ่งในอาชีพที่ปลดล็อกได้
            if (profession == VillagerProfession.f_35586_ ||
                profession == VillagerProfession.f_35598_ ||
                profession == VillagerProfession.f_35599_) {
                
                // ยกเลิกการเปิดเทรดชาวบ้านปกติ
                event.setCanceled(true);
                // The cancel comes before the side check, so it applies wherever this handler
                // runs, not only where the screen opens.
                event.setCancellationResult(InteractionResult.SUCCESS);

                // เปิด GUI ฝั่ง Client
                int villagerId = villager.m_19879_();
                // The entity id is copied into an int beforehand, so only that number is captured
                // by the client-side lambda.
                if (level.m_5776_()) {
                    // The nested supplier means ClientAccess is only touched when running on the
                    // client dist.
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                        ClientAccess.openUnlockingScreen(villagerId);
                    });
                }
            }
        }
    }
}
