/*
 * Grants Abyssal fisherman perks: a shorter bite wait, a melee bonus and a water effect, a
 * one-time enchanted trident, the Stormbringer storm skill, lightning on trident hits, and
 * profession XP for kills. Each handler except onPlayerClone reads the PlayerStatsProvider
 * capability and requires FISHERMAN as the active profession with the ABYSSAL branch. Most
 * handlers also need a minimum level in that profession. Shared state lives in the player's
 * persistent data: onPlayerLevelReward writes the trident flag, tryToggleStorm writes the
 * Stormbringer cooldown and window, the tick handler reads the window, and onPlayerClone copies
 * all of them when the player entity is cloned. XP reaches the capability through addProfessionXP,
 * called from onTridentHitLightning and onMobKill.
 */
package com.cylavik.core.event;

import com.cylavik.core.capability.PlayerStatsProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

@Mod.EventBusSubscriber(modid = "cylavik_core")
public class AbyssalEvents {
    private static final AttributeModifier DAMAGE_MODIFIER = null;

    // Carry the one-time reward flags over to the respawned player
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player oldPlayer = event.getOriginal();
        Player newPlayer = event.getEntity();
        CompoundTag oldData = oldPlayer.getPersistentData();
        CompoundTag newData = newPlayer.getPersistentData();

        // Persistent data is not carried to the new player entity on its own, so each reward flag
        // and the Stormbringer timers are copied here. A value is copied only if the old player
        // had it. Without this, the trident would be handed out again after death.
        if (oldData.m_128441_("CylavikTrident_Given")) {
            newData.m_128379_("CylavikTrident_Given", oldData.m_128471_("CylavikTrident_Given"));
        }
        if (oldData.m_128441_("CylavikBadge_Farmer")) {
            newData.m_128379_("CylavikBadge_Farmer", oldData.m_128471_("CylavikBadge_Farmer"));
        }
        if (oldData.m_128441_("StormbringerCooldown")) newData.m_128356_("StormbringerCooldown", oldData.m_128454_("StormbringerCooldown"));
        if (oldData.m_128441_("StormActive")) newData.m_128379_("StormActive", oldData.m_128471_("StormActive"));
        if (oldData.m_128441_("StormActiveTime")) newData.m_128356_("StormActiveTime", oldData.m_128454_("StormActiveTime"));
    }

    @SubscribeEvent
    public static void onFishingHookSpawn(EntityJoinLevelEvent event) {
        // Stops on the side where m_5776_() is true, so the reflective write below happens only on
        // the other side.
        if (event.getLevel().m_5776_()) return;

        if (event.getEntity() instanceof FishingHook hook) {
            // The hook's owner may be null, and in that case the hook keeps its normal timing.
            Player player = hook.m_37168_();
            if (player != null) {
                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                    String activeProf = stats.getActiveProfession();
                    int lvl = stats.getProfessionLevel(activeProf);
                    String branch = stats.getProfessionBranch("FISHERMAN");

                    if ("FISHERMAN".equals(activeProf) && lvl >= 6 && "ABYSSAL".equals(branch)) {
                        // Shorten the wait before a bite to 20-59 ticks via the private 'timeUntilLured' field.
                        try {
                            // Example: a random roll of 15 gives a lure time of 35 ticks.
                            int lureTime = 20 + player.m_217043_().m_188503_(40);
                            // If the field write throws, the exception is swallowed and the hook
                            // keeps its normal bite timing.
                            ObfuscationReflectionHelper.setPrivateValue(FishingHook.class, hook, lureTime, "timeUntilLured");
                        } catch (Exception ignored) {}
                    }
                });
            }
        }
    }

    // 25% melee damage bonus in water (LV 7)
    @SubscribeEvent
    public static void onLivingHurtMelee(LivingHurtEvent event) {
        // Applies to any hurt event whose source entity is a Player, with no side check and no
        // weapon check. The m_20071_() water test must pass before the capability is read at all.
        if (event.getSource().m_7639_() instanceof Player player) {
            if (player.m_20071_()) {
                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                    String activeProf = stats.getActiveProfession();
                    int lvl = stats.getProfessionLevel(activeProf);
                    String branch = stats.getProfessionBranch("FISHERMAN");

                    if ("FISHERMAN".equals(activeProf) && lvl >= 7 && "ABYSSAL".equals(branch)) {
                        // Scales the damage already on the event, for example 8.0 becomes 10.0.
                        // Other listeners of the same event may change the amount again.
                        event.setAmount(event.getAmount() * 1.25f);
                    }
                });
            }
        }
    }

    // One-time Tidal Stormbreaker trident reward (LV 8)
    @SubscribeEvent
    public static void onPlayerLevelReward(TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase and only on the side where m_5776_() is false.
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().m_5776_()) {
            Player player = event.player;
            // Throttled to once every 20 values of f_19797_, so the reward can arrive up to 19
            // ticks after the requirements are met.
            if (player.f_19797_ % 20 == 0) {
                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                    String activeProf = stats.getActiveProfession();
                    int lvl = stats.getProfessionLevel(activeProf);
                    String branch = stats.getProfessionBranch("FISHERMAN");

                    if ("FISHERMAN".equals(activeProf) && "ABYSSAL".equals(branch) && lvl >= 8) {
                        CompoundTag persistData = player.getPersistentData();
                        // This flag is the only guard against a repeat. It is set after delivery,
                        // and onPlayerClone carries it across respawn.
                        if (!persistData.m_128471_("CylavikTrident_Given")) {
                            ItemStack trident = new ItemStack(Items.f_42713_);
                            trident.m_41663_(Enchantments.f_44955_, 3);
                            trident.m_41663_(Enchantments.f_44958_, 1);
                            trident.m_41663_(Enchantments.f_44956_, 5);
                            trident.m_41663_(Enchantments.f_44986_, 3);
                            trident.m_41663_(Enchantments.f_44962_, 1);
                            
                            trident.m_41714_(Component.m_237113_("Tidal Stormbreaker")
                                    .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD));
                            
                            // When m_36054_ returns false, the stack is passed to m_36176_ instead
                            // of being discarded.
                            if (!player.m_150109_().m_36054_(trident)) {
                                player.m_36176_(trident, false);
                            }
                            player.m_5661_(Component.m_237113_("§b§l[Abyssal Master] §aYou have received the Tidal Stormbreaker Trident!"), false);
                            persistData.m_128379_("CylavikTrident_Given", true);
                        }
                    }
                });
            }
        }
    }

    // 6. The Stormbringer Skill (LV 9) - Shift + Right Click to initiate Storm Weather
    private static boolean tryToggleStorm(Player player, ItemStack heldItem) {
        // Returns true only when the skill actually starts, and that result tells both right-click
        // handlers to cancel the event. The method returns false when the sneak check fails, the
        // capability is missing, the profession, branch or level does not match, or the cooldown
        // is still running.
        if (player.m_6144_()) {
            // An AtomicBoolean lets the ifPresent lambda report success, because a plain local
            // cannot be reassigned inside it. It stays false when the capability is absent.
            AtomicBoolean success = new AtomicBoolean(false);
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                String activeProf = stats.getActiveProfession();
                int lvl = stats.getProfessionLevel(activeProf);
                String branch = stats.getProfessionBranch("FISHERMAN");

                if ("FISHERMAN".equals(activeProf) && lvl >= 9 && "ABYSSAL".equals(branch)) {
                    long currentTime = player.m_9236_().m_46467_();
                    long cooldownTime = player.getPersistentData().m_128454_("StormbringerCooldown");
                    
                    // Example: a use at game time 100000 sets the storm window to end at 106000
                    // and the skill to be usable again at 118000. The 15 minute cooldown therefore
                    // counts from the start and includes the 5 minute storm.
                    if (currentTime >= cooldownTime) {
                        success.set(true);
                        // Start Storm!
                        player.getPersistentData().m_128379_("StormActive", true);
                        player.getPersistentData().m_128356_("StormActiveTime", currentTime + 6000L); // 5 minutes (6000 ticks)
                        player.getPersistentData().m_128356_("StormbringerCooldown", currentTime + 18000L); // 15 minutes total cooldown
                        
                        // The ServerLevel cast depends on this check, while the persistent data
                        // above is written on whichever side runs this code.
                        if (!player.m_9236_().m_5776_()) {
                            ServerLevel serverLevel = (ServerLevel) player.m_9236_();
                            // Force thunderstorm for the active 5 minutes
                            serverLevel.m_8606_(0, 6000, true, true);
                            
                            // Play thunder sound and spawn particles
                            serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), 
                                    SoundEvents.f_12090_, SoundSource.WEATHER, 1.5f, 1.0f);
                            serverLevel.m_8767_(ParticleTypes.f_123747_, 
                                    player.m_20185_(), player.m_20186_() + 1, player.m_20189_(), 
                                    8, 0.4, 0.4, 0.4, 0.05);
                        }
                    } else {
                        // Example: a cooldown ending at 118000, checked at 112000, leaves 6000
                        // ticks and is shown as 300s. Integer division drops any partial second.
                        long remainingTicks = cooldownTime - currentTime;
                        long remainingSeconds = remainingTicks / 20;
                        player.m_5661_(Component.m_237113_("§c§l[Stormbringer] §eSkill on Cooldown! (" + remainingSeconds + "s remaining)"), true);
                    }
                }
            });
            return success.get();
        }
        return false;
    }

    @SubscribeEvent
    public static void onRightClickItemStorm(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack heldItem = event.getItemStack();
        // When the skill fires, the event is cancelled with SUCCESS so the held item's normal use
        // does not run. Otherwise the click goes ahead unchanged.
        if (tryToggleStorm(player, heldItem)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlockStorm(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        ItemStack heldItem = event.getItemStack();
        // The same gate applies to clicks on a block, so the skill starts whether or not the
        // player is aiming at one.
        if (tryToggleStorm(player, heldItem)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    @SubscribeEvent
    public static void onPlayerTickAbyssal(TickEvent.PlayerTickEvent event) {
        // Uses the same END phase and side check as onPlayerLevelReward, but runs every 10 values
        // of f_19797_.
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().m_5776_()) {
            Player player = event.player;
            Level level = player.m_9236_();
            if (player.f_19797_ % 10 == 0) {
                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                    String activeProf = stats.getActiveProfession();
                    int lvl = stats.getProfessionLevel(activeProf);
                    String branch = stats.getProfessionBranch("FISHERMAN");

                    if ("FISHERMAN".equals(activeProf) && "ABYSSAL".equals(branch)) {
                        // Effect while in water (Level 7)
                        if (lvl >= 7 && player.m_20071_()) {
                            // Effects last 40 ticks and are reapplied every 10, so they stay
                            // active while the conditions hold. They run out within 40 ticks once
                            // the conditions stop.
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19608_, 40, 0, false, false, true));
                        }

                        // Stormbringer active status (Level 9)
                        if (lvl >= 9) {
                            long currentTime = level.m_46467_();
                            long activeTime = player.getPersistentData().m_128454_("StormActiveTime");
                            
                            // The buffs need the time window set by tryToggleStorm and both level
                            // checks below. If the weather ends before StormActiveTime, the buffs
                            // and the timer stop early.
                            if (currentTime < activeTime) {
                                // Only while the storm is still going
                                if (level.m_46471_() && level.m_46470_()) {
                                    // Grant strong buffs for the duration of the storm
                                    player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 40, 255, false, false, true));
                                    player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 40, 255, false, false, true));
                                    
                                    // Action Bar Display: Duration remaining
                                    long remainingTicks = activeTime - currentTime;
                                    // 1200 ticks is one minute at 20 ticks per second. Example:
                                    // 3650 remaining ticks gives 3 minutes plus 50 ticks, which is
                                    // 2 seconds, shown as 03:02.
                                    long minutes = remainingTicks / 1200;
                                    long seconds = (remainingTicks % 1200) / 20;
                                    String timerText = String.format("%02d:%02d", minutes, seconds);
                                    
                                    player.m_5661_(Component.m_237113_("§b§l★ Stormbringer Active ★ §eDuration remaining: " + timerText), true);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    // Lightning Strike Effect (LV 9) - During a thunderstorm, a hit while holding a trident has a 33% chance to summon a LightningBolt.
    @SubscribeEvent
    public static void onTridentHitLightning(LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof Player player) {
            Level level = player.m_9236_();
            // Needs both level checks and the side where m_5776_() is false, and the ServerLevel
            // cast below relies on that side check.
            if (level.m_46471_() && level.m_46470_() && !level.m_5776_()) {
                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                    String activeProf = stats.getActiveProfession();
                    int lvl = stats.getProfessionLevel(activeProf);
                    String branch = stats.getProfessionBranch("FISHERMAN");

                    if ("FISHERMAN".equals(activeProf) && lvl >= 9 && "ABYSSAL".equals(branch)) {
                        ItemStack mainHand = player.m_21205_();
                        // Only the main-hand stack is checked.
                        if (mainHand.m_150930_(Items.f_42713_)) {
                            // 33% chance
                            if (player.m_217043_().m_188501_() < 0.33f) {
                                ServerLevel serverLevel = (ServerLevel) level;
                                LightningBolt lightning = EntityType.f_20465_.m_20615_(serverLevel);
                                if (lightning != null) {
                                    // The bolt is placed at the hurt entity's position, not the
                                    // player's.
                                    lightning.m_20219_(event.getEntity().m_20182_());
                                    serverLevel.m_7967_(lightning);
                                    
                                    // Grant +150 Fisherman XP for the strike
                                    if (player instanceof ServerPlayer serverPlayer) {
                                        // XP is granted only when a bolt was created and the
                                        // player is a ServerPlayer.
                                        stats.addProfessionXP(serverPlayer, "FISHERMAN", 150);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    // 7. Boss Hunters Reward System & Mob XP Rewards (Abyssal)
    @SubscribeEvent
    public static void onMobKill(LivingDeathEvent event) {
        // Unlike the other perks, kill XP needs no minimum level, only the active FISHERMAN
        // profession and the ABYSSAL branch.
        if (event.getSource().m_7639_() instanceof Player player) {
            if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                String activeProf = stats.getActiveProfession();
                String branch = stats.getProfessionBranch("FISHERMAN");

                // Only Abyssal fishermen gain XP from boss and hostile kills
                if ("FISHERMAN".equals(activeProf) && "ABYSSAL".equals(branch)) {
                    LivingEntity killedEntity = event.getEntity();
                    int xpAmount = getMobKillXP(killedEntity);
                    
                    // A zero result from getMobKillXP, as for passive mobs, skips the XP call.
                    if (xpAmount > 0) {
                        stats.addProfessionXP(serverPlayer, "FISHERMAN", xpAmount);
                    }
                }
            });
        }
    }

    /**
     * Checks run in order and the first match wins: four boss types, then substrings of the
     * uppercased m_20675_() string, then Enemy or Monster. Example: an entity whose string
     * contains BLAZE gets 350 even if it is also a Monster, because the name check comes first.
     */
    private static int getMobKillXP(LivingEntity entity) {
        if (entity instanceof WitherBoss) return 5000;
        if (entity instanceof EnderDragon) return 5000;
        if (entity instanceof Warden) return 5000;
        if (entity instanceof ElderGuardian) return 5000;

        // Mid-Tier (350 XP): Blaze, Ghast, Wither Skeleton, Enderman, Witch, Evoker, Ravager
        String regName = entity.m_6095_().m_20675_().toUpperCase();
        // Matching is by substring, so any name that merely contains one of these words, such as
        // WITCH, also gets 350.
        if (regName.contains("BLAZE") || 
            regName.contains("GHAST") || 
            regName.contains("WITHER_SKELETON") || 
            regName.contains("ENDERMAN") || 
            regName.contains("WITCH") || 
            regName.contains("EVOKER") || 
            regName.contains("RAVAGER")) {
            return 350;
        }

        // Base tier mobs grant 150 XP: Skeleton, Zombie, Creeper, Spider, Drowned, Pillager, Vindicator, etc.
        if (entity instanceof Enemy || 
            entity instanceof Monster) {
            return 150;
        }

        return 0;
    }
}
