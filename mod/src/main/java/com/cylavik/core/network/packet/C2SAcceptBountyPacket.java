/*
 * Carries a villager entity id and a bounty name from client to server, and on the server turns an
 * offered bounty into a contract item for the sender. The handler runs as queued work, finds the
 * villager in the sender's level and compares the distance value with 36.0. It then parses the
 * name into a BountyOrder and requires that order's id to equal one of the three
 * CartographerActiveBounty keys in the player's persistent data, which the cartographer reroll
 * writes. The contract's NBT copies the order's target, required level, kill goal and rewards,
 * with progress starting at zero.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.init.BountyOrder;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkEvent;

public class C2SAcceptBountyPacket {
    /**
     * Entity id looked up in the sender's level; if the entity is not a Villager, the handler does
     * nothing.
     */
    private final int villagerId;
    /**
     * Name of a BountyOrder constant resolved with valueOf, so it must match the enum constant
     * name exactly.
     */
    private final String bountyId;

    public C2SAcceptBountyPacket(int villagerId, String bountyId) {
        this.villagerId = villagerId;
        this.bountyId = bountyId;
    }

    /**
     * Reads in the order toBytes writes, the int first and then the string; changing one side
     * alone breaks decoding.
     */
    public C2SAcceptBountyPacket(FriendlyByteBuf buf) {
        this.villagerId = buf.readInt();
        this.bountyId = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(villagerId);
        buf.m_130070_(bountyId);
    }

    public static void handle(C2SAcceptBountyPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The lambda runs later on the server's work queue, while setPacketHandled below runs at
        // once, before it.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                ServerLevel level = player.m_284548_();
                Entity entity = level.m_6815_(packet.villagerId);
                if (entity instanceof Villager villager && player.m_20280_(villager) <= 36.0) {
                    try {
                        // An unknown name makes valueOf throw IllegalArgumentException, caught
                        // below, so a bad string gives no item and no sound.
                        BountyOrder order = BountyOrder.valueOf(packet.bountyId);
                        // Only bounties on the player's current board can be accepted; the check
                        // compares getId values, which are what the cartographer reroll stores.
                        if (!isOfferedBounty(player, order.getId())) {
                            return;
                        }

                        // Create the bounty contract item
                        ItemStack contract = new ItemStack(Items.f_42516_, 1);
                        contract.m_41714_(Component.m_237113_("§6§lBounty: " + order.getTargetName() + " Hunter"));
                        
                        // Set display lore
                        CompoundTag display = contract.m_41698_("display");
                        // Each lore line is a text component serialized to JSON and wrapped in a
                        // StringTag.
                        ListTag loreList = new ListTag();
                        loreList.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("§7Target: §f" + order.getTargetName() + " (Lv. " + order.getMinLevel() + "+)"))));
                        // Shows the same starting value as the CylavikBountyProgress tag below,
                        // but the text is a fixed string, so changing the tag later does not
                        // change this line.
                        loreList.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("§7Progress: §e0 / " + order.getTargetKills()))));
                        loreList.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("§dRewards: §e" + order.getRewardCoins() + " Coins §7& §d" + order.getRewardXp() + " XP"))));
                        display.m_128365_("Lore", loreList);

                        // Attach custom tags
                        CompoundTag tag = contract.m_41784_();
                        tag.m_128359_("CylavikBountyID", order.getId());
                        tag.m_128359_("CylavikBountyTarget", order.getEntityType());
                        tag.m_128359_("CylavikBountyTargetName", order.getTargetName());
                        tag.m_128405_("CylavikBountyReqLevel", order.getMinLevel());
                        tag.m_128405_("CylavikBountyProgress", 0);
                        tag.m_128405_("CylavikBountyTargetKills", order.getTargetKills());
                        tag.m_128405_("CylavikBountyRewardCoins", order.getRewardCoins());
                        tag.m_128405_("CylavikBountyRewardXP", order.getRewardXp());

                        // Give contract to player
                        if (!player.m_150109_().m_36054_(contract)) {
                            player.m_36176_(contract, false);
                        }

                        level.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                                SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0f, 1.2f);
                    } catch (IllegalArgumentException e) {
                        // invalid bounty id, ignore
                    }
                }
            }
        });
        context.setPacketHandled(true);
    }

    /**
     * Checks slots 1 to 3 in turn; equals is called on the order's id, so stored values that
     * differ just give false.
     */
    private static boolean isOfferedBounty(ServerPlayer player, String id) {
        CompoundTag persist = player.getPersistentData();
        return id.equals(persist.m_128461_("CartographerActiveBounty1"))
                || id.equals(persist.m_128461_("CartographerActiveBounty2"))
                || id.equals(persist.m_128461_("CartographerActiveBounty3"));
    }
}
