package com.cylavik.core.network.packet;

import com.cylavik.core.client.ClientAccess;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CShowLootPacket {

    private final List<ItemStack> loot;

    public S2CShowLootPacket(List<ItemStack> loot) {
        this.loot = loot;
    }

    /**
     * The count comes first, then each stack with its NBT, so enchanted books arrive intact.
     */
    public S2CShowLootPacket(FriendlyByteBuf buf) {
        int size = buf.readInt();
        this.loot = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            this.loot.add(buf.m_130267_());
        }
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(loot.size());
        for (ItemStack stack : loot) {
            buf.m_130055_(stack);
        }
    }

    public static void handle(S2CShowLootPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Display only: the items are already in the player's inventory. The unlocking screen is
        // only touched on the client main thread, behind the Dist.CLIENT check.
        context.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        ClientAccess.showLootRewards(packet.loot)
                )
        );
        context.setPacketHandled(true);
    }
}
