/*
 * Turns bone meal plus a recipe's crop into tagged fertilizer for a player standing near a
 * villager. The recipe id is matched to a FarmerRecipe constant after upper-casing, and every cost
 * and the XP reward are multiplied by quantity with overflow checks. Both item checks pass before
 * anything is consumed. The result is bone meal tagged with FertilizerTier, a name and lore,
 * followed by FARMER profession XP and effects. hasRequiredItem and consumeItem share one rule:
 * bone meal carrying FertilizerTier is skipped, so crafted fertilizer is never counted or spent as
 * an input.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.FarmerRecipe;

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

public class C2SFarmerCraftPacket {
    private final int villagerId;
    private final String recipeId;
    /**
     * Number of fertilizer items to make; it multiplies every cost and the reward.
     */
    private final int quantity;

    public C2SFarmerCraftPacket(int villagerId, String recipeId, int quantity) {
        this.villagerId = villagerId;
        this.recipeId = recipeId;
        this.quantity = quantity;
    }

    public C2SFarmerCraftPacket(FriendlyByteBuf buf) {
        this.villagerId = buf.readInt();
        this.recipeId = buf.m_130277_();
        this.quantity = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(villagerId);
        buf.m_130070_(recipeId);
        buf.writeInt(quantity);
    }

    public static void handle(C2SFarmerCraftPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            ServerLevel level = player.m_284548_();

            Entity entity = level.m_6815_(msg.villagerId);
            if (entity instanceof Villager villager) {
                if (player.m_20280_(villager) <= 36.0) {
                    // Rejected before any lookup: with zero every cost would be 0 and the checks
                    // would pass trivially.
                    if (msg.quantity <= 0) return;
                    try {
                        // Upper-casing lets a lower-case id match a constant; an unknown name
                        // throws IllegalArgumentException, which is caught below.
                        FarmerRecipe recipe = FarmerRecipe.valueOf(msg.recipeId.toUpperCase());

                        // multiplyExact throws ArithmeticException instead of wrapping: cost 4 ×
                        // quantity 600,000,000 exceeds the int range, so the request is dropped.
                        int reqBoneMeal = Math.multiplyExact(recipe.getBoneMealCost(), msg.quantity);
                        Item reqCrop = recipe.getCropItem();
                        int reqCropQty = Math.multiplyExact(recipe.getCropCost(), msg.quantity);
                        int xpReward = Math.multiplyExact(recipe.getXpReward(), msg.quantity);

                        // Both inputs are checked before either is consumed, so a shortfall of one
                        // leaves the inventory untouched.
                        if (hasRequiredItem(player, Items.f_42499_, reqBoneMeal) && hasRequiredItem(player, reqCrop, reqCropQty)) {
                            consumeItem(player, Items.f_42499_, reqBoneMeal);
                            consumeItem(player, reqCrop, reqCropQty);

                            // The quantity is also the stack count of the output.
                            ItemStack fertilizer = new ItemStack(Items.f_42499_, msg.quantity);
                            CompoundTag nbt = fertilizer.m_41784_();
                            nbt.m_128405_("FertilizerTier", recipe.getTier());
                            fertilizer.m_41714_(Component.m_237113_("§a§l" + recipe.getDisplayName()));
                            
                            CompoundTag display = nbt.m_128469_("display");
                            ListTag loreList = new ListTag();
                            // Each lore line is a JSON text component with italic turned off.
                            loreList.add(StringTag.m_129297_("{\"text\":\"§7[Farmer Guild Certified]\",\"italic\":false}"));
                            loreList.add(StringTag.m_129297_("{\"text\":\"§8Instantly advances crop growth.\",\"italic\":false}"));
                            display.m_128365_("Lore", loreList);
                            nbt.m_128365_("display", display);

                            // If the inventory does not accept the stack, it is passed to
                            // m_36176_.
                            if (!player.m_150109_().m_36054_(fertilizer)) {
                                player.m_36176_(fertilizer, false);
                            }

                            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                                stats.addProfessionXP(player, "FARMER", xpReward);
                            });

                            level.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(), SoundEvents.f_11763_, SoundSource.PLAYERS, 0.8f, 1.2f);
                            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 0.5f, 1.0f);
                            level.m_8767_(ParticleTypes.f_123748_, villager.m_20185_(), villager.m_20186_() + 1.2, villager.m_20189_(), 10, 0.4, 0.4, 0.4, 0.05);
                        }
                    } catch (IllegalArgumentException | ArithmeticException ignored) {}
                }
            }
        });
        context.setPacketHandled(true);
    }

    /**
     * Sums the counts of matching stacks in f_35974_ and returns true when the sum reaches amount;
     * an amount of 0 is always met.
     */
    private static boolean hasRequiredItem(Player player, Item item, int amount) {
        int count = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) {
                // Crafted fertilizer does not count as plain bone meal
                if (item == Items.f_42499_ && stack.m_41782_() && stack.m_41783_().m_128441_("FertilizerTier")) {
                    continue;
                }
                count += stack.m_41613_();
            }
        }
        return count >= amount;
    }

    /**
     * Expects hasRequiredItem to have passed, since it takes only what exists. Example: matching
     * stacks of 10 and 64 with amount 30 empty the first (remain 20) and shrink the second by 20.
     */
    private static void consumeItem(Player player, Item item, int amount) {
        int remain = amount;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) {
                if (item == Items.f_42499_ && stack.m_41782_() && stack.m_41783_().m_128441_("FertilizerTier")) {
                    continue;
                }
                int stackCount = stack.m_41613_();
                // Using >= means an exact match shrinks that stack to zero and stops the walk.
                if (stackCount >= remain) {
                    stack.m_41774_(remain);
                    break;
                } else {
                    remain -= stackCount;
                    stack.m_41764_(0);
                }
            }
        }
    }
}
