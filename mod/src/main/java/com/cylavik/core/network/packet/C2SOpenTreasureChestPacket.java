/*
 * Handles a client request to have a villager open a treasure chest tier. The server checks that
 * the villager id resolves to a nearby Villager and maps the tier string to a chest item and a
 * fixed coin price. It confirms the inventory holds one chest and enough coins, then consumes them
 * and rolls loot through FishermanEvents.BlacksmithLootRoller. Copies of each loot stack go to the
 * player, with sound and particles at the villager, and the rolled list returns in an
 * S2CShowLootPacket. Any failed check ends the work with no change and no reply.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.event.FishermanEvents;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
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

public class C2SOpenTreasureChestPacket {
    private final String chestType;
    /**
     * An entity id that the server looks up again in the sender's own level.
     */
    private final int villagerId;

    public C2SOpenTreasureChestPacket(String chestType, int villagerId) {
        this.chestType = chestType;
        this.villagerId = villagerId;
    }

    /**
     * Reads in the same order toBytes writes: the string first, then the int.
     */
    public C2SOpenTreasureChestPacket(FriendlyByteBuf buf) {
        this.chestType = buf.m_130277_(); // 'readUtf'
        this.villagerId = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(this.chestType); // 'writeUtf'
        buf.writeInt(this.villagerId);
    }

    public static void handle(C2SOpenTreasureChestPacket msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                ServerLevel level = player.m_284548_();
                
                // Verify Villager exists and player is close
                Entity entity = level.m_6815_(msg.villagerId); // 'getEntity'
                if (entity instanceof Villager villager) {
                    // Per the existing comment this is a squared distance, so 36.0 allows up to 6
                    // blocks.
                    if (player.m_20280_(villager) <= 36.0) { // distanceToSqr <= 36.0

                        // Map chest string to specific ITEM & cost
                        Item targetChest = null;
                        // These prices are 1, 3 and 5 coins for the three tiers.
                        int coinCost = 0;
                        // Case is ignored, so "rare" also matches RARE; any other string leaves
                        // targetChest null and nothing happens.
                        switch (msg.chestType.toUpperCase()) {
                            case "COMMON":
                                targetChest = ModItems.COMMON_CHEST.get();
                                coinCost = 1;
                                break;
                            case "RARE":
                                targetChest = ModItems.RARE_CHEST.get();
                                coinCost = 3;
                                break;
                            case "EPIC":
                                targetChest = ModItems.EPIC_CHEST.get();
                                coinCost = 5;
                                break;
                        }

                        // hasRequiredItems runs before either consume call, so nothing is taken
                        // unless the chest and the full coin amount are both present.
                        if (targetChest != null && hasRequiredItems(player, targetChest, coinCost)) {
                            // Consume chest and coins from inventory
                            consumeItem(player, targetChest, 1);
                            consumeItem(player, ModItems.COIN.get(), coinCost);

                            // Roll random Loot!
                            List<ItemStack> rolledLoot = FishermanEvents.BlacksmithLootRoller.rollChestLoot(targetChest, player.m_217043_()); // getRandom
                            
                            // Grant loot items
                            for (ItemStack loot : rolledLoot) {
                                // The same stacks are sent to the client later, so a copy goes to
                                // the inventory and the original keeps the count that is shown.
                                ItemStack given = loot.m_41777_();
                                if (!player.m_150109_().m_36054_(given)) { // add
                                    // Drop on ground what the full inventory did not take
                                    player.m_36176_(given, false); // drop
                                }
                            }

                            // Effects
                            level.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                                    SoundEvents.f_11671_, SoundSource.PLAYERS, 0.8F, 1.2F);
                            // Sends 15 particles at 1.2 above the villager's position, spread by
                            // 0.4 on each axis, with 0.05 as the last value.
                            level.m_8767_(ParticleTypes.f_123748_, villager.m_20185_(), villager.m_20186_() + 1.2,
                                    villager.m_20189_(), 15, 0.4, 0.4, 0.4, 0.05); // HAPPY_VILLAGER

                            // Open reveal GUI on the client
                            ModMessages.sendToPlayer(new S2CShowLootPacket(rolledLoot), player);
                        }
                    }
                }
            }
        });
        // Marked handled at once, before the queued work runs.
        context.setPacketHandled(true);
    }

    private static boolean hasRequiredItems(Player player, Item chest, int coins) {
        int chestCount = 0;
        int coinCount = 0;
        // Counts are summed across every matching stack in f_35974_; for example, coin stacks of 2
        // and 4 give 6.
        for (ItemStack stack : player.m_150109_().f_35974_) { // items
            if (stack.m_150930_(chest)) { // is
                chestCount += stack.m_41613_(); // getCount
            }
            if (stack.m_150930_(ModItems.COIN.get())) { // is
                coinCount += stack.m_41613_(); // getCount
            }
        }
        // One chest is enough whatever the coin price.
        return chestCount >= 1 && coinCount >= coins;
    }

    /**
     * Takes from matching stacks in f_35974_ order until the amount is removed. It relies on
     * hasRequiredItems having passed; with too few items it empties every matching stack and
     * stops.
     */
    private static void consumeItem(Player player, Item item, int amount) {
        int remain = amount;
        for (ItemStack stack : player.m_150109_().f_35974_) { // items
            if (stack.m_150930_(item)) { // is
                int count = stack.m_41613_(); // getCount
                // Example: removing 5 from stacks of 2 and 4 sets the first to 0, leaves 3 to
                // remove, then shrinks the second to 1.
                if (count >= remain) {
                    stack.m_41774_(remain); // shrink
                    break;
                } else {
                    remain -= count;
                    stack.m_41764_(0); // setCount
                }
            }
        }
    }
}
