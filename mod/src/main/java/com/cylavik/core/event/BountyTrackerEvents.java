/*
 * Advances bounty contracts stored on paper items when a ServerPlayer kills a Monster. The killed
 * type's registry key is compared with each contract's target, and the mob's CylavikMobLevel is
 * checked against the required level. The first matching contract that is not yet finished gains
 * one kill. Its progress tag and display lore are rewritten, and the player gets a sound and an
 * action-bar message, with a different sound and text on completion.
 */
package com.cylavik.core.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cylavik_core", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BountyTrackerEvents {

    @SubscribeEvent
    public static void onMobDeath(LivingDeathEvent event) {
        if (event.getSource().m_7639_() instanceof ServerPlayer player) {
            if (event.getEntity() instanceof Monster monster) {
                int mobLevel = monster.getPersistentData().m_128451_("CylavikMobLevel");
                // Mobs without CylavikMobLevel read as 0 and are treated as level 1, so they
                // satisfy only requirements of 1 or less.
                if (mobLevel <= 0) {
                    mobLevel = 1;
                }

                // Both names are lowercased, so the comparison with CylavikBountyTarget ignores
                // case but otherwise needs the full key string to match exactly.
                String killedRegistryName = ForgeRegistries.ENTITY_TYPES.getKey(monster.m_6095_()).toString().toLowerCase();

                // Check every player inventory slot
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    ItemStack stack = player.m_150109_().m_8020_(i);
                    // Only paper stacks carrying CylavikBountyID count as bounties. Other bounty
                    // keys read as 0 or an empty string when absent.
                    if (!stack.m_41619_() && stack.m_150930_(Items.f_42516_)) {
                        CompoundTag tag = stack.m_41783_();
                        if (tag != null && tag.m_128441_("CylavikBountyID")) {
                            String reqTarget = tag.m_128461_("CylavikBountyTarget").toLowerCase();
                            int reqMinLevel = tag.m_128451_("CylavikBountyReqLevel");
                            int progress = tag.m_128451_("CylavikBountyProgress");
                            int targetKills = tag.m_128451_("CylavikBountyTargetKills");
                            String targetName = tag.m_128461_("CylavikBountyTargetName");

                            // Does the mob match and is the level requirement met?
                            if (killedRegistryName.equals(reqTarget) && mobLevel >= reqMinLevel) {
                                // Finished contracts fail this test and the loop moves on to the
                                // next paper. A contract with a targetKills of 0 never advances.
                                if (progress < targetKills) {
                                    progress++;
                                    tag.m_128405_("CylavikBountyProgress", progress);

                                    // Update display tag lore live
                                    CompoundTag display = stack.m_41698_("display");
                                    // The lore is rebuilt from scratch as three lines, replacing
                                    // any earlier lore on the paper.
                                    ListTag loreList = new ListTag();
                                    loreList.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("§7Target: §f" + targetName + " (Lv. " + reqMinLevel + "+)"))));
                                    // Example: with 10 target kills, the kill that takes progress
                                    // from 9 to 10 writes the COMPLETED line and plays the
                                    // completion sound below.
                                    if (progress >= targetKills) {
                                        loreList.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("§a§l[COMPLETED] Ready to Claim!"))));
                                    } else {
                                        loreList.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("§7Progress: §e" + progress + " / " + targetKills))));
                                    }
                                    int rewardCoins = tag.m_128451_("CylavikBountyRewardCoins");
                                    int rewardXp = tag.m_128451_("CylavikBountyRewardXP");
                                    loreList.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_("§dRewards: §e" + rewardCoins + " Coins §7& §d" + rewardXp + " XP"))));
                                    display.m_128365_("Lore", loreList);

                                    // Play sound & HUD display
                                    if (progress >= targetKills) {
                                        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                                SoundEvents.f_12496_, SoundSource.PLAYERS, 0.5F, 1.0F);
                                        player.m_5661_(Component.m_237113_("§6§l[Bounty] §a§l" + targetName + " Hunter Contract Completed!"), true);
                                    } else {
                                        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                                SoundEvents.f_11871_, SoundSource.PLAYERS, 0.5F, 1.5F);
                                        player.m_5661_(Component.m_237113_("§6§l[Bounty] §f" + targetName + " Progress: §e" + progress + " / " + targetKills), true);
                                    }
                                    player.f_36096_.m_38946_();
                                    break; // Update only one bounty paper per kill
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
