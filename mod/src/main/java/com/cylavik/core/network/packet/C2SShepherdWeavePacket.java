/*
 * Weaves a patterned item for a player at a villager, chosen by a recipe name the client sends.
 * handle resolves the name against the ShepherdRecipe enum and checks the distance. It then checks
 * that the player holds one base item, enough dyes of any colour and enough coins, and only then
 * consumes all three. The result is the same base item with a Patterns list under BlockEntityTag,
 * a styled name and two lore lines, and the shepherd XP comes from the recipe. The private helpers
 * form count-then-consume pairs for a single item, for any stack tagged as a dye, and for coins.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.init.ShepherdRecipe;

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
import net.minecraftforge.common.Tags;
import net.minecraftforge.network.NetworkEvent;

public class C2SShepherdWeavePacket {
    private final int villagerId;
    /**
     * Enum constant name as sent by the client; handle matches it after uppercasing.
     */
    private final String recipeId;

    public C2SShepherdWeavePacket(int villagerId, String recipeId) {
        this.villagerId = villagerId;
        this.recipeId = recipeId;
    }

    public C2SShepherdWeavePacket(FriendlyByteBuf buf) {
        this.villagerId = buf.readInt();
        // Read back in the order toBytes writes: villager id, then recipe string.
        this.recipeId = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(villagerId);
        buf.m_130070_(recipeId);
    }

    public static void handle(C2SShepherdWeavePacket pkt, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            ServerLevel world = player.m_284548_();
            Entity entity = world.m_6815_(pkt.villagerId);
            // An id that does not resolve to a villager ends the request with nothing taken.
            if (entity instanceof Villager villager) {
                // Validate player bounds
                if (player.m_20280_(villager) > 36.0) return;

                try {
                    // valueOf throws IllegalArgumentException for a name with no matching
                    // constant, and the catch below turns that into a no-op. Because this happens
                    // before any check, nothing is consumed.
                    ShepherdRecipe recipe = ShepherdRecipe.valueOf(pkt.recipeId.toUpperCase());
                    int reqCoins = recipe.getCoinCost();
                    int reqDye = recipe.getDyeCost();

                    boolean hasBase = hasRequiredItem(player, Items.f_42660_, 1);
                    // Dye colour does not matter: 2 red and 1 blue meet a dye cost of 3.
                    boolean hasDye = getAnyDyeCount(player) >= reqDye;
                    boolean hasCoins = hasRequiredCoins(player, reqCoins);

                    // All three checks run before any consume call, so a shortfall in one leaves
                    // the other two untouched.
                    if (hasBase && hasDye && hasCoins) {
                        // Each consume helper relies on its matching check above having passed; on
                        // its own it would strip whatever matching stacks exist.
                        consumeItem(player, Items.f_42660_, 1);
                        consumeCoins(player, reqCoins);
                        consumeAnyDyes(player, reqDye);

                        // A fresh stack is built rather than reusing the consumed one, so it
                        // carries only the patterns and names set here.
                        ItemStack weavedBanner = new ItemStack(Items.f_42660_, 1);
                        // Creates the sub-tag if it is absent and returns it, so the Patterns list
                        // written later lands inside BlockEntityTag.
                        CompoundTag beTag = weavedBanner.m_41698_("BlockEntityTag");
                        ListTag patterns = new ListTag();

                        // Map semantic recipes to banner definitions
                        if (recipe == ShepherdRecipe.GUILD_EMBLEM) {
                            addPattern(patterns, "mo", 14);
                            addPattern(patterns, "bo", 15);
                        } else if (recipe == ShepherdRecipe.ROYAL_KNIGHT) {
                            addPattern(patterns, "sku", 15);
                            addPattern(patterns, "ts", 1);
                            addPattern(patterns, "bo", 11);
                        } else if (recipe == ShepherdRecipe.SHADOW_DRAGON) {
                            addPattern(patterns, "flo", 10);
                            addPattern(patterns, "bo", 15);
                        } else if (recipe == ShepherdRecipe.CREEPER_GUARD) {
                            addPattern(patterns, "ld", 5);
                            addPattern(patterns, "cre", 15);
                            addPattern(patterns, "bo", 15);
                        } else if (recipe == ShepherdRecipe.PIRATE_CREST) {
                            addPattern(patterns, "cr", 14);
                            addPattern(patterns, "sku", 15);
                            addPattern(patterns, "bo", 15);
                        } else if (recipe == ShepherdRecipe.FOREST_SPIRIT) {
                            addPattern(patterns, "glo", 3);
                            addPattern(patterns, "flo", 13);
                            addPattern(patterns, "bo", 13);
                        } else if (recipe == ShepherdRecipe.NETHER_WARRIOR) {
                            addPattern(patterns, "pig", 11);
                            addPattern(patterns, "ts", 14);
                            addPattern(patterns, "bo", 14);
                        }

                        // Stored after the branches have filled the list, even when the list is
                        // empty.
                        beTag.m_128365_("Patterns", patterns);
                        // The § codes are Minecraft formatting codes applied to the name text.
                        weavedBanner.m_41714_(Component.m_237113_("§d§l" + recipe.getDisplayName() + " Banner"));
                        
                        CompoundTag disp = weavedBanner.m_41698_("display");
                        ListTag lore = new ListTag();
                        // Lore entries are JSON text component strings; setting italic to false
                        // overrides the default italic styling of lore.
                        lore.add(StringTag.m_129297_("{\"text\":\"§7[Shepherd Guild Weaved]\",\"italic\":false}"));
                        lore.add(StringTag.m_129297_("{\"text\":\"§8Custom pre-designed RPG guild crest.\",\"italic\":false}"));
                        disp.m_128365_("Lore", lore);

                        // If the add fails, the banner is passed to m_36176_ instead.
                        if (!player.m_150109_().m_36054_(weavedBanner)) {
                            player.m_36176_(weavedBanner, false);
                        }

                        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                            // The XP amount comes from the recipe alone, since each weave makes
                            // exactly one item.
                            stats.addProfessionXP(player, "SHEPHERD", recipe.getXpReward());
                        });

                        world.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(), SoundEvents.f_12642_, SoundSource.PLAYERS, 0.8F, 0.8F);
                        world.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 0.5F, 1.2F);
                        world.m_8767_(ParticleTypes.f_123748_, villager.m_20185_(), villager.m_20186_() + 1.2, villager.m_20189_(), 10, 0.4, 0.4, 0.4, 0.05);
                    }
                } catch (IllegalArgumentException ignored) {
                    // recipe name mismatch
                }
            }
        });
        context.setPacketHandled(true);
    }

    /**
     * Appends one layer compound, with the pattern code under Pattern and the colour number under
     * Color.
     */
    private static void addPattern(ListTag list, String pat, int color) {
        CompoundTag p = new CompoundTag();
        p.m_128359_("Pattern", pat);
        p.m_128405_("Color", color);
        list.add(p);
    }

    /**
     * Totals every matching stack, so counts split across slots add up.
     */
    private static boolean hasRequiredItem(Player player, Item item, int count) {
        int total = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) total += stack.m_41613_();
        }
        return total >= count;
    }

    /**
     * Takes from matching stacks in inventory order until c is covered. For 1 base item, the first
     * match loses one and the loop stops.
     */
    private static void consumeItem(Player player, Item item, int count) {
        int c = count;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) {
                int s = stack.m_41613_();
                if (s >= c) { stack.m_41774_(c); break; } 
                else { c -= s; stack.m_41764_(0); }
            }
        }
    }

    /**
     * Skips empty stacks before the tag test; any stack in the dye tag counts, whatever its
     * colour.
     */
    private static int getAnyDyeCount(Player player) {
        int c = 0;
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (!s.m_41619_() && s.m_204117_(Tags.Items.DYES)) c += s.m_41613_();
        }
        return c;
    }

    /**
     * Drains tagged dye stacks in inventory order. A cost of 3 over stacks of 2 and 4 empties the
     * first and leaves 3 in the second.
     */
    private static void consumeAnyDyes(Player player, int count) {
        int c = count;
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (s.m_41619_() || !s.m_204117_(Tags.Items.DYES)) continue;
            int sc = s.m_41613_();
            if (sc >= c) { s.m_41774_(c); break; } 
            else { c -= sc; s.m_41764_(0); }
        }
    }

    /**
     * The same totalling walk as hasRequiredItem, fixed to the coin item.
     */
    private static boolean hasRequiredCoins(Player player, int count) {
        int c = 0;
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (s.m_150930_(ModItems.COIN.get())) c += s.m_41613_();
        }
        return c >= count;
    }

    /**
     * Removes coins across stacks like consumeItem. Without the earlier check it would empty every
     * coin stack when the player is short.
     */
    private static void consumeCoins(Player player, int count) {
        int c = count;
        for (ItemStack s : player.m_150109_().f_35974_) {
            if (s.m_150930_(ModItems.COIN.get())) {
                int sc = s.m_41613_();
                if (sc >= c) { s.m_41774_(c); break; } 
                else { c -= sc; s.m_41764_(0); }
            }
        }
    }
}
