/*
 * Delivers the data for the fisherman market screen from server to client: a villager id, three
 * strings, a count of completions for today and a reroll count. toBytes writes these in a fixed
 * order and the buffer constructor reads them back in that order on arrival. handle then opens
 * VlFishermanMarketScreen with all six values on the client main thread.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.client.screen.VlFishermanMarketScreen;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2COpenFishermanScreenPacket {

    private final int    villagerId;
    private final String o1, o2, o3;
    private final int    completedToday;
    private final int    rerollCount;

    public S2COpenFishermanScreenPacket(
            int villagerId, String o1, String o2, String o3,
            int completedToday, int rerollCount) {
        this.villagerId     = villagerId;
        this.o1             = o1;
        this.o2             = o2;
        this.o3             = o3;
        this.completedToday = completedToday;
        this.rerollCount    = rerollCount;
    }

    /**
     * Mirrors toBytes field for field: int, three strings via m_130277_, then two ints. The two
     * trailing ints are told apart only by position, so swapping them on one side silently
     * exchanges completedToday and rerollCount.
     */
    public S2COpenFishermanScreenPacket(FriendlyByteBuf buf) {
        this.villagerId     = buf.readInt();
        this.o1             = buf.m_130277_();
        this.o2             = buf.m_130277_();
        this.o3             = buf.m_130277_();
        this.completedToday = buf.readInt();
        this.rerollCount    = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(villagerId);
        buf.m_130070_(o1); buf.m_130070_(o2); buf.m_130070_(o3);
        buf.writeInt(completedToday);
        buf.writeInt(rerollCount);
    }

    public static void handle(S2COpenFishermanScreenPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Deferred to the main thread through enqueueWork; DistExecutor runs it only on the
        // client, keeping the client screen class off a dedicated server.
        context.enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                VlFishermanMarketScreen.open(
                    packet.villagerId, packet.o1, packet.o2, packet.o3,
                    packet.completedToday, packet.rerollCount)
            )
        );
        // Marked handled as soon as the work is queued.
        context.setPacketHandled(true);
    }
}
