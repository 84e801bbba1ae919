/*
 * Carries a villager entity id from server to client so the client opens the farmer screen for it.
 * The int constructor serves the sender and toBytes encodes it. On arrival the buffer constructor
 * decodes it, and handle then schedules the screen on the main thread.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.client.screen.VlFarmerScreen;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2COpenFarmerScreenPacket {

    /**
     * Handed unchanged to VlFarmerScreen.open; no lookup or validity check of the entity happens
     * in this class.
     */
    private final int villagerId;

    public S2COpenFarmerScreenPacket(int villagerId) {
        this.villagerId = villagerId;
    }

    public S2COpenFarmerScreenPacket(FriendlyByteBuf buf) {
        // Mirrors toBytes: exactly one int is read, matching the one written.
        this.villagerId = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(villagerId);
    }

    public static void handle(S2COpenFarmerScreenPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The screen class is only reached inside the Dist.CLIENT lambda, on the client main thread.
        context.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        VlFarmerScreen.open(packet.villagerId)
                )
        );
        // Executes before the queued work, which enqueueWork only schedules for later.
        context.setPacketHandled(true);
    }
}
