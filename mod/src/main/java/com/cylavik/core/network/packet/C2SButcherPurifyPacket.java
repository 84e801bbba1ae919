/*
 * Converts a requested number of one item kind into as many output items marked with a
 * PurifiedMeat flag, charging a fixed 5 of either of two fuel item kinds and granting BUTCHER
 * profession XP. The queued server-side handler checks the villager and the distance value, then
 * checks both the input count and the fuel count before consuming anything. The output stack gets
 * a custom name, two lore lines and the flag, goes to the player's inventory, and two sounds and a
 * particle burst follow.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.capability.PlayerStatsProvider;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkEvent;

public class C2SButcherPurifyPacket {
    private final int villagerId;
    /**
     * Number of input items converted and of output items produced; the handler rejects 0 and
     * negative values.
     */
    private final int quantity;

    public C2SButcherPurifyPacket(int villagerId, int quantity) {
        this.villagerId = villagerId;
        this.quantity = quantity;
    }

    public C2SButcherPurifyPacket(FriendlyByteBuf buf) {
        this.villagerId = buf.readInt();
        this.quantity = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(villagerId);
        buf.writeInt(quantity);
    }

    public static void handle(C2SButcherPurifyPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                ServerLevel level = player.m_284548_();
                Entity entity = level.m_6815_(packet.villagerId);
                if (entity instanceof Villager villager && player.m_20280_(villager) <= 36.0) {
                    // Fixed fuel charge per request, whatever the quantity: converting 1 item or
                    // 64 costs the same 5.
                    int coalCost = 5;

                    // Both checks run before either consume call, so a player short on fuel keeps
                    // the input items.
                    if (packet.quantity > 0 && hasRequiredItem(player, Items.f_42583_, packet.quantity) && hasRequiredCoal(player, coalCost)) {
                        consumeItem(player, Items.f_42583_, packet.quantity);
                        consumeCoal(player, coalCost);

                        // One output item for each input item consumed.
                        ItemStack purifiedMeat = new ItemStack(Items.f_42580_, packet.quantity);
                        CompoundTag nbt = purifiedMeat.m_41784_();
                        nbt.m_128379_("PurifiedMeat", true);
                        purifiedMeat.m_41714_(Component.m_237113_("§6§lPurified Meat Jerky"));

                        // The later write under "display" puts this compound back into nbt, so the
                        // Lore list is attached even if the compound read here was not already
                        // held in the tag.
                        CompoundTag display = nbt.m_128469_("display");
                        ListTag lore = new ListTag();
                        // Lore lines are hand-written JSON text with italic turned off.
                        lore.add(StringTag.m_129297_("{\"text\":\"§7[Butcher Guild Purified]\",\"italic\":false}"));
                        lore.add(StringTag.m_129297_("{\"text\":\"§8Safe to eat, cured and smoked.\",\"italic\":false}"));
                        display.m_128365_("Lore", lore);
                        nbt.m_128365_("display", display);

                        // If this inventory call returns false, the stack goes to the second call
                        // instead of being discarded.
                        if (!player.m_150109_().m_36054_(purifiedMeat)) {
                            player.m_36176_(purifiedMeat, false);
                        }

                        // XP equals quantity, one per item: 16 items give 16. Without the
                        // capability no XP is granted, but the items have already been exchanged.
                        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent((cap) -> {
                            cap.addProfessionXP(player, "BUTCHER", 1 * packet.quantity);
                        });

                        level.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                                SoundEvents.f_12472_, SoundSource.PLAYERS, 0.8f, 1.2f);
                        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                SoundEvents.f_11871_, SoundSource.PLAYERS, 0.5f, 1.0f);
                        level.m_8767_(ParticleTypes.f_123748_, villager.m_20185_(), villager.m_20186_() + 1.2, villager.m_20189_(),
                                10, 0.4, 0.4, 0.4, 0.05);
                    }
                }
            }
        });
        context.setPacketHandled(true);
    }

    /**
     * Totals every stack matching item across the f_35974_ list.
     */
    private static boolean hasRequiredItem(Player player, Item item, int amount) {
        int count = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) {
                count += stack.m_41613_();
            }
        }
        return count >= amount;
    }

    /**
     * Same stack-by-stack draining as consumeCoal, for one item kind; the caller checks the total
     * first, so the amount is fully covered.
     */
    private static void consumeItem(Player player, Item item, int amount) {
        int remain = amount;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) {
                int count = stack.m_41613_();
                if (count >= remain) {
                    stack.m_41774_(remain);
                    break;
                } else {
                    remain -= count;
                    stack.m_41764_(0);
                }
            }
        }
    }

    /**
     * Counts both fuel kinds together, so 3 of one and 2 of the other meet the cost of 5.
     */
    private static boolean hasRequiredCoal(Player player, int amount) {
        int count = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(Items.f_42413_) || stack.m_150930_(Items.f_42414_)) {
                count += stack.m_41613_();
            }
        }
        return count >= amount;
    }

    /**
     * Drains fuel in inventory order regardless of kind: with 3 of one kind listed before 4 of the
     * other, the 3 are set to 0 and 2 is passed for the 4.
     */
    private static void consumeCoal(Player player, int amount) {
        int remain = amount;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(Items.f_42413_) || stack.m_150930_(Items.f_42414_)) {
                int count = stack.m_41613_();
                if (count >= remain) {
                    stack.m_41774_(remain);
                    break;
                } else {
                    remain -= count;
                    stack.m_41764_(0);
                }
            }
        }
    }
}
