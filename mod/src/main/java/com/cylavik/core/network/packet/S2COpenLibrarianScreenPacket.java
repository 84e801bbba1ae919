/*
 * Sends a villager id, one profession string and a job level to the client to open the librarian
 * respec screen. toBytes writes int, string, int and the buffer constructor reads the same
 * sequence back. handle forwards the three values to VlLibrarianRespecScreen.open on the client
 * main thread.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.client.screen.VlLibrarianRespecScreen;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2COpenLibrarianScreenPacket {

    private final int villagerId;
    private final String activeProfession;
    private final int jobLevel;

    public S2COpenLibrarianScreenPacket(int villagerId, String activeProfession, int jobLevel) {
        this.villagerId = villagerId;
        this.activeProfession = activeProfession;
        this.jobLevel = jobLevel;
    }

    /**
     * Order must stay int, m_130277_ string, int to match toBytes; a mismatch misreads the job
     * level.
     */
    public S2COpenLibrarianScreenPacket(FriendlyByteBuf buf) {
        this.villagerId = buf.readInt();
        this.activeProfession = buf.m_130277_();
        this.jobLevel = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(villagerId);
        buf.m_130070_(activeProfession);
        buf.writeInt(jobLevel);
    }

    public static void handle(S2COpenLibrarianScreenPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork moves the call to the main thread, and DistExecutor runs it only on the
        // client.
        context.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        VlLibrarianRespecScreen.open(packet.villagerId, packet.activeProfession, packet.jobLevel)
                )
        );
        context.setPacketHandled(true);
    }
}
