/*
 * Carries a villager entity id from server to client so the client opens the fletcher screen for
 * it. The int constructor serves the sender and toBytes writes the id. On arrival the buffer
 * constructor reads it back, and handle then queues the screen opening.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.client.screen.VlFletcherScreen;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2COpenFletcherScreenPacket {

    /**
     * Passed as-is to VlFletcherScreen.open; this class never checks that the id refers to an
     * existing entity.
     */
    private final int villagerId;

    public S2COpenFletcherScreenPacket(int villagerId) {
        this.villagerId = villagerId;
    }

    public S2COpenFletcherScreenPacket(FriendlyByteBuf buf) {
        // Must stay in step with toBytes: one int written, one int read.
        this.villagerId = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(villagerId);
    }

    public static void handle(S2COpenFletcherScreenPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The screen class is only reached inside the Dist.CLIENT lambda, on the client main thread.
        context.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        VlFletcherScreen.open(packet.villagerId)
                )
        );
        // Marks the packet handled immediately; the queued screen opening happens afterwards on
        // the main thread.
        context.setPacketHandled(true);
    }
}
