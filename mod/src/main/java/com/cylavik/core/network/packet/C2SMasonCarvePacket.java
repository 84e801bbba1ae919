/*
 * Carries a client request to turn some quantity of one item into another at a villager, and
 * carries it out on the server. toBytes writes the fields and the buffer constructor reads them
 * back in the same order. handle queues the work on the server, then checks the sender, the
 * distance to the villager, the source-to-target pairing from MasonRecipes and the quantity before
 * any trade happens. The two static helpers walk the same inventory list. hasRequiredItem must
 * approve every cost before consumeItem runs, because consumeItem never refuses.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.MasonRecipes;
import com.cylavik.core.init.ModItems;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class C2SMasonCarvePacket {
    private final int villagerId;
    private final Item sourceItem;
    private final Item targetItem;
    /**
     * Number of source items to carve. The same number is the coin cost and the output count, and
     * half the XP granted.
     */
    private final int quantity;

    public C2SMasonCarvePacket(int villagerId, Item sourceItem, Item targetItem, int quantity) {
        this.villagerId = villagerId;
        this.sourceItem = sourceItem;
        this.targetItem = targetItem;
        this.quantity = quantity;
    }

    /**
     * Reads the fields in exactly the order toBytes writes them, and parses each item string as a
     * registry key. If a lookup yields null, handle rejects the request.
     */
    public C2SMasonCarvePacket(FriendlyByteBuf buf) {
        this.villagerId = buf.readInt();
        this.sourceItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation(buf.m_130277_()));
        this.targetItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation(buf.m_130277_()));
        this.quantity = buf.readInt();
    }

    /**
     * Field order must match the buffer constructor, and each item travels as its registry key
     * string.
     */
    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(villagerId);
        buf.m_130070_(ForgeRegistries.ITEMS.getKey(sourceItem).toString());
        buf.m_130070_(ForgeRegistries.ITEMS.getKey(targetItem).toString());
        buf.writeInt(quantity);
    }

    public static void handle(C2SMasonCarvePacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The work is queued, but setPacketHandled below runs at once, so the handled flag does
        // not wait for the outcome.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || packet.sourceItem == null || packet.targetItem == null) return;

            ServerLevel world = player.m_284548_();
            Entity entity = world.m_6815_(packet.villagerId);
            
            // An id that resolves to nothing, or to an entity that is not a villager, ends the
            // request silently.
            if (entity instanceof Villager villager) {
                // Bounds validation
                if (player.m_20280_(villager) > 36.0) return;

                // Validate recipe on server
                if (!MasonRecipes.isSource(packet.sourceItem) || !MasonRecipes.getTargets(packet.sourceItem).contains(packet.targetItem)) {
                    return;
                }

                // A non-positive quantity would pass the checks and grow stacks instead of shrinking them
                if (packet.quantity <= 0) return;

                // Coins are charged one per item: a quantity of 8 needs 8 source items and 8
                // coins, and yields 8 target items and 16 mason XP.
                int rawCost = packet.quantity;
                boolean hasSource = hasRequiredItem(player, packet.sourceItem, packet.quantity);
                boolean hasCoins = hasRequiredItem(player, ModItems.COIN.get(), rawCost);

                // Both totals are checked before anything is taken, so a player short of either
                // one keeps everything.
                if (hasSource && hasCoins) {
                    consumeItem(player, packet.sourceItem, packet.quantity);
                    consumeItem(player, ModItems.COIN.get(), rawCost);

                    ItemStack result = new ItemStack(packet.targetItem, packet.quantity);
                    // If the add call reports failure, the carved stack is passed to m_36176_
                    // instead.
                    if (!player.m_150109_().m_36054_(result)) {
                        player.m_36176_(result, false);
                    }

                    player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                        stats.addProfessionXP(player, "MASON", 2 * packet.quantity);
                    });

                    // Passing null as the player lets every nearby client hear the sounds, the
                    // carver included.
                    world.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(), SoundEvents.f_12494_, SoundSource.PLAYERS, 0.8F, 1.1F);
                    world.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 0.5F, 1.0F);
                    world.m_8767_(ParticleTypes.f_123748_, villager.m_20185_(), villager.m_20186_() + 1.2, villager.m_20189_(), 10, 0.4, 0.4, 0.4, 0.05);
                }
            }
        });
        context.setPacketHandled(true);
    }

    /**
     * Adds up the counts of all matching stacks, so 3 and 5 spread over two slots meet a count of
     * 8.
     */
    private static boolean hasRequiredItem(Player player, Item item, int count) {
        int total = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) {
                total += stack.m_41613_();
            }
        }
        return total >= count;
    }

    /**
     * Drains matching stacks in inventory order. For a count of 5 with stacks of 3 then 4, the
     * first stack is emptied, leaving 2 to take, and the second drops to 2. It never checks the
     * total, so callers must verify with hasRequiredItem first.
     */
    private static void consumeItem(Player player, Item item, int count) {
        int remaining = count;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) {
                int available = stack.m_41613_();
                if (available >= remaining) {
                    stack.m_41774_(remaining);
                    break;
                } else {
                    remaining -= available;
                    stack.m_41764_(0);
                }
            }
        }
    }
}
