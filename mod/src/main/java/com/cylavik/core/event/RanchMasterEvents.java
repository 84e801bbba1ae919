/*
 * Adds a per-player toggle command and hooks several Forge events that give level-gated perks to
 * players whose active profession is "FARMER" and whose FARMER branch is "RANCH_MASTER". State
 * lives in persistent NBT. The player's "RanchMasterDisabled" flag gates most handlers, and an
 * entity's "RanchMasterInsured" flag is set by applyLivestockInsurance and cleared by the
 * sneak-interact branch of onAnimalInteract. While that flag is set, onInsuredLivingHurt cancels
 * some damage. Both interact handlers listen to PlayerInteractEvent.EntityInteract and cancel it
 * with SUCCESS when a perk fires, and experience is granted through PlayerStats.addProfessionXP on
 * the ServerPlayer.
 */
package com.cylavik.core.event;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.capability.PlayerStatsProvider;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.common.IForgeShearable;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cylavik_core")
public class RanchMasterEvents {

    /**
     * Ties the max-health modifier added in applyLivestockInsurance to the one removed when
     * insurance is cancelled; looking it up by this UUID also keeps a second copy from being
     * added.
     */
    private static final UUID HEALTH_BOOST_UUID = UUID.fromString("d8f33c3f-ee72-4d56-8a96-4bb6ec78c93a");

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Registers a "ranchtoggle" command with no arguments that acts on the executing entity.
        // It returns 1 even when the source is not a Player, in which case nothing changes.
        event.getDispatcher().register(
            Commands.m_82127_("ranchtoggle")
                .executes(context -> {
                    Entity entity = context.getSource().m_81373_();
                    if (entity instanceof Player player) {
                        CompoundTag data = player.getPersistentData();
                        // The stored flag is negated and written back, so successive runs
                        // alternate between disabled and enabled.
                        boolean newState = !data.m_128471_("RanchMasterDisabled");
                        data.m_128379_("RanchMasterDisabled", newState);
                        
                        // A true newState means abilities are now off, which is why the first
                        // message says DISABLED.
                        if (newState) {
                            context.getSource().m_288197_(() -> Component.m_237113_("§6§l[Ranch Master] §cAll Ranch Master abilities are now DISABLED."), true);
                        } else {
                            context.getSource().m_288197_(() -> Component.m_237113_("§6§l[Ranch Master] §aAll Ranch Master abilities are now ENABLED."), true);
                        }
                    }
                    return 1;
                })
        );
    }

    @SubscribeEvent
    public static void onBabyAnimalFeed(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        // EntityInteract is posted for each hand, so skipping OFF_HAND keeps the perk to one call
        // per click.
        if (event.getHand() == InteractionHand.OFF_HAND) return;
        // Client-side calls are ignored, and a ServerPlayer is required because addProfessionXP
        // takes one.
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;
        
        if (player.getPersistentData().m_128471_("RanchMasterDisabled")) return;

        Entity target = event.getTarget();
        // Only an AgeableMob for which m_6162_ is true, that is also an Animal accepting the held
        // stack through m_6898_, goes on.
        if (target instanceof AgeableMob ageableMob && ageableMob.m_6162_()) {
            ItemStack heldItem = event.getItemStack();
            if (ageableMob instanceof Animal animal && animal.m_6898_(heldItem)) {
                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                    String activeProf = stats.getActiveProfession();
                    int lvl = stats.getProfessionLevel(activeProf);
                    // The level is read for the active profession but the branch always for
                    // FARMER; the check below requires the active profession to be FARMER, so lvl
                    // is the FARMER level.
                    String branch = stats.getProfessionBranch("FARMER");

                    if ("FARMER".equals(activeProf) && "RANCH_MASTER".equals(branch)) {
                        // Below level 8 only 100 XP is given and the event stays uncancelled, so
                        // the normal interaction still runs.
                        if (lvl >= 8) {
                            // Perk 1: Growth Spurt
                            event.setCanceled(true);
                            // Cancelling with SUCCESS stops normal handling, so the one-item
                            // shrink below, skipped when f_35937_ is set, is the only consumption.
                            event.setCancellationResult(InteractionResult.SUCCESS);

                            ageableMob.m_146762_(0);
                            if (!player.m_150110_().f_35937_) {
                                heldItem.m_41774_(1);
                            }
                            
                            ServerLevel sl = (ServerLevel) player.m_9236_();
                            sl.m_5594_(null, ageableMob.m_20183_(), SoundEvents.f_11912_, SoundSource.NEUTRAL, 1.0F, 1.0F);
                            sl.m_8767_(ParticleTypes.f_123748_, ageableMob.m_20185_(), ageableMob.m_20186_() + 0.5, ageableMob.m_20189_(), 8, 0.3, 0.3, 0.3, 0.05);
                            
                            // Growth Spurt pays 300 XP, three times the 100 paid below level 8.
                            stats.addProfessionXP(serverPlayer, "FARMER", 300);

                            // Perk 2: Livestock Insurance
                            if (lvl >= 9) {
                                // Already insured animals are left alone by
                                // applyLivestockInsurance, so repeat feeding does not stack the
                                // bonus.
                                applyLivestockInsurance(ageableMob, player);
                            }
                        } else {
                            stats.addProfessionXP(serverPlayer, "FARMER", 100); // Initial feed XP
                        }
                    }
                });
            }
        }
    }

    @SubscribeEvent
    public static void onAnimalInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        if (event.getHand() == InteractionHand.OFF_HAND) return;
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        ItemStack heldItem = event.getItemStack();
        Entity target = event.getTarget();

        // Shift + right-click with an empty hand cancels insurance
        if (player.m_6144_() && heldItem.m_41619_() && target instanceof LivingEntity livingTarget) {
            // Check if target has insurance tag "RanchMasterInsured"
            if (livingTarget.getPersistentData().m_128471_("RanchMasterInsured")) {
                // This branch runs before the RanchMasterDisabled check and without any profession
                // check, so any sneaking player with an empty hand can remove insurance. The flag
                // goes first, so onInsuredLivingHurt stops protecting at once.
                livingTarget.getPersistentData().m_128473_("RanchMasterInsured");
                
                // Remove the health boost and clamp current health to the new maximum
                AttributeInstance maxHealthAttr = livingTarget.m_21051_(Attributes.f_22276_);
                if (maxHealthAttr != null) {
                    maxHealthAttr.m_22120_(HEALTH_BOOST_UUID);
                }
                
                // For example, a base of 10 boosted to 20 with 18 health drops back to a maximum
                // of 10, so health is set to 10.
                if (livingTarget.m_21223_() > livingTarget.m_21233_()) {
                    livingTarget.m_21153_(livingTarget.m_21233_());
                }
                
                if (livingTarget.m_9236_() instanceof ServerLevel sl) {
                    sl.m_8767_(ParticleTypes.f_123762_, livingTarget.m_20185_(), livingTarget.m_20186_() + 0.5, livingTarget.m_20189_(), 15, 0.3, 0.3, 0.3, 0.05);
                    sl.m_5594_(null, livingTarget.m_20183_(), SoundEvents.f_11665_, SoundSource.NEUTRAL, 0.5F, 1.2F);
                }
                
                player.m_5661_(Component.m_237113_("§c§l[Ranch Master] §eInsurance cancelled! This animal is now mortal."), true);
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
                // Returning stops the perk logic below from acting on the same click.
                return;
            }
        }

        // Every perk below is skipped while the player has abilities toggled off.
        if (player.getPersistentData().m_128471_("RanchMasterDisabled")) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);
            String branch = stats.getProfessionBranch("FARMER");

            if ("FARMER".equals(activeProf) && "RANCH_MASTER".equals(branch)) {
                // Perk 1 (Level 6): Spawn Capture
                if (lvl >= 6 && player.m_6144_() && heldItem.m_150930_(Items.f_42655_) && target instanceof AgeableMob ageableTarget) {
                    event.setCanceled(true);
                    // The event is cancelled before the egg lookup, so a creature that cannot be
                    // captured still consumes the click, with no item used.
                    event.setCancellationResult(InteractionResult.SUCCESS);
                    
                    ServerLevel sl = (ServerLevel) player.m_9236_();
                    // fromEntityType yields null when the entity type has no registered spawn egg,
                    // which leads to the refusal message.
                    SpawnEggItem eggItem = ForgeSpawnEggItem.fromEntityType(ageableTarget.m_6095_());
                    
                    if (eggItem != null) {
                        ItemStack eggStack = new ItemStack(eggItem);
                        CompoundTag entityTag = new CompoundTag();
                        // The saved data goes under "EntityTag" on the egg, which a spawn egg
                        // applies to the entity it spawns, so the creature keeps its saved state.
                        ageableTarget.m_20240_(entityTag);
                        // The UUID is removed from the saved data, so an entity spawned from the
                        // egg gets a new UUID. Without this, it would clash with any entity that
                        // still has the old one. The position goes too, so it spawns where the egg
                        // is used.
                        entityTag.m_128473_("UUID");
                        entityTag.m_128473_("Pos");
                        eggStack.m_41784_().m_128365_("EntityTag", entityTag);
                        
                        ItemEntity drop = new ItemEntity(sl, ageableTarget.m_20185_(), ageableTarget.m_20186_() + 0.5, ageableTarget.m_20189_(), eggStack);
                        sl.m_7967_(drop);
                        
                        sl.m_8767_(ParticleTypes.f_123759_, ageableTarget.m_20185_(), ageableTarget.m_20186_() + 0.5, ageableTarget.m_20189_(), 10, 0.3, 0.3, 0.3, 0.05);
                        sl.m_5594_(null, ageableTarget.m_20183_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        
                        if (!player.m_150110_().f_35937_) {
                            heldItem.m_41774_(1);
                        }
                        // The target is removed only after its data is copied into the egg. No XP
                        // is given for a capture.
                        ageableTarget.m_146870_();
                        
                        player.m_5661_(Component.m_237113_("§6§l[Ranch Master] §aCaptured " + ageableTarget.m_5446_().getString() + " into Spawn Egg!"), true);
                        // Returning after a capture keeps the later perks from also acting on this
                        // click.
                        return;
                    } else {
                        player.m_5661_(Component.m_237113_("§c§l[Ranch Master] §eThis creature cannot be captured."), true);
                    }
                }
                
                // Perk 2 (Level 7): Triple Wool
                if (lvl >= 7 && (heldItem.canPerformAction(ToolActions.SHEARS_CARVE) || heldItem.m_150930_(Items.f_42574_)) && target instanceof IForgeShearable shearableTarget) {
                    BlockPos pos = target.m_20183_();
                    ServerLevel level = (ServerLevel) player.m_9236_();
                    // When isShearable is false the event is left alone and normal shearing runs.
                    if (shearableTarget.isShearable(heldItem, level, pos)) {
                        event.setCanceled(true);
                        event.setCancellationResult(InteractionResult.SUCCESS);
                        
                        // The held item's f_44987_ enchantment level is passed to onSheared as the
                        // fortune value.
                        int fortune = EnchantmentHelper.m_44843_(Enchantments.f_44987_, heldItem);
                        List<ItemStack> drops = shearableTarget.onSheared(player, heldItem, level, pos, fortune);
                        Random random = new Random();
                        drops.forEach(dropStack -> {
                            ItemStack tripledStack = dropStack.m_41777_();
                            // Each drop is copied and its count tripled, so a stack of 2 spawns as
                            // 6.
                            tripledStack.m_41764_(dropStack.m_41613_() * 3);
                            ItemEntity itementity = new ItemEntity(level, target.m_20185_(), target.m_20186_(), target.m_20189_(), tripledStack);
                            // Each drop gets a small random push, horizontal between -0.1 and 0.1
                            // and upward between 0 and 0.05.
                            itementity.m_20256_(itementity.m_20184_().m_82520_((random.nextFloat() - random.nextFloat()) * 0.1F, random.nextFloat() * 0.05F, (random.nextFloat() - random.nextFloat()) * 0.1F));
                            level.m_7967_(itementity);
                        });
                        // The shears lose one durability point, and the callback runs with the
                        // hand used if the item breaks.
                        heldItem.m_41622_(1, player, p -> p.m_21190_(event.getHand()));
                        level.m_5594_(null, pos, SoundEvents.f_12344_, SoundSource.PLAYERS, 1.0F, 1.0F);
                        
                        // Only a successful shear grants the 100 XP.
                        stats.addProfessionXP(serverPlayer, "FARMER", 100);
                    }
                }
                // Needs level 7, a held f_42446_ and a Cow for which m_6162_ is false.
                if (lvl >= 7 && heldItem.m_150930_(Items.f_42446_) && target instanceof Cow cow && !cow.m_6162_()) {
                    // Perk 2 (Level 7): Triple Milking (using buckets)
                    event.setCanceled(true);
                    event.setCancellationResult(InteractionResult.SUCCESS);
                    
                    ServerLevel level = (ServerLevel) player.m_9236_();
                    level.m_5594_(null, cow.m_20183_(), SoundEvents.f_11833_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    
                    if (!player.m_150110_().f_35937_) {
                        heldItem.m_41774_(1);
                    }
                    
                    // Three milk buckets are produced: the first paid for by the held bucket, up
                    // to two more by other f_42446_ stacks, and the rest dropped free. For
                    // example, a held stack of 3 shrinks to 2, gives one milk, and then the loop
                    // takes the other 2 from that same slot. A lone bucket with none spare yields
                    // one milk plus two dropped.
                    int milkToGive = 3;
                    
                    // 1. Give the first milk bucket to the inventory
                    giveMilkBucket(player, cow);
                    milkToGive--;
                    
                    // 2. Look for standard buckets in inventory to fill up to 3
                    for (int i = 0; i < player.m_150109_().m_6643_() && milkToGive > 0; i++) {
                        ItemStack slotStack = player.m_150109_().m_8020_(i);
                        if (!slotStack.m_41619_() && slotStack.m_150930_(Items.f_42446_)) {
                            int available = slotStack.m_41613_();
                            int take = Math.min(available, milkToGive);
                            slotStack.m_41774_(take);
                            for (int j = 0; j < take; j++) {
                                giveMilkBucket(player, cow);
                            }
                            milkToGive -= take;
                        }
                    }
                    
                    // 3. Drop any remaining milk buckets at the cow
                    while (milkToGive > 0) {
                        // Each leftover bucket is spawned at the cow's position as a separate
                        // item.
                        ItemEntity drop = new ItemEntity(level, cow.m_20185_(), cow.m_20186_(), cow.m_20189_(), new ItemStack(Items.f_42455_));
                        level.m_7967_(drop);
                        milkToGive--;
                    }
                    
                    if (player instanceof ServerPlayer serverPlayer2) {
                        serverPlayer2.f_36096_.m_38946_();
                    }
                }

                // Breeding feed XP
                if (target instanceof Animal animal && animal.m_6898_(heldItem) && !animal.m_6162_()) {
                    if (animal.m_146764_() == 0 && !animal.m_27593_()) {
                        stats.addProfessionXP(serverPlayer, "FARMER", 100);
                        
                        // Level 9: Livestock Insurance
                        if (lvl >= 9) {
                            applyLivestockInsurance(animal, player);
                            // Level 9 adds 300 XP on top of the 100 and insures the animal being
                            // fed.
                            stats.addProfessionXP(serverPlayer, "FARMER", 300); // Insurance perk bonus
                        }
                    }
                }
            }
        });
    }

    @SubscribeEvent
    public static void onEggSpawnMultiply(EntityJoinLevelEvent event) {
        // Only server-side joins are handled.
        if (event.getLevel().m_5776_()) return;
        
        if (event.getEntity() instanceof ItemEntity itemEntity) {
            ItemStack stack = itemEntity.m_32055_();
            // A chicken lays one egg at a time; a larger stack was not laid
            if (stack.m_150930_(Items.f_42521_) && stack.m_41613_() == 1) {
                // Check if processed already to avoid double triple
                CompoundTag data = itemEntity.getPersistentData();
                // The flag is stored on the item entity and set before tripling, so an entity
                // already tripled is not tripled again.
                if (data.m_128471_("RanchMasterProcessed")) return;
                
                // Only item entities for which m_19749_ returns null are considered.
                if (itemEntity.m_19749_() == null) {
                    // Look for a Ranch Master player of level 7 or higher within 15 blocks
                    List<? extends Player> players = event.getLevel().m_6907_();
                    Player matchingPlayer = null;
                    for (Player player : players) {
                        // Squared distance is compared with 225 to test a 15-block radius without
                        // a square root.
                        if (player.m_20280_(itemEntity) <= (15.0 * 15.0)) {
                            // Disabled players are skipped but the search goes on; the first
                            // qualifying player in list order is chosen.
                            if (player.getPersistentData().m_128471_("RanchMasterDisabled")) continue;
                            
                            PlayerStats stats = player.getCapability(PlayerStatsProvider.PLAYER_STATS).orElse(null);
                            if (stats != null) {
                                String activeProf = stats.getActiveProfession();
                                int lvl = stats.getProfessionLevel(activeProf);
                                String branch = stats.getProfessionBranch("FARMER");
                                if ("FARMER".equals(activeProf) && lvl >= 7 && "RANCH_MASTER".equals(branch)) {
                                    matchingPlayer = player;
                                    break;
                                }
                            }
                        }
                    }
                    
                    if (matchingPlayer != null) {
                        // Only when a chicken is nearby
                        AABB searchArea = itemEntity.m_20191_().m_82400_(2.0);
                        List<Chicken> chickens = event.getLevel().m_45976_(Chicken.class, searchArea);
                        if (!chickens.isEmpty()) {
                            data.m_128379_("RanchMasterProcessed", true);
                            // The count goes from 1 to 3 and the stack is set back on the entity.
                            stack.m_41764_(stack.m_41613_() * 3);
                            itemEntity.m_32045_(stack);
                            
                            final Player finalPlayer = matchingPlayer;
                            finalPlayer.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                                if (finalPlayer instanceof ServerPlayer serverPlayerTrigger) {
                                    // The 50 XP goes to the player found, who need not be the
                                    // closest one.
                                    stats.addProfessionXP(serverPlayerTrigger, "FARMER", 50);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onInsuredLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) return;
        
        // Only entities carrying the insurance flag are checked; the three tests below each can
        // set cancelDamage, and any one is enough.
        if (entity.getPersistentData().m_128471_("RanchMasterInsured")) {
            DamageSource source = event.getSource();
            boolean cancelDamage = false;
            
            // Both the causing and the direct entity are checked, so a projectile and its shooter
            // both count.
            Entity attacker = source.m_7639_();
            Entity directAttacker = source.m_7640_();
            
            // 1. Monster or Enemies
            if (attacker instanceof Monster || attacker instanceof Enemy || 
                directAttacker instanceof Monster || directAttacker instanceof Enemy) {
                cancelDamage = true;
            }
            
            // 2. Players that are not sneaking
            if (attacker instanceof net.minecraft.world.entity.player.Player || directAttacker instanceof net.minecraft.world.entity.player.Player) {
                // The causing entity is preferred when it is a Player; otherwise the direct one is
                // used.
                net.minecraft.world.entity.player.Player p = attacker instanceof net.minecraft.world.entity.player.Player ? (net.minecraft.world.entity.player.Player) attacker : (net.minecraft.world.entity.player.Player) directAttacker;
                // A sneaking player's damage goes through, so an insured animal can still be hurt
                // on purpose.
                if (!p.m_6144_()) {
                    cancelDamage = true;
                }
            }
            
            // 3. Environmental damage types
            if (source.m_276093_(DamageTypes.f_268671_) || source.m_276093_(DamageTypes.f_268631_) ||
                source.m_276093_(DamageTypes.f_268468_) || source.m_276093_(DamageTypes.f_268546_) ||
                source.m_276093_(DamageTypes.f_268434_) || source.m_276093_(DamageTypes.f_268450_)) {
                cancelDamage = true;
            }
            
            if (cancelDamage) {
                // Cancelling LivingHurtEvent stops the damage from being applied.
                event.setCanceled(true);
                if (entity.m_9236_() instanceof ServerLevel sl) {
                    sl.m_8767_(ParticleTypes.f_123810_, entity.m_20185_(), entity.m_20186_() + 0.5, entity.m_20189_(), 6, 0.2, 0.2, 0.2, 0.05);
                    sl.m_5594_(null, entity.m_20183_(), SoundEvents.f_12346_, SoundSource.NEUTRAL, 0.5F, 1.2F);
                }
            }
        }
    }

    /**
     * Tries the player's inventory first and, when that call returns false, drops the milk at the
     * source entity's position.
     */
    private static void giveMilkBucket(Player player, Entity source) {
        ItemStack milk = new ItemStack(Items.f_42455_);
        if (!player.m_150109_().m_36054_(milk)) {
            player.m_9236_().m_7967_(new ItemEntity(player.m_9236_(), source.m_20185_(), source.m_20186_(), source.m_20189_(), milk));
        }
    }

    /**
     * Does nothing when the entity is already insured. Otherwise it sets the flag, adds the health
     * modifier if no modifier with that UUID is present, and heals the entity to full.
     */
    public static void applyLivestockInsurance(LivingEntity entity, Player player) {
        CompoundTag data = entity.getPersistentData();
        if (!data.m_128471_("RanchMasterInsured")) {
            data.m_128379_("RanchMasterInsured", true);
            
            AttributeInstance maxHealthAttr = entity.m_21051_(Attributes.f_22276_);
            if (maxHealthAttr != null && maxHealthAttr.m_22111_(HEALTH_BOOST_UUID) == null) {
                // MULTIPLY_BASE with 1.0 adds 100 percent of the base value, so a base of 10 gives
                // a maximum of 20.
                AttributeModifier modifier = new AttributeModifier(HEALTH_BOOST_UUID, "Ranch Master Insurance Health Boost", 1.0, AttributeModifier.Operation.MULTIPLY_BASE);
                maxHealthAttr.m_22125_(modifier);
            }
            
            // Healing happens after the modifier is added, so health fills up to the raised
            // maximum.
            entity.m_21153_(entity.m_21233_());
            
            if (entity.m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123748_, entity.m_20185_(), entity.m_20186_() + 0.5, entity.m_20189_(), 12, 0.4, 0.4, 0.4, 0.1);
                sl.m_8767_(ParticleTypes.f_123750_, entity.m_20185_(), entity.m_20186_() + 0.5, entity.m_20189_(), 6, 0.4, 0.4, 0.4, 0.1);
                sl.m_5594_(null, entity.m_20183_(), SoundEvents.f_12275_, SoundSource.NEUTRAL, 0.5F, 1.6F);
            }
        }
    }
}
