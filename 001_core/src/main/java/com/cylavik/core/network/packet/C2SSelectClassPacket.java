package com.cylavik.core.network.packet;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.capability.PlayerStatsProvider;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2SSelectClassPacket {
    private final String className;
    private static final List<String> ALLOWED_PROFESSIONS = Arrays.asList(
            "BLACKSMITH", "CHEF", "FARMER", "MINER", "FISHERMAN", "ALCHEMIST");

    public C2SSelectClassPacket(String className) {
        this.className = className;
    }

    public C2SSelectClassPacket(FriendlyByteBuf buf) {
        this.className = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(this.className);
    }

    public static void handle(C2SSelectClassPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(capability -> {
                    PlayerStats cap = (PlayerStats) capability;
                    String requested = packet.className.toUpperCase();
                    if (ALLOWED_PROFESSIONS.contains(requested)) {
                        // Verify and consume profession_book in the inventory!
                        boolean hasBook = false;
                        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                            net.minecraft.world.item.ItemStack stackInSlot = player.m_150109_().m_8020_(i);
                            if (stackInSlot.m_150930_(com.cylavik.core.init.ModItems.PROFESSION_BOOK.get())) {
                                stackInSlot.m_41774_(1);
                                hasBook = true;
                                break;
                            }
                        }

                        if (hasBook) {
                            cap.changeProfession(requested);
                            cap.applyAttributes(player);

                            // Show the HUD title sequence after book consumption
                            String profName = "";
                            int profColor = 0xFFFFFFFF;
                            switch (requested) {
                                case "BLACKSMITH":
                                    profName = "Blacksmith";
                                    profColor = 0xFFB0BEC5;
                                    break;
                                case "CHEF":
                                    profName = "Chef";
                                    profColor = 0xFFFFB300;
                                    break;
                                case "FARMER":
                                    profName = "Farmer";
                                    profColor = 0xFF81C784;
                                    break;
                                case "MINER":
                                    profName = "Miner";
                                    profColor = 0xFFFF8A65;
                                    break;
                                case "FISHERMAN":
                                    profName = "Fisherman";
                                    profColor = 0xFF4FC3F7;
                                    break;
                                case "ALCHEMIST":
                                    profName = "Alchemist";
                                    profColor = 0xFFE040FB;
                                    break;
                            }

                            if (!profName.isEmpty()) {
                                // 1. Set animation timings: (10 ticks fade-in, 50 ticks stay, 20 ticks fade-out)
                                player.f_8906_.m_9829_(
                                        new net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket(10,
                                                50, 20));

                                // 2. Set Main Title: "Welcome <User>"
                                player.f_8906_.m_9829_(
                                        new net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket(
                                                net.minecraft.network.chat.Component
                                                        .m_237113_("Welcome " + player.m_6302_())
                                                        .m_130948_(net.minecraft.network.chat.Style.f_131099_
                                                                .m_178520_(profColor))));

                                // 3. Set Subtitle: "to <Profession>'s Guild"
                                player.f_8906_.m_9829_(
                                        new net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket(
                                                net.minecraft.network.chat.Component
                                                        .m_237113_("to " + profName + "'s Guild")
                                                        .m_130948_(net.minecraft.network.chat.Style.f_131099_
                                                                .m_178520_(profColor))));
                            }

                            com.cylavik.core.network.ModMessages.sendToPlayer(
                                    new S2CSyncStatsPacket(cap), player);
                        }
                    }
                });
            }
        });
        context.setPacketHandled(true);
    }
}
