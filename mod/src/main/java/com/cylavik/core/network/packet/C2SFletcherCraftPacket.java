/*
 * Turns ingredients into 32 potion-tipped arrows at a fletcher villager, named by villager id and
 * a recipe string. handle resolves the string to a FletcherRecipe constant, which gives the input
 * potion, coin cost and XP reward. It checks the arrows, a matching potion and the coins before
 * consuming any of them. After payment it hands over the crafted stack, adds FLETCHER profession
 * XP through the PlayerStatsProvider capability, and plays sounds and particles. Each resource has
 * one count helper and one removal helper, and all of them scan the inventory list f_35974_ in
 * order.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.FletcherRecipe;
import com.cylavik.core.init.ModItems;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraftforge.network.NetworkEvent;

public class C2SFletcherCraftPacket {
    private final int villagerId;
    /**
     * Recipe name as the client sends it; handle matches it against FletcherRecipe constant names
     * after upper-casing.
     */
    private final String recipeId;

    public C2SFletcherCraftPacket(int villagerId, String recipeId) {
        this.villagerId = villagerId;
        this.recipeId = recipeId;
    }

    /**
     * Reads in the same order toBytes writes: the int first, then the string.
     */
    public C2SFletcherCraftPacket(FriendlyByteBuf buf) {
        this.villagerId = buf.readInt();
        this.recipeId = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.villagerId);
        buf.m_130070_(this.recipeId);
    }

    public static void handle(C2SFletcherCraftPacket pkt, Supplier<NetworkEvent.Context> sup) {
        NetworkEvent.Context ctx = sup.get();
        // Runs on the server thread. Every failed check below ends silently, with no message back
        // to the client.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            ServerLevel world = player.m_284548_();
            Entity ent = world.m_6815_(pkt.villagerId);
            if (ent instanceof Villager villager) {
                // The villager must exist, be a Villager and be within the 36.0 distance value.
                if (player.m_20280_(villager) <= 36.0) {
                    try {
                        // Upper-casing lets a lower-case id match its constant. A name with no
                        // constant throws IllegalArgumentException, which the catch below turns
                        // into a no-op. The catch covers the whole craft, so any
                        // IllegalArgumentException inside it also ends the remaining steps.
                        FletcherRecipe recipe = FletcherRecipe.valueOf(pkt.recipeId.toUpperCase());
                        Potion targetPotion = recipe.getInputPotion();
                        int coinCost = recipe.getCoinCost();

                        // All three needs are checked before anything is consumed, so a player
                        // missing one keeps everything. The arrow input is fixed at 32 for every
                        // recipe.
                        if (hasRequiredArrows(player, 32)) {
                            if (hasRequiredPotion(player, targetPotion)) {
                                if (hasRequiredCoins(player, coinCost)) {
                                    // Consumir custos
                                    consumeArrows(player, 32);
                                    consumePotion(player, targetPotion);
                                    consumeCoins(player, coinCost);

                                    // Entregar 32 flechas tipadas
                                    ItemStack crafted = new ItemStack(Items.f_42738_, 32);
                                    // Writes the recipe's input potion onto the output, so the
                                    // arrows carry the same potion that was consumed.
                                    PotionUtils.m_43549_(crafted, targetPotion);
                                    // If m_36054_ returns false, the stack goes to m_36176_
                                    // instead.
                                    if (!player.m_150109_().m_36054_(crafted)) {
                                        player.m_36176_(crafted, false);
                                    }

                                    // Ganhar EXP na profissão do jogador
                                    player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                                        stats.addProfessionXP(player, "FLETCHER", recipe.getXpReward());
                                    });

                                    // Efeitos visuais
                                    world.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(), 
                                        SoundEvents.f_11772_, SoundSource.PLAYERS, 0.8f, 1.0f);
                                    world.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), 
                                        SoundEvents.f_11871_, SoundSource.PLAYERS, 0.5f, 1.2f);
                                    // Ten particles 1.2 above the villager's position, spread 0.4
                                    // on each axis.
                                    world.m_8767_(ParticleTypes.f_123748_, 
                                        villager.m_20185_(), villager.m_20186_() + 1.2, villager.m_20189_(), 
                                        10, 0.4, 0.4, 0.4, 0.05);
                                }
                            }
                        }
                    } catch (IllegalArgumentException ignored) {
                        // Receita inválida
                    }
                }
            }
        });
        ctx.setPacketHandled(true);
    }

    /**
     * Adds up Items.f_42412_ across f_35974_ and tests the total against amount.
     */
    private static boolean hasRequiredArrows(net.minecraft.world.entity.player.Player player, int amount) {
        int count = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(Items.f_42412_)) {
                count += stack.m_41613_();
            }
        }
        return count >= amount;
    }

    /**
     * Same take-in-list-order scheme as the coins: reduce the stack that covers the rest and stop,
     * or empty it and carry the remainder on.
     */
    private static void consumeArrows(net.minecraft.world.entity.player.Player player, int amount) {
        int remaining = amount;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(Items.f_42412_)) {
                int stackSize = stack.m_41613_();
                if (stackSize >= remaining) {
                    stack.m_41774_(remaining);
                    break;
                } else {
                    remaining -= stackSize;
                    stack.m_41764_(0);
                }
            }
        }
    }

    /**
     * Looks for one Items.f_42589_ stack whose potion is the same Potion instance (==). One item
     * is enough.
     */
    private static boolean hasRequiredPotion(net.minecraft.world.entity.player.Player player, Potion potion) {
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(Items.f_42589_) && PotionUtils.m_43579_(stack) == potion) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shrinks only the first match by one and returns one Items.f_42590_, with the same m_36176_
     * fallback. The break limits each craft to one potion.
     */
    private static void consumePotion(net.minecraft.world.entity.player.Player player, Potion potion) {
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(Items.f_42589_) && PotionUtils.m_43579_(stack) == potion) {
                stack.m_41774_(1);
                // Devolver um frasco de vidro vazio
                ItemStack glass = new ItemStack(Items.f_42590_, 1);
                if (!player.m_150109_().m_36054_(glass)) {
                    player.m_36176_(glass, false);
                }
                break;
            }
        }
    }

    /**
     * Adds up coin stacks in f_35974_. An amount of 0 is always met.
     */
    private static boolean hasRequiredCoins(net.minecraft.world.entity.player.Player player, int amount) {
        int count = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(ModItems.COIN.get())) {
                count += stack.m_41613_();
            }
        }
        return count >= amount;
    }

    /**
     * Removes coins in list order and stops once a stack covers what remains.
     */
    private static void consumeCoins(net.minecraft.world.entity.player.Player player, int amount) {
        int remaining = amount;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(ModItems.COIN.get())) {
                int stackSize = stack.m_41613_();
                if (stackSize >= remaining) {
                    stack.m_41774_(remaining);
                    break;
                } else {
                    remaining -= stackSize;
                    stack.m_41764_(0);
                }
            }
        }
    }
}
