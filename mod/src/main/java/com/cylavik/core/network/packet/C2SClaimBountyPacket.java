/*
 * Carries a villager entity id from client to server and, on the server thread, pays out every
 * completed bounty poster the sender holds while standing near that villager. The handler walks
 * each inventory slot, adds up the coin and XP rewards stored in poster tags whose progress has
 * reached a positive kill target, and shrinks each such stack by one. Coins come back as one
 * stack, and XP feeds a level loop on the player stats capability that can raise several levels at
 * once. A sync packet then mirrors the stats to the client.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkEvent;

public class C2SClaimBountyPacket {
    /**
     * The only payload: an entity id that is resolved in the sender's own level, so ids from other
     * dimensions or of removed entities find nothing.
     */
    private final int villagerId;

    public C2SClaimBountyPacket(int villagerId) {
        this.villagerId = villagerId;
    }

    /**
     * Reads exactly the one int that toBytes writes; both sides must change together.
     */
    public C2SClaimBountyPacket(FriendlyByteBuf buf) {
        this.villagerId = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(villagerId);
    }

    /**
     * The work is queued so it runs on the server main thread, and the packet is marked handled
     * right after queuing, before that work has run.
     */
    public static void handle(C2SClaimBountyPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A null sender means the packet did not come from a player connection, so there is no
            // one to reward.
            if (player == null) return;
            ServerLevel level = player.m_284548_();

            Entity entity = level.m_6815_(msg.villagerId);
            // An id that no longer resolves, or resolves to something other than a Villager, is
            // silently ignored.
            if (entity instanceof Villager villager) {
                // Check if player is close enough to the villager
                if (player.m_20280_(villager) <= 36.0) {
                    // Rewards are summed across all posters first, so a claim of several posters
                    // gives one coin stack, one XP grant and one round of effects.
                    int totalCoinsGained = 0;
                    int totalXpGained = 0;
                    
                    // Scan player's inventory for any completed Bounty Posters
                    for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                        ItemStack stack = player.m_150109_().m_8020_(i);
                        if (!stack.m_41619_() && stack.m_150930_(Items.f_42516_)) {
                            CompoundTag nbt = stack.m_41783_();
                            // A stack of the poster item without CylavikBountyID is not a bounty
                            // and is skipped.
                            if (nbt != null && nbt.m_128441_("CylavikBountyID")) {
                                int progress = nbt.m_128451_("CylavikBountyProgress");
                                int targetKills = nbt.m_128451_("CylavikBountyTargetKills");
                                // The targetKills > 0 guard keeps a poster whose target reads as 0
                                // from counting as complete at progress 0.
                                if (progress >= targetKills && targetKills > 0) {
                                    // This contract is complete!
                                    totalCoinsGained += nbt.m_128451_("CylavikBountyRewardCoins");
                                    totalXpGained += nbt.m_128451_("CylavikBountyRewardXP");
                                    
                                    // Remove the completed poster!
                                    stack.m_41774_(1);
                                }
                            }
                        }
                    }

                    // With nothing completed, no items, stats or effects change.
                    if (totalCoinsGained > 0 || totalXpGained > 0) {
                        // Give Aether Coins to player
                        if (totalCoinsGained > 0) {
                            // The whole coin total goes into a single stack, which is handed to
                            // m_36176_ if m_36054_ reports it was not added.
                            ItemStack coinStack = new ItemStack(ModItems.COIN.get(), totalCoinsGained);
                            if (!player.m_150109_().m_36054_(coinStack)) {
                                player.m_36176_(coinStack, false);
                            }
                        }
                        // Award XP
                        if (totalXpGained > 0) {
                            // Copied into a new local because the lambda below needs an
                            // effectively final value.
                            int finalXp = totalXpGained;
                            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                                int currentLevel = stats.getLevel();
                                // At level 100 or above the XP is not added at all and no sync is
                                // sent.
                                if (currentLevel < 100) {
                                    stats.setXp(stats.getXp() + finalXp);
                                    // XP needed for the next level is 30L² + 100L + 100: L=1 needs
                                    // 230, L=2 needs 420, L=3 needs 670.
                                    int reqXp = 30 * currentLevel * currentLevel + 100 * currentLevel + 100;
                                    
                                    // Example: level 1 with 0 XP gaining 700 reaches level 2 with
                                    // 470 left, then level 3 with 50 left, and stops because 50 <
                                    // 670. Each pass grants one stat point, reapplies attributes
                                    // and sends its own title, chat line and sound.
                                    while (stats.getXp() >= reqXp && stats.getLevel() < 100) {
                                        stats.setXp(stats.getXp() - reqXp);
                                        stats.setLevel(stats.getLevel() + 1);
                                        stats.setPoints(stats.getPoints() + 1);
                                        stats.applyAttributes(player);
                                        // dispatch level up title/animation packet
                                        player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 40, 20));
                                        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237113_("Congrats!").m_130940_(ChatFormatting.YELLOW)));
                                        player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(Component.m_237113_("level up to Lv. " + stats.getLevel()).m_130940_(ChatFormatting.YELLOW)));
                                        // dispatch level up notification chat
                                        player.m_5661_(Component.m_237113_("§6§lLEVEL UP! §fYou reached level " + stats.getLevel() + ". gained 1 Stat Points!"), false);
                                        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1f, 1f);
                                        // The threshold is recomputed after every level so each
                                        // later level costs more.
                                        currentLevel = stats.getLevel();
                                        reqXp = 30 * currentLevel * currentLevel + 100 * currentLevel + 100;
                                    }
                                    // Leftover XP is cleared once level 100 is reached, so the bar
                                    // does not fill past the cap.
                                    if (stats.getLevel() >= 100) {
                                        stats.setXp(0);
                                    }
                                    
                                    // Sent once, after all level changes, so the client receives
                                    // the final values.
                                    ModMessages.sendToPlayer(
                                        new S2CSyncStatsPacket(stats), player
                                    );
                                }
                            });
                        }

                        // Celebratory cheers and emerald sparks
                        level.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(), SoundEvents.f_12496_, SoundSource.PLAYERS, 0.6f, 1.0f);
                        // Fifteen particles are spawned 1.2 above the villager's position.
                        level.m_8767_(ParticleTypes.f_123748_, villager.m_20185_(), villager.m_20186_() + 1.2, villager.m_20189_(), 15, 0.4, 0.4, 0.4, 0.05);
                    }
                }
            }
        });
        context.setPacketHandled(true);
    }
}
