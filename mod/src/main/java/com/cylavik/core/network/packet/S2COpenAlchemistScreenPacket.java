/*
 * Carries a villager id, three strings and a reroll count from server to client and opens the
 * alchemist blessing screen with them. The server builds it with the field constructor and toBytes
 * writes the fields. On the receiving side the buffer constructor reads them back before handle
 * runs, and handle passes them to VlAlchemistBlessingScreen.open on the client's main thread.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.client.screen.VlAlchemistBlessingScreen;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2COpenAlchemistScreenPacket {

    private final int    villagerId;
    private final String b1, b2, b3;
    private final int    rerollCount;

    public S2COpenAlchemistScreenPacket(int villagerId, String b1, String b2, String b3, int rerollCount) {
        this.villagerId   = villagerId;
        this.b1           = b1;
        this.b2           = b2;
        this.b3           = b3;
        this.rerollCount  = rerollCount;
    }

    /**
     * Reads in exactly the order toBytes writes: int, three strings via m_130277_, int. Any change
     * to one side must be mirrored in the other, or every later field is misread.
     */
    public S2COpenAlchemistScreenPacket(FriendlyByteBuf buf) {
        this.villagerId   = buf.readInt();
        this.b1           = buf.m_130277_();
        this.b2           = buf.m_130277_();
        this.b3           = buf.m_130277_();
        this.rerollCount  = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(villagerId);
        buf.m_130070_(b1);
        buf.m_130070_(b2);
        buf.m_130070_(b3);
        buf.writeInt(rerollCount);
    }

    public static void handle(S2COpenAlchemistScreenPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork runs the lambda on the main game thread rather than the network thread.
        // DistExecutor skips it unless running on the client, so the client-only screen class is
        // only reached there.
        context.enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                VlAlchemistBlessingScreen.open(
                    packet.villagerId, packet.b1, packet.b2, packet.b3, packet.rerollCount)
            )
        );
        // Marked handled right away; the queued screen opening may still run later.
        context.setPacketHandled(true);
    }
}
