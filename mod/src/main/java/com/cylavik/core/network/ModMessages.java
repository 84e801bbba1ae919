/*
 * Builds one Forge SimpleChannel and binds each packet class to a numeric discriminator, a
 * decoder, an encoder and a handler that runs on the main thread. register must run before
 * sendToServer or sendToPlayer, because both helpers go through the static INSTANCE that register
 * assigns. Discriminators come from a counter that increases in registration order, so the order
 * of the messageBuilder calls is part of the wire format both sides must agree on. Server-bound
 * messages (PLAY_TO_SERVER) and client-bound messages (PLAY_TO_CLIENT) share that one ID sequence.
 */
package com.cylavik.core.network;

import com.cylavik.core.network.packet.C2SAcceptBountyPacket;
import com.cylavik.core.network.packet.C2SAlchemistBuyBlessingPacket;
import com.cylavik.core.network.packet.C2SAlchemistRerollPacket;
import com.cylavik.core.network.packet.C2SButcherPurifyPacket;
import com.cylavik.core.network.packet.C2SCartographerRerollPacket;
import com.cylavik.core.network.packet.C2SClaimBountyPacket;
import com.cylavik.core.network.packet.C2SConfirmAllocationPacket;
import com.cylavik.core.network.packet.C2SEnchantMasterApplyPacket;
import com.cylavik.core.network.packet.C2SFarmerCraftPacket;
import com.cylavik.core.network.packet.C2SFishermanDeliverOrderPacket;
import com.cylavik.core.network.packet.C2SFishermanRerollPacket;
import com.cylavik.core.network.packet.C2SFletcherCraftPacket;
import com.cylavik.core.network.packet.C2SLeatherworkerDyePacket;
import com.cylavik.core.network.packet.C2SLibrarianRespecPacket;
import com.cylavik.core.network.packet.C2SMasonCarvePacket;
import com.cylavik.core.network.packet.C2SOpenTreasureChestPacket;
import com.cylavik.core.network.packet.C2SRefineItemPacket;
import com.cylavik.core.network.packet.C2SSelectBranchPacket;
import com.cylavik.core.network.packet.C2SSelectClassPacket;
import com.cylavik.core.network.packet.C2SShepherdWeavePacket;
import com.cylavik.core.network.packet.C2STechnicalChefCraftPacket;
import com.cylavik.core.network.packet.S2COpenAlchemistScreenPacket;
import com.cylavik.core.network.packet.S2COpenBountyBoardScreenPacket;
import com.cylavik.core.network.packet.S2COpenButcherScreenPacket;
import com.cylavik.core.network.packet.S2COpenEnchantMasterScreenPacket;
import com.cylavik.core.network.packet.S2COpenFarmerScreenPacket;
import com.cylavik.core.network.packet.S2COpenFishermanScreenPacket;
import com.cylavik.core.network.packet.S2COpenFletcherScreenPacket;
import com.cylavik.core.network.packet.S2COpenLeatherworkerScreenPacket;
import com.cylavik.core.network.packet.S2COpenLibrarianScreenPacket;
import com.cylavik.core.network.packet.S2COpenMasonScreenPacket;
import com.cylavik.core.network.packet.S2COpenShepherdScreenPacket;
import com.cylavik.core.network.packet.S2COpenTechnicalChefScreenPacket;
import com.cylavik.core.network.packet.S2CShowLootPacket;
import com.cylavik.core.network.packet.S2CSyncStatsPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Registers every packet on the single "cylavik_core:messages" channel and offers send helpers
 * for both directions; both sides of a connection must run the same registration code.
 */
public class ModMessages {
    /**
     * Null until register runs, so calling either send helper earlier throws a
     * NullPointerException.
     */
    private static SimpleChannel INSTANCE;

    /**
     * Shared source of discriminators for every message below, and register never resets it. A
     * second call to register would therefore start numbering at 35 instead of 0.
     */
    private static int packetId = 0;
    /**
     * Post-increment hands out the current value and then bumps it, so the first call returns 0,
     * the second 1, and so on, with no gaps and no repeats.
     */
    private static int id() {
        return packetId++;
    }

    /**
     * Each messageBuilder call takes the next id(), so inserting, removing or reordering a block
     * shifts the IDs of every block after it. Appending new messages at the end keeps the existing
     * numbers stable.
     */
    public static void register() {
        // The protocol string is "1.0", but both accepted-version predicates return true for every
        // string. The version check therefore never refuses a remote side, whatever version it
        // reports.
        net.minecraftforge.network.simple.SimpleChannel net = NetworkRegistry.ChannelBuilder
                .named(new ResourceLocation("cylavik_core", "messages"))
                .networkProtocolVersion(() -> "1.0")
                .clientAcceptedVersions(s -> true)
                .serverAcceptedVersions(s -> true)
                .simpleChannel();

        // Stored before any message is added, so INSTANCE refers to the same channel object that
        // the registrations below configure.
        INSTANCE = net;

        // Gets ID 0. The decoder is a constructor reference that builds the packet from the
        // incoming buffer, and toBytes is the matching writer. consumerMainThread queues handle
        // onto the receiving side's main thread rather than running it on the network thread, so
        // the handler can touch game state directly.
        net.messageBuilder(S2CSyncStatsPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(S2CSyncStatsPacket::new)
                .encoder(S2CSyncStatsPacket::toBytes)
                .consumerMainThread(S2CSyncStatsPacket::handle)
                .add();

        // Gets ID 1 and is the first server-bound message. Its PLAY_TO_SERVER flag tells Forge
        // which direction the message may travel, and Forge checks that flag when the message
        // arrives.
        net.messageBuilder(C2SConfirmAllocationPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SConfirmAllocationPacket::new)
                .encoder(C2SConfirmAllocationPacket::toBytes)
                .consumerMainThread(C2SConfirmAllocationPacket::handle)
                .add();

        // ID 2; the registration shape is the same as above, only the class and direction change.
        net.messageBuilder(C2SSelectClassPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SSelectClassPacket::new)
                .encoder(C2SSelectClassPacket::toBytes)
                .consumerMainThread(C2SSelectClassPacket::handle)
                .add();

        // ID 3.
        net.messageBuilder(C2SSelectBranchPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SSelectBranchPacket::new)
                .encoder(C2SSelectBranchPacket::toBytes)
                .consumerMainThread(C2SSelectBranchPacket::handle)
                .add();

        // ID 4.
        net.messageBuilder(C2SRefineItemPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SRefineItemPacket::new)
                .encoder(C2SRefineItemPacket::toBytes)
                .consumerMainThread(C2SRefineItemPacket::handle)
                .add();

        // ID 5; this is a server-bound request whose client-bound counterpart is registered next
        // as ID 6.
        net.messageBuilder(C2SOpenTreasureChestPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SOpenTreasureChestPacket::new)
                .encoder(C2SOpenTreasureChestPacket::toBytes)
                .consumerMainThread(C2SOpenTreasureChestPacket::handle)
                .add();

        // ID 6, sent from server to client.
        net.messageBuilder(S2CShowLootPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(S2CShowLootPacket::new)
                .encoder(S2CShowLootPacket::toBytes)
                .consumerMainThread(S2CShowLootPacket::handle)
                .add();

        // ID 7. From here on most blocks come as a client-bound screen-opening message followed by
        // the server-bound action messages for that screen, here IDs 8 and 9.
        net.messageBuilder(S2COpenAlchemistScreenPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(S2COpenAlchemistScreenPacket::new)
                .encoder(S2COpenAlchemistScreenPacket::toBytes)
                .consumerMainThread(S2COpenAlchemistScreenPacket::handle)
                .add();

        // ID 8.
        net.messageBuilder(C2SAlchemistBuyBlessingPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SAlchemistBuyBlessingPacket::new)
                .encoder(C2SAlchemistBuyBlessingPacket::toBytes)
                .consumerMainThread(C2SAlchemistBuyBlessingPacket::handle)
                .add();

        // ID 9.
        net.messageBuilder(C2SAlchemistRerollPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SAlchemistRerollPacket::new)
                .encoder(C2SAlchemistRerollPacket::toBytes)
                .consumerMainThread(C2SAlchemistRerollPacket::handle)
                .add();

        // ID 10, followed by its one server-bound action at ID 11.
        net.messageBuilder(S2COpenLibrarianScreenPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(S2COpenLibrarianScreenPacket::new)
                .encoder(S2COpenLibrarianScreenPacket::toBytes)
                .consumerMainThread(S2COpenLibrarianScreenPacket::handle)
                .add();

        // ID 11.
        net.messageBuilder(C2SLibrarianRespecPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SLibrarianRespecPacket::new)
                .encoder(C2SLibrarianRespecPacket::toBytes)
                .consumerMainThread(C2SLibrarianRespecPacket::handle)
                .add();

        // ID 12; its two server-bound actions follow at IDs 13 and 14.
        net.messageBuilder(S2COpenFishermanScreenPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(S2COpenFishermanScreenPacket::new)
                .encoder(S2COpenFishermanScreenPacket::toBytes)
                .consumerMainThread(S2COpenFishermanScreenPacket::handle)
                .add();

        // ID 13.
        net.messageBuilder(C2SFishermanDeliverOrderPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SFishermanDeliverOrderPacket::new)
                .encoder(C2SFishermanDeliverOrderPacket::toBytes)
                .consumerMainThread(C2SFishermanDeliverOrderPacket::handle)
                .add();

        // ID 14.
        net.messageBuilder(C2SFishermanRerollPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SFishermanRerollPacket::new)
                .encoder(C2SFishermanRerollPacket::toBytes)
                .consumerMainThread(C2SFishermanRerollPacket::handle)
                .add();

        // ID 15; the accept and claim messages that follow take IDs 16 and 17.
        net.messageBuilder(S2COpenBountyBoardScreenPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(S2COpenBountyBoardScreenPacket::new)
                .encoder(S2COpenBountyBoardScreenPacket::toBytes)
                .consumerMainThread(S2COpenBountyBoardScreenPacket::handle)
                .add();

        // ID 16.
        net.messageBuilder(C2SAcceptBountyPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SAcceptBountyPacket::new)
                .encoder(C2SAcceptBountyPacket::toBytes)
                .consumerMainThread(C2SAcceptBountyPacket::handle)
                .add();

        // ID 17.
        net.messageBuilder(C2SClaimBountyPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SClaimBountyPacket::new)
                .encoder(C2SClaimBountyPacket::toBytes)
                .consumerMainThread(C2SClaimBountyPacket::handle)
                .add();

        // ID 18. No client-bound screen message sits directly before this one; it is the only
        // server-bound message registered here without one.
        net.messageBuilder(C2SCartographerRerollPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SCartographerRerollPacket::new)
                .encoder(C2SCartographerRerollPacket::toBytes)
                .consumerMainThread(C2SCartographerRerollPacket::handle)
                .add();

        // ID 19; the apply message that follows is ID 20.
        net.messageBuilder(S2COpenEnchantMasterScreenPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(S2COpenEnchantMasterScreenPacket::new)
                .encoder(S2COpenEnchantMasterScreenPacket::toBytes)
                .consumerMainThread(S2COpenEnchantMasterScreenPacket::handle)
                .add();

        // ID 20.
        net.messageBuilder(C2SEnchantMasterApplyPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SEnchantMasterApplyPacket::new)
                .encoder(C2SEnchantMasterApplyPacket::toBytes)
                .consumerMainThread(C2SEnchantMasterApplyPacket::handle)
                .add();

        // ID 21.
        net.messageBuilder(S2COpenTechnicalChefScreenPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(S2COpenTechnicalChefScreenPacket::new)
                .encoder(S2COpenTechnicalChefScreenPacket::toBytes)
                .consumerMainThread(S2COpenTechnicalChefScreenPacket::handle)
                .add();

        // ID 22.
        net.messageBuilder(C2STechnicalChefCraftPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2STechnicalChefCraftPacket::new)
                .encoder(C2STechnicalChefCraftPacket::toBytes)
                .consumerMainThread(C2STechnicalChefCraftPacket::handle)
                .add();

        // ID 23.
        net.messageBuilder(S2COpenFletcherScreenPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(S2COpenFletcherScreenPacket::new)
                .encoder(S2COpenFletcherScreenPacket::toBytes)
                .consumerMainThread(S2COpenFletcherScreenPacket::handle)
                .add();

        // ID 24.
        net.messageBuilder(C2SFletcherCraftPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SFletcherCraftPacket::new)
                .encoder(C2SFletcherCraftPacket::toBytes)
                .consumerMainThread(C2SFletcherCraftPacket::handle)
                .add();

        // ID 25.
        net.messageBuilder(S2COpenFarmerScreenPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(S2COpenFarmerScreenPacket::new)
                .encoder(S2COpenFarmerScreenPacket::toBytes)
                .consumerMainThread(S2COpenFarmerScreenPacket::handle)
                .add();

        // ID 26.
        net.messageBuilder(C2SFarmerCraftPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SFarmerCraftPacket::new)
                .encoder(C2SFarmerCraftPacket::toBytes)
                .consumerMainThread(C2SFarmerCraftPacket::handle)
                .add();

        // ID 27.
        net.messageBuilder(S2COpenMasonScreenPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(S2COpenMasonScreenPacket::new)
                .encoder(S2COpenMasonScreenPacket::toBytes)
                .consumerMainThread(S2COpenMasonScreenPacket::handle)
                .add();

        // ID 28.
        net.messageBuilder(C2SMasonCarvePacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SMasonCarvePacket::new)
                .encoder(C2SMasonCarvePacket::toBytes)
                .consumerMainThread(C2SMasonCarvePacket::handle)
                .add();

        // ID 29.
        net.messageBuilder(S2COpenShepherdScreenPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(S2COpenShepherdScreenPacket::new)
                .encoder(S2COpenShepherdScreenPacket::toBytes)
                .consumerMainThread(S2COpenShepherdScreenPacket::handle)
                .add();

        // ID 30.
        net.messageBuilder(C2SShepherdWeavePacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SShepherdWeavePacket::new)
                .encoder(C2SShepherdWeavePacket::toBytes)
                .consumerMainThread(C2SShepherdWeavePacket::handle)
                .add();

        // ID 31.
        net.messageBuilder(S2COpenLeatherworkerScreenPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(S2COpenLeatherworkerScreenPacket::new)
                .encoder(S2COpenLeatherworkerScreenPacket::toBytes)
                .consumerMainThread(S2COpenLeatherworkerScreenPacket::handle)
                .add();

        // ID 32.
        net.messageBuilder(C2SLeatherworkerDyePacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SLeatherworkerDyePacket::new)
                .encoder(C2SLeatherworkerDyePacket::toBytes)
                .consumerMainThread(C2SLeatherworkerDyePacket::handle)
                .add();

        // ID 33.
        net.messageBuilder(S2COpenButcherScreenPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(S2COpenButcherScreenPacket::new)
                .encoder(S2COpenButcherScreenPacket::toBytes)
                .consumerMainThread(S2COpenButcherScreenPacket::handle)
                .add();

        // ID 34 and the last one registered, so a new message added after this block would get ID
        // 35. That leaves all earlier numbers unchanged.
        net.messageBuilder(C2SButcherPurifyPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SButcherPurifyPacket::new)
                .encoder(C2SButcherPurifyPacket::toBytes)
                .consumerMainThread(C2SButcherPurifyPacket::handle)
                .add();
    }

    /**
     * For use on the client. The MSG type is not checked at compile time, so the message's class
     * must be one of the server-bound classes registered above for the channel to encode it.
     */
    public static <MSG> void sendToServer(MSG message) {
        // SimpleChannel.sendToServer writes the message to the client's own connection to the
        // server it is playing on.
        INSTANCE.sendToServer(message);
    }

    /**
     * For use on the server. This sends one message to a single player rather than broadcasting
     * it.
     */
    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        // PacketDistributor.PLAYER picks the connection of the player that the supplier returns.
        // The lambda captures the argument, so the message goes only to that player.
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
