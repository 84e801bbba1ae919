/*
 * Server-side Forge handlers implement an alchemist branch's abilities, each gated by the player's
 * capability stats: active profession ALCHEMIST, ALCHEMIST branch PLAGUE_MASTER, and a level per
 * ability. A sneaking, empty main-hand right-click on a block spawns a timed effect cloud, and the
 * next allowed game time is kept in the player's persistent data. Every 10 ticks, a player tick
 * marks nearby entities carrying poison, wither, weakness or slowness with a shared
 * PlagueMasterInfected flag and, from level 6, spreads those effects to their neighbours. Two hurt
 * handlers read that flag: one raises damage by 20%, the other, on a player's hit, strips the
 * effects and damages entities around the victim.
 */
package com.cylavik.core.event;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.capability.PlayerStatsProvider;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cylavik_core")
public class PlagueMasterEvents {

    @SubscribeEvent
    public static void onPlagueTotemDeploy(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        // Returns when m_5776_ is true on the player's level; the ServerLevel cast further down
        // relies on this check having passed.
        if (player.m_9236_().m_5776_()) return;

        // Must be shifting (sneaking) + right-clicking ground with nothing
        ItemStack heldItem = event.getItemStack();
        if (!player.m_6144_() || !heldItem.m_41619_() || event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent((PlayerStats stats) -> {
            String activeProf = stats.getActiveProfession();
            // The level is that of the active profession, so it only counts as an alchemist level
            // once the check below confirms activeProf is ALCHEMIST; the branch is always read for
            // ALCHEMIST.
            int lvl = stats.getProfessionLevel(activeProf);
            String branch = stats.getProfessionBranch("ALCHEMIST");

            // Must be PLAGUE_MASTER branch at level 9+
            if ("ALCHEMIST".equals(activeProf) && lvl >= 9 && "PLAGUE_MASTER".equals(branch)) {
                long currentTime = player.m_9236_().m_46467_();
                // The cooldown key holds an absolute game time at which the ability becomes usable
                // again, not a remaining duration, so comparing it with the current time needs no
                // per-tick countdown.
                long cooldownTime = player.getPersistentData().m_128454_("PlagueTotemCooldown");

                if (currentTime >= cooldownTime) {
                    // Cancel default block operation
                    event.setCanceled(true);
                    event.setCancellationResult(InteractionResult.SUCCESS);

                    // Spawn Plague Totem (Area Effect Cloud) at the target block
                    BlockPos pos = event.getPos();
                    ServerLevel serverLevel = (ServerLevel) player.m_9236_();

                    AreaEffectCloud totemCloud = EntityType.f_20476_.m_20615_(serverLevel);
                    if (totemCloud != null) {
                        // Centres the cloud on the top face of the clicked block, e.g. block (10,
                        // 64, -3) gives (10.5, 65.0, -2.5).
                        totemCloud.m_6027_(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5);
                        totemCloud.m_19712_(8.0F);
                        totemCloud.m_19734_(600); // 30 seconds (600 ticks = 30s)
                        totemCloud.m_19724_(ParticleTypes.f_123765_);
                        totemCloud.m_19718_(player);

                        // Add totem terrain-denial effects (Wither + Weakness for 5s continuous pulses)
                        totemCloud.m_19716_(new MobEffectInstance(MobEffects.f_19615_, 100, 1));
                        // The wither entry uses amplifier 1, while the weakness entry here and
                        // every effect spread by contagion use amplifier 0.
                        totemCloud.m_19716_(new MobEffectInstance(MobEffects.f_19613_, 100, 0));

                        serverLevel.m_7967_(totemCloud);
                        serverLevel.m_6263_(null, totemCloud.m_20185_(), totemCloud.m_20186_(), totemCloud.m_20189_(), SoundEvents.f_11824_, SoundSource.PLAYERS, 1.0F, 0.5F);

                        // Stores the next ready time 2400 ticks ahead, e.g. deployed at game time
                        // 1000, the next deploy is allowed from 3400; it is written only when a
                        // cloud was created.
                        player.getPersistentData().m_128356_("PlagueTotemCooldown", currentTime + 2400); // 120 seconds / 2 mins cooldown

                        player.m_5661_(Component.m_237113_("§d§l[Plague Totem] §aPlague Totem deployed for 30s!"), true);
                    }
                } else {
                    // Integer division truncates: 2400 ticks left shows 120s, 39 ticks left shows
                    // 1s and 19 ticks left shows 0s.
                    long remainingSeconds = (cooldownTime - currentTime) / 20L;
                    player.m_5661_(Component.m_237113_("§c§l[Plague Totem] §eSkill on Cooldown! (" + remainingSeconds + "s remaining)"), true);
                }
            }
        });
    }

    @SubscribeEvent
    public static void onPlagueContagionTick(TickEvent.PlayerTickEvent event) {
        // Acts once per player tick, in the END phase, and only when m_5776_ is false on the
        // level.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) return;

        Player player = event.player;
        Level level = player.m_9236_();

        // Check spread every 10 ticks (0.5s)
        if (player.f_19797_ % 10 != 0) return;

        // The return just above limits the scan to ticks where f_19797_ is a multiple of 10, e.g.
        // 0, 10, 20, so the nested searches below run on a tenth of ticks.
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent((PlayerStats stats) -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);
            String branch = stats.getProfessionBranch("ALCHEMIST");

            // Flagging needs only the active profession and branch, with no level minimum; the
            // spreading step further down additionally needs level 6.
            if ("ALCHEMIST".equals(activeProf) && "PLAGUE_MASTER".equals(branch)) {
                // Find nearby entities
                List<LivingEntity> entities = level.m_45976_(LivingEntity.class, player.m_20191_().m_82400_(16.0));

                // Each entity in the box grown by 16 around the player is re-evaluated on every
                // pass: it gets the flag while it carries any of the four effects and loses it
                // once none remain. Entities outside the box keep whatever flag they had, and the
                // effects are not checked for their source.
                for (LivingEntity entity : entities) {
                    if (entity == player) continue;

                    // Check if they have Poison, Wither, Weakness, or Slowness debuffs
                    boolean hasPoison = entity.m_21023_(MobEffects.f_19614_);
                    boolean hasWither = entity.m_21023_(MobEffects.f_19615_);
                    boolean hasWeakness = entity.m_21023_(MobEffects.f_19613_);
                    boolean hasSlowness = entity.m_21023_(MobEffects.f_19597_);

                    if (hasPoison || hasWither || hasWeakness || hasSlowness) {
                        entity.getPersistentData().m_128379_("PlagueMasterInfected", true);

                        // APPLY CONTAGION at Level 6 (Spreading Plague)
                        if (lvl >= 6) {
                            // Check if anyone near them does not have the debuff
                            List<LivingEntity> nearbyTargets = level.m_45976_(LivingEntity.class, entity.m_20191_().m_82400_(3.0));
                            // Neighbours within the 3-grown box of a carrier receive only the
                            // effects they lack, at 100 ticks and amplifier 0; an effect they
                            // already have is not refreshed. Newly affected entities can spread in
                            // turn on a later pass while still inside the player's box, so effects
                            // can chain outward.
                            for (LivingEntity target : nearbyTargets) {
                                // The Plague Master is skipped, so this loop never adds effects to
                                // that player; other players are not skipped.
                                if (target == player || target == entity) continue;

                                // Propagate Poison to target if they don't have it
                                if (hasPoison && !target.m_21023_(MobEffects.f_19614_)) {
                                    target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0));
                                    target.getPersistentData().m_128379_("PlagueMasterInfected", true);
                                }
                                // Propagate Wither
                                if (hasWither && !target.m_21023_(MobEffects.f_19615_)) {
                                    target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 0));
                                    target.getPersistentData().m_128379_("PlagueMasterInfected", true);
                                }
                                // Propagate Weakness
                                if (hasWeakness && !target.m_21023_(MobEffects.f_19613_)) {
                                    target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0));
                                    target.getPersistentData().m_128379_("PlagueMasterInfected", true);
                                }
                                // Propagate Slowness
                                if (hasSlowness && !target.m_21023_(MobEffects.f_19597_)) {
                                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 0));
                                    target.getPersistentData().m_128379_("PlagueMasterInfected", true);
                                }
                            }
                        }
                    } else {
                        // Clear infected status if debuffs expired
                        entity.getPersistentData().m_128473_("PlagueMasterInfected");
                    }
                }
            }
        });
    }

    /**
     * Both LivingHurtEvent handlers in this class see the same event; if the detonation handler
     * runs first, it removes the effects and the flag, and this boost then does not apply to that
     * hit.
     */
    @SubscribeEvent
    public static void onInfectedHurtVulnerability(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().m_5776_()) return;

        // The flag alone is not enough, since it can linger on entities that left the scanned
        // area, so the four effects are checked again here. Neither the attacker nor the source of
        // the effects is checked; e.g. 10 damage becomes 12.
        if (victim.getPersistentData().m_128471_("PlagueMasterInfected")) {
            // Enemies afflicted with Plague debuffs take 20% extra damage from all sources
            if (victim.m_21023_(MobEffects.f_19614_) ||
                victim.m_21023_(MobEffects.f_19615_) ||
                victim.m_21023_(MobEffects.f_19613_) ||
                victim.m_21023_(MobEffects.f_19597_)) {
                
                event.setAmount(event.getAmount() * 1.20f);
            }
        }
    }

    @SubscribeEvent
    public static void onInfectedCatalystDetonation(LivingHurtEvent event) {
        // Only damage whose source m_7639_ yields a Player can detonate, and that player's stats,
        // not the victim's, decide whether it triggers.
        if (event.getSource().m_7639_() instanceof Player player) {
            LivingEntity victim = event.getEntity();
            // The side check comes after the attacker test and before any effect removal or the
            // ServerLevel cast.
            if (victim.m_9236_().m_5776_()) return;

            boolean hasPoison = victim.m_21023_(MobEffects.f_19614_);
            boolean hasWither = victim.m_21023_(MobEffects.f_19615_);
            boolean hasWeakness = victim.m_21023_(MobEffects.f_19613_);
            boolean hasSlowness = victim.m_21023_(MobEffects.f_19597_);

            if (victim.getPersistentData().m_128471_("PlagueMasterInfected") &&
                (hasPoison || hasWither || hasWeakness || hasSlowness)) {

                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent((PlayerStats stats) -> {
                    String activeProf = stats.getActiveProfession();
                    int lvl = stats.getProfessionLevel(activeProf);
                    String branch = stats.getProfessionBranch("ALCHEMIST");

                    // Level 8 Advanced Catalyst Ability - Infected Catalyst
                    if ("ALCHEMIST".equals(activeProf) && lvl >= 8 && "PLAGUE_MASTER".equals(branch)) {
                        // Consume all active Plague debuffs to execute AOE burst
                        victim.m_21195_(MobEffects.f_19614_);
                        victim.m_21195_(MobEffects.f_19615_);
                        victim.m_21195_(MobEffects.f_19613_);
                        victim.m_21195_(MobEffects.f_19597_);
                        // One qualifying hit consumes the infection; this victim can detonate
                        // again only after it carries one of the effects anew and a later tick
                        // scan flags it again.
                        victim.getPersistentData().m_128473_("PlagueMasterInfected");

                        ServerLevel serverLevel = (ServerLevel) player.m_9236_();
                        serverLevel.m_8767_(ParticleTypes.f_123813_, victim.m_20185_(), victim.m_20186_() + 0.5, victim.m_20189_(), 1, 0, 0, 0, 0.1);
                        serverLevel.m_8767_(ParticleTypes.f_123765_, victim.m_20185_(), victim.m_20186_() + 0.5, victim.m_20189_(), 15, 0.4, 0.4, 0.4, 0.1);

                        serverLevel.m_6263_(null, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 1.2F);

                        // Trigger a toxic AOE explosion dealing 6 HP magic damage to surrounding entities in a 4m radius
                        double aoeRadius = 4.0;
                        List<LivingEntity> nearbyEntities = serverLevel.m_45976_(LivingEntity.class, victim.m_20191_().m_82400_(aoeRadius));
                        for (LivingEntity target : nearbyEntities) {
                            // Every living entity found, other than the attacker and the victim,
                            // takes 6 damage whether or not it is infected, and this includes
                            // other players.
                            if (target == player || target == victim) continue;
                            target.m_6469_(serverLevel.m_269111_().m_269425_(), 6.0f);
                        }
                    }
                });
            }
        }
    }
}
