/*
 * Sends a villager id, three strings and a reroll count to the client so the bounty board screen
 * can open with them. The field constructor is used when sending and toBytes serializes the
 * fields. The buffer constructor rebuilds the packet on arrival in the same order, and handle
 * hands the values to VlBountyBoardScreen.open on the client main thread.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.client.screen.VlBountyBoardScreen;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2COpenBountyBoardScreenPacket {

    private final int    villagerId;
    private final String b1, b2, b3;
    private final int    rerollCount;

    public S2COpenBountyBoardScreenPacket(int villagerId, String b1, String b2, String b3, int rerollCount) {
        this.villagerId   = villagerId;
        this.b1           = b1;
        this.b2           = b2;
        this.b3           = b3;
        this.rerollCount  = rerollCount;
    }

    /**
     * Field order must match toBytes exactly: int, three m_130277_ strings, int. Reordering one
     * side shifts every following value.
     */
    public S2COpenBountyBoardScreenPacket(FriendlyByteBuf buf) {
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

    public static void handle(S2COpenBountyBoardScreenPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The screen call is deferred to the main thread via enqueueWork, and DistExecutor limits
        // it to the client distribution so a dedicated server never touches the screen class.
        context.enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                VlBountyBoardScreen.open(
                    packet.villagerId, packet.b1, packet.b2, packet.b3, packet.rerollCount)
            )
        );
        // Set before the queued work executes; handling is considered complete once the work is
        // scheduled.
        context.setPacketHandled(true);
    }
}
