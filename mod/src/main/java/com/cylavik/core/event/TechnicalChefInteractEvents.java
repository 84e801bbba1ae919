package com.cylavik.core.event;

import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.S2COpenTechnicalChefScreenPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.SmokerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cylavik_core", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TechnicalChefInteractEvents {

    /**
     * Khi người chơi đang ngồi xuống (Shift) và chuột phải vào Smoker (Lò Hun Khói),
     * hệ thống sẽ hủy tương tác mặc định và mở Giao diện Lò Hun Khói Chế Tạo thủ công.
     */
    @SubscribeEvent
    public static void onSmokerRightClick(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        BlockPos pos = event.getPos();
        BlockState state = event.getLevel().m_8055_(pos);

        // Kiểm tra xem người chơi có đang ngồi xuống (Shift) và khối bấm là Smoker hay không
        if (player.m_6144_() && state.m_60734_() instanceof SmokerBlock) {
            
            // Kiểm tra xem người chơi có sở hữu nhánh chuyên môn Đầu Bếp Kỹ Thuật không
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                String activeProf = stats.getActiveProfession();
                String activeBranch = stats.getProfessionBranch("CHEF");

                // Chỉ cho phép mở Lò Hun Khói nếu đang dùng nhánh Đầu Bếp Kỹ Thuật
                if ("CHEF".equals(activeProf) && "TECHNICAL_CHEF".equals(activeBranch)) {
                    // Hủy bỏ tương tác mặc định của Minecraft để không bụp ra giao diện lò khói gốc
                    event.setCanceled(true);
                    // Both sides cancel so the vanilla smoker screen never opens. The result is
                    // chosen by side, so each side reports the click as handled.
                    event.setCancellationResult(InteractionResult.m_19078_(player.m_9236_().m_5776_()));

                    // Only the server sends the packet, carrying the clicked position, so the
                    // custom screen opens once. Players who are not sneaking, or who lack the
                    // Technical Chef branch, fall through to the normal smoker.
                    if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
                        // Gửi gói tin mở Giao diện Lò Hun Khói tùy chỉnh sang Client
                        ModMessages.sendToPlayer(new S2COpenTechnicalChefScreenPacket(pos), serverPlayer);
                    }
                }
            });
        }
    }
}
