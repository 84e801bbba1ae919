/*
 * Carries a block position from server to client so the client opens the technical chef screen for
 * it. The sender builds it from a BlockPos and toBytes encodes it. On arrival the buffer
 * constructor decodes the position, and handle then queues the screen on the client main thread.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.client.screen.VlTechnicalChefScreen;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2COpenTechnicalChefScreenPacket {

    /**
     * Passed unchanged to VlTechnicalChefScreen.open; nothing here checks which block is at this
     * position.
     */
    private final BlockPos smokerPos;

    public S2COpenTechnicalChefScreenPacket(BlockPos smokerPos) {
        this.smokerPos = smokerPos;
    }

    public S2COpenTechnicalChefScreenPacket(FriendlyByteBuf buf) {
        // Must decode the position in the same form toBytes encodes it, or the client gets
        // different coordinates from the ones the server sent.
        this.smokerPos = buf.m_130135_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(smokerPos);
    }

    public static void handle(S2COpenTechnicalChefScreenPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The screen class is only reached inside the Dist.CLIENT lambda, on the client main thread.
        context.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        VlTechnicalChefScreen.open(packet.smokerPos)
                )
        );
        // Marks the packet handled immediately; the queued screen opening runs afterwards on the
        // main thread.
        context.setPacketHandled(true);
    }
}
