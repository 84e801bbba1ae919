/*
 * Carries a block position from server to client so the client opens the enchant master screen
 * there. The sender builds it with the BlockPos constructor and toBytes encodes it. On arrival the
 * buffer constructor decodes it, and handle then schedules the screen.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.client.screen.VlEnchantMasterScreen;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2COpenEnchantMasterScreenPacket {

    /**
     * Handed as-is to VlEnchantMasterScreen.open; nothing here checks what block stands at it.
     */
    private final BlockPos tablePos;

    public S2COpenEnchantMasterScreenPacket(BlockPos tablePos) {
        this.tablePos = tablePos;
    }

    public S2COpenEnchantMasterScreenPacket(FriendlyByteBuf buf) {
        // Must decode the position in the same form toBytes encodes it, or client and server
        // disagree on the coordinates.
        this.tablePos = buf.m_130135_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(tablePos);
    }

    public static void handle(S2COpenEnchantMasterScreenPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The screen class is only reached inside the Dist.CLIENT lambda, on the client main thread.
        context.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        VlEnchantMasterScreen.open(packet.tablePos)
                )
        );
        // Marks the packet handled at once, although the screen opens later when the main thread
        // runs the queued work.
        context.setPacketHandled(true);
    }
}
