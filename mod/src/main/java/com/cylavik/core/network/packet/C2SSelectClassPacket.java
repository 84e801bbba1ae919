/*
 * Handles a client's request to join a profession on the server. handle uppercases the requested
 * name and rejects it unless it is on the fixed whitelist. It then requires and consumes one
 * profession book before changing the profession in the player stats capability and reapplying
 * attributes. A coloured welcome title is sent, and the stats are synced back with
 * S2CSyncStatsPacket so the client sees the new profession.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class C2SSelectClassPacket {
    private final String className;
    /**
     * The only names a client can select; the switch below has a case for each of them.
     */
    private static final List<String> ALLOWED_PROFESSIONS = Arrays.asList("BLACKSMITH", "CHEF", "FARMER", "MINER", "FISHERMAN", "ALCHEMIST", "LUMBERJACK");

    public C2SSelectClassPacket(String className) {
        this.className = className;
    }

    public C2SSelectClassPacket(FriendlyByteBuf buf) {
        // Reads the same single string that toBytes writes.
        this.className = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(this.className);
    }

    public static void handle(C2SSelectClassPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                // If the player has no stats capability, nothing happens and no book is taken.
                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(cap -> {
                    // Uppercasing makes the check case-insensitive: a request for "miner" becomes
                    // "MINER" and passes.
                    String requested = packet.className.toUpperCase();
                    
                    // Strict string whitelist check
                    if (!ALLOWED_PROFESSIONS.contains(requested)) {
                        return;
                    }

                    // Check inventory for Profession Book item
                    boolean hasBook = false;
                    // This runs after the whitelist check, so an invalid name never costs a book.
                    // Only the first matching stack loses one, even when several slots hold books.
                    for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                        ItemStack invStack = player.m_150109_().m_8020_(i);
                        if (invStack.m_150930_(ModItems.PROFESSION_BOOK.get())) {
                            invStack.m_41774_(1); // Consume Profession Book
                            hasBook = true;
                            break;
                        }
                    }

                    // Enforce at least one Profession Book consumed
                    if (!hasBook) {
                        return;
                    }

                    // Perform profession change
                    cap.changeProfession(requested);
                    // Called after changeProfession, so it runs with the newly set profession in
                    // place.
                    cap.applyAttributes(player);

                    // Show a title banner welcoming the player into the chosen class
                    String profName = "";
                    // The white default is only a fallback, since every whitelisted name has a
                    // case that overwrites it.
                    int profColor = 0xFFFFFFFF;
                    switch (requested) {
                        case "BLACKSMITH": profName = "Blacksmith"; profColor = 0xFFB0BEC5; break;
                        case "CHEF": profName = "Chef"; profColor = 0xFFFFB300; break;
                        case "FARMER": profName = "Farmer"; profColor = 0xFF81C784; break;
                        case "MINER": profName = "Miner"; profColor = 0xFFFF8A65; break;
                        case "FISHERMAN": profName = "Fisherman"; profColor = 0xFF4FC3F7; break;
                        case "ALCHEMIST": profName = "Alchemist"; profColor = 0xFFE040FB; break;
                        case "LUMBERJACK": profName = "Lumberjack"; profColor = 0xFF4CAF50; break;
                    }

                    // An unmatched name would leave profName empty and skip the title, while the
                    // stats sync below still happens.
                    if (!profName.isEmpty()) {
                        // The timing values are in ticks: 10 to fade in, 50 to stay and 20 to fade
                        // out. The timing packet is sent first so the title and subtitle after it
                        // use these values.
                        player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 50, 20));
                        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237113_("Welcome " + player.m_6302_()).m_130948_(Style.f_131099_.m_178520_(profColor))));
                        player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(Component.m_237113_("to " + profName + "'s Guild").m_130948_(Style.f_131099_.m_178520_(profColor))));
                    }

                    // Sync updated capability stats back to client
                    ModMessages.sendToPlayer(new S2CSyncStatsPacket(cap), player);
                });
            }
        });
        context.setPacketHandled(true);
    }
}
