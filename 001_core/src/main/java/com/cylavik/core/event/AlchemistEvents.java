package com.cylavik.core.event;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.ModItems;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraftforge.common.brewing.BrewingRecipe;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.brewing.PotionBrewEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

@Mod.EventBusSubscriber(modid = "cylavik_core")
public class AlchemistEvents {

    private static final Field brewTimeField;
    private static final Field durationField;

    static {
        Field brewTime = null;
        try {
            // Each lookup tries three names in turn and leaves the field null if none resolve;
            // every use checks for null rather than failing class loading.
            brewTime = ObfuscationReflectionHelper.findField(BrewingStandBlockEntity.class, "f_58998_");
        } catch (Exception e) {
            try {
                brewTime = BrewingStandBlockEntity.class.getDeclaredField("brewTime");
            } catch (Exception ex1) {
                try {
                    brewTime = BrewingStandBlockEntity.class.getDeclaredField("f_58998_");
                } catch (Exception ex2) {}
            }
        }
        brewTimeField = brewTime;
        if (brewTimeField != null) brewTimeField.setAccessible(true);

        Field duration = null;
        try {
            duration = ObfuscationReflectionHelper.findField(net.minecraft.world.effect.MobEffectInstance.class, "f_19553_");
        } catch (Exception e) {
            try {
                duration = net.minecraft.world.effect.MobEffectInstance.class.getDeclaredField("duration");
            } catch (Exception ex1) {
                try {
                    duration = net.minecraft.world.effect.MobEffectInstance.class.getDeclaredField("f_19553_");
                } catch (Exception ex2) {}
            }
        }
        durationField = duration;
        if (durationField != null) durationField.setAccessible(true);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) return;

        Player player = event.player;
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String prof = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(prof);

            if ("ALCHEMIST".equals(prof)) {
                // Level 1: Brewing Acceleration
                if (lvl >= 1) {
                    // The speed-up only applies while this player has a brewing stand menu open,
                    // and each alchemist viewing the same stand subtracts separately.
                    AbstractContainerMenu container = player.f_36096_;
                    if (container instanceof BrewingStandMenu menu) {
                        try {
                            // The menu's first slot is read to reach its backing container.
                            // Anything other than a brewing stand block entity is skipped.
                            Container stand = menu.m_38853_(0).f_40218_; // Get BrewingStand BlockEntity container
                            if (stand instanceof BrewingStandBlockEntity blockEntity) {
                                if (brewTimeField != null) {
                                    int currentBrewTime = brewTimeField.getInt(blockEntity);
                                    // Speed up brewing by reducing brew time counter by 1 every 4 ticks (25% faster)
                                    if (currentBrewTime > 0 && player.m_9236_().m_46467_() % 4 == 0) {
                                        brewTimeField.setInt(blockEntity, currentBrewTime - 1);
                                    }
                                }
                            }
                        } catch (Exception ignored) {}
                    }
                }

                // Level 10: Legend of Alchemist Badge
                if (lvl == 10) {
                    // The persistent flag makes the badge a one-time grant, even if it is later
                    // lost. Holding a badge already also skips the grant, and in that case the
                    // flag stays unset.
                    net.minecraft.nbt.CompoundTag data = player.getPersistentData();
                    boolean hasBadge = holdsBadgeInInventory(player);

                    if (!data.m_128471_("CylavikBadge_Alchemist") && !hasBadge) {
                        ItemStack badge = new ItemStack(ModItems.BADGE_OF_ALCHEMIST.get());
                        // If the inventory cannot take the badge, it is dropped at the player
                        // instead of being lost.
                        if (!player.m_150109_().m_36054_(badge)) {
                            player.m_36176_(badge, false);
                        }
                        player.m_5661_(Component.m_237113_("§6§l[Alchemist] §aYou have reached Level 10! The Legend of Alchemist Badge is yours!"), false);
                        // The flag is set only after the badge has been handed out, so a grant is
                        // never recorded without one.
                        data.m_128379_("CylavikBadge_Alchemist", true);
                    }
                }
            }
        });
    }

    // =========================================================================
    // LEVEL 5: CHEMICAL REPLICATION & LEVEL 6: OVER-HEAL CATALYST
    // =========================================================================

    @SubscribeEvent
    public static void onPotionBrewPost(PotionBrewEvent.Post event) {
        // We will locate the server instance to get BlockPos and player
        for (ServerLevel level : net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer().m_129785_()) {
            for (ServerPlayer player : level.m_6907_()) {
                if (player.f_36096_ instanceof BrewingStandMenu menu) {
                    try {
                        Container stand = menu.m_38853_(0).f_40218_;
                        if (stand instanceof BrewingStandBlockEntity blockEntity) {
                            boolean matches = true;
                            for (int i = 0; i < 5; i++) {
                                // This compares references, not contents. It matches only when the
                                // stand's five slots are the same stack objects the event exposes,
                                // so identical potions in another stand do not match.
                                if (blockEntity.m_8020_(i) != event.getItem(i)) {
                                    matches = false;
                                    break;
                                }
                            }
                            if (matches) {
                                BlockPos pos = blockEntity.m_58899_();
                                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                                    String prof = stats.getActiveProfession();
                                    if ("ALCHEMIST".equals(prof)) {
                                        int lvl = stats.getProfessionLevel("ALCHEMIST");
                                        String branch = stats.getProfessionBranch("ALCHEMIST");

                                        // Store brewer UUID in NBT of the resulting potions
                                        for (int i = 0; i < 3; i++) {
                                            ItemStack potion = event.getItem(i);
                                            if (!potion.m_41619_()) {
                                                potion.m_41784_().m_128362_("CylavikBrewedBy", player.m_20148_());
                                            }
                                        }

                                        // Level 5: Chemical Replication (20% chance to duplicate outputs)
                                        if (lvl >= 5) {
                                            // The roll is made once per brew, not once per bottle.
                                            // When it succeeds, every non-empty output is
                                            // duplicated.
                                            if (player.m_217043_().m_188501_() < 0.20f) {
                                                boolean duplicated = false;
                                                for (int i = 0; i < 3; i++) {
                                                    ItemStack potion = event.getItem(i);
                                                    if (!potion.m_41619_()) {
                                                        ItemStack duplicate = potion.m_41777_();
                                                        // Duplicates drop the brewer tag, so thrown copies
                                                        // never get the splash multiplier or Panacea flags.
                                                        duplicate.m_41784_().m_128473_("CylavikBrewedBy"); // Prevent double-buff
                                                        // Duplicates spawn centred above the stand, 1.2
                                                        // blocks over its base.
                                                        ItemEntity itemEntity = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1.2, pos.m_123343_() + 0.5, duplicate);
                                                        level.m_7967_(itemEntity);
                                                        duplicated = true;
                                                    }
                                                }
                                                if (duplicated) {
                                                    player.m_5661_(Component.m_237113_("§b§l[Chemical Replication] §aYour precision duplicated the potion outputs!"), true);
                                                    level.m_5594_(null, pos, SoundEvents.f_11772_, SoundSource.BLOCKS, 1.0f, 1.5f);
                                                    level.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123806_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.2, pos.m_123343_() + 0.5, 15, 0.2, 0.2, 0.2, 0.1);
                                                }
                                            }
                                        }

                                        // Level 6: Over-Heal Catalyst (Mastery branch only)
                                        if (lvl >= 6 && "MASTERY".equals(branch)) {
                                            // This runs after duplication, so the dropped copies
                                            // keep the original, unupgraded potion. Moving this
                                            // call earlier would duplicate the Level II versions.
                                            upgradeHealingPotions(event, level, pos, player);
                                        }
                                    }
                                });
                                // Only the first matching player in this level is credited with
                                // the brew.
                                break;
                            }
                        }
                    } catch (Exception ignored) {}
                }
            }
        }
    }

    private static void upgradeHealingPotions(PotionBrewEvent.Post event, ServerLevel level, BlockPos pos, Player player) {
        boolean upgraded = false;
        for (int i = 0; i < 3; i++) {
            ItemStack potion = event.getItem(i);
            if (!potion.m_41619_()) {
                net.minecraft.world.item.alchemy.Potion p = PotionUtils.m_43579_(potion);
                if (p == net.minecraft.world.item.alchemy.Potions.f_43623_) { // Regeneration
                    PotionUtils.m_43549_(potion, net.minecraft.world.item.alchemy.Potions.f_43581_); // Regeneration II
                    // The modified stack is written back so the stand receives the upgraded
                    // potion.
                    event.setItem(i, potion);
                    upgraded = true;
                } else if (p == net.minecraft.world.item.alchemy.Potions.f_43587_) { // Healing
                    PotionUtils.m_43549_(potion, net.minecraft.world.item.alchemy.Potions.f_43589_); // Healing II
                    event.setItem(i, potion);
                    upgraded = true;
                }
            }
        }

        if (upgraded) {
            player.m_5661_(Component.m_237113_("§d§l[Over-Heal Catalyst] §aRegeneration/Healing potions upgraded to Level II!"), true);
            level.m_5594_(null, pos, SoundEvents.f_11772_, SoundSource.BLOCKS, 1.0f, 1.2f);
            level.m_8767_(ParticleTypes.f_123750_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.2, pos.m_123343_() + 0.5, 10, 0.2, 0.2, 0.2, 0.05);
        }
    }

    // =========================================================================
    // SPLASH POTION BUFFS, LEVEL 7: PANACEA SPLASH & LEVEL 8: PANACEA CLEANSE
    // =========================================================================

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof ThrownPotion thrownPotion)) return;
        if (!(thrownPotion.m_19749_() instanceof Player player)) return;

        // Only potions carrying this player's own brewer tag are boosted. Untagged, duplicated or
        // another brewer's potions are left unchanged.
        ItemStack potionStack = thrownPotion.m_7846_();
        if (!potionStack.m_41782_() || !potionStack.m_41783_().m_128441_("CylavikBrewedBy")) return;

        java.util.UUID brewer = potionStack.m_41783_().m_128342_("CylavikBrewedBy");
        if (!brewer.equals(player.m_20148_())) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String prof = stats.getActiveProfession();
            if ("ALCHEMIST".equals(prof)) {
                int lvl = stats.getProfessionLevel("ALCHEMIST");
                String branch = stats.getProfessionBranch("ALCHEMIST");

                // Durations scale by 1 + 0.25 per level. For example, level 4 gives 2.0, turning
                // 900 ticks into 1800. Level 5 is raised to 2.5 instead of 2.25, and level 0
                // leaves durations unchanged.
                double multiplier = 1.0 + (double) lvl * 0.25;
                if (lvl == 5) multiplier = 2.5;

                List<MobEffectInstance> upgradedEffects = new ArrayList<>();
                for (MobEffectInstance inst : PotionUtils.m_43547_(potionStack)) {
                    // Casting to int truncates, so 333 ticks at 1.25 gives 416, not 416.25.
                    int newDuration = (int) ((double) inst.m_19557_() * multiplier);
                    upgradedEffects.add(new MobEffectInstance(
                        inst.m_19544_(),
                        newDuration,
                        inst.m_19564_(),
                        inst.m_19571_(),
                        inst.m_19572_(),
                        inst.m_19575_()
                    ));
                }

                // The rescaled list replaces the stack's effects and is set back on the
                // projectile, because the splash reads the projectile's stack.
                PotionUtils.m_43552_(potionStack, upgradedEffects);
                thrownPotion.m_37446_(potionStack);

                // All three flags are always written. Non-Mastery throws store false, which
                // onPotionSplash reads as no Panacea.
                thrownPotion.getPersistentData().m_128347_("CylavikSplashMultiplier", multiplier);
                thrownPotion.getPersistentData().m_128379_("CylavikPanaceaSplash", "MASTERY".equals(branch) && lvl >= 7);
                thrownPotion.getPersistentData().m_128379_("CylavikPanaceaCleanse", "MASTERY".equals(branch) && lvl >= 8);
            }
        });
    }

    @SubscribeEvent
    public static void onPotionSplash(ProjectileImpactEvent event) {
        if (event.getProjectile().m_9236_().m_5776_()) return;
        if (!(event.getProjectile() instanceof ThrownPotion thrownPotion)) return;

        net.minecraft.nbt.CompoundTag nbt = thrownPotion.getPersistentData();
        if (nbt.m_128471_("CylavikPanaceaSplash")) {
            // Cancelling the impact replaces the normal splash. This handler then applies effects,
            // plays the effects and ends the projectile itself.
            event.setCanceled(true);

            ServerLevel level = (ServerLevel) thrownPotion.m_9236_();
            BlockPos pos = BlockPos.m_274561_(thrownPotion.m_20185_(), thrownPotion.m_20186_(), thrownPotion.m_20189_());
            ItemStack potionStack = thrownPotion.m_7846_();

            List<MobEffectInstance> effects = PotionUtils.m_43547_(potionStack);

            double radius = 8.0;
            // The box is only a coarse query. The squared-distance check below trims it to a
            // sphere of radius 8, or 64 squared.
            net.minecraft.world.phys.AABB area = new net.minecraft.world.phys.AABB(pos).m_82400_(radius);
            List<LivingEntity> targets = level.m_45976_(LivingEntity.class, area);

            boolean hasCleanse = nbt.m_128471_("CylavikPanaceaCleanse");

            for (LivingEntity target : targets) {
                if (target.m_20280_(thrownPotion) <= radius * radius) {
                    if (hasCleanse) {
                        // Harmful effects are collected first so none are removed while the
                        // active-effect collection is being iterated.
                        List<MobEffect> harmfulList = new ArrayList<>();
                        for (MobEffectInstance active : target.m_21220_()) {
                            if (active.m_19544_().m_19483_() == MobEffectCategory.HARMFUL) {
                                harmfulList.add(active.m_19544_());
                            }
                        }
                        // Cleansing runs before the potion's own effects are applied, so nothing
                        // just applied is stripped.
                        for (MobEffect effect : harmfulList) {
                            target.m_21195_(effect);
                        }
                    }

                    for (MobEffectInstance inst : effects) {
                        if (inst.m_19544_().m_19486_()) {
                            // Each target gets a new instance so no two entities share one effect
                            // object. Durations here already include the throw-time multiplier.
                            target.m_7292_(new MobEffectInstance(
                                inst.m_19544_(),
                                inst.m_19557_(),
                                inst.m_19564_(),
                                inst.m_19571_(),
                                inst.m_19572_(),
                                inst.m_19575_()
                            ));
                        }
                    }
                }
            }

            level.m_6263_(null, thrownPotion.m_20185_(), thrownPotion.m_20186_(), thrownPotion.m_20189_(), SoundEvents.f_12436_, SoundSource.PLAYERS, 1.0f, 1.0f);
            level.m_8767_(ParticleTypes.f_123748_, thrownPotion.m_20185_(), thrownPotion.m_20186_(), thrownPotion.m_20189_(), 20, 0.5, 0.5, 0.5, 0.1);
            thrownPotion.m_146870_();
        }
    }

    // =========================================================================
    // BADGE PASSIVES
    // =========================================================================

    @SubscribeEvent
    public static void onMagicDamage(LivingDamageEvent event) {
        // The badge blocks these four damage types completely, as long as it is in the inventory,
        // the open menu or on the cursor.
        if (event.getEntity() instanceof Player player) {
            if (holdsBadgeInInventory(player)) {
                String dmgType = event.getSource().m_19385_();
                // Damage is matched by its message id string. A source with any other id still
                // applies.
                if (dmgType.equals("indirectMagic") || dmgType.equals("magic") || dmgType.equals("wither") || dmgType.equals("poison")) {
                    event.setCanceled(true);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPotionThrowFree(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;

        ItemStack stack = event.getItemStack();
        // The badge gives a 30% chance per server-side use. The client copy of the stack is not
        // touched here.
        if (stack.m_150930_(Items.f_42736_) || stack.m_150930_(Items.f_42739_)) {
            if (holdsBadgeInInventory(player)) {
                if (player.m_217043_().m_188501_() < 0.30f) {
                    stack.m_41769_(1);
                }
            }
        }
    }

    /**
     * Checks the open menu's slots, then the cursor stack, then the player inventory. Without the
     * cursor check, a badge being dragged would count as absent.
     */
    private static boolean holdsBadgeInInventory(Player player) {
        if (player.f_36096_ != null) {
            for (net.minecraft.world.inventory.Slot slot : player.f_36096_.f_38839_) {
                ItemStack stack = slot.m_7993_();
                if (!stack.m_41619_() && stack.m_150930_(ModItems.BADGE_OF_ALCHEMIST.get())) {
                    return true;
                }
            }
            // Also check carried item
            ItemStack carried = player.f_36096_.m_142621_();
            if (!carried.m_41619_() && carried.m_150930_(ModItems.BADGE_OF_ALCHEMIST.get())) {
                return true;
            }
        }
        // Check normal inventory
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack invStack = player.m_150109_().m_8020_(i);
            if (!invStack.m_41619_() && invStack.m_150930_(ModItems.BADGE_OF_ALCHEMIST.get())) {
                return true;
            }
        }
        return false;
    }

    // =========================================================================
    // ELIXIR OF IMMORTALITY BREWING RECIPE
    // =========================================================================

    @Mod.EventBusSubscriber(modid = "cylavik_core", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModSetup {
        @SubscribeEvent
        public static void commonSetup(FMLCommonSetupEvent event) {
            // Brewing recipes are registered on the main thread through the queued work, not
            // during parallel setup.
            event.enqueueWork(() -> {
                ItemStack basePotion = new ItemStack(Items.f_42736_);
                // The input ingredient is built from this potion stack, with Healing II as its
                // potion type.
                PotionUtils.m_43549_(basePotion, Potions.f_43589_); // Healing II base potion

                BrewingRecipeRegistry.addRecipe(new BrewingRecipe(
                    Ingredient.m_43927_(basePotion),
                    Ingredient.m_43929_(Items.f_42437_),
                    new ItemStack(com.cylavik.core.init.ModItems.ELIXIR_OF_IMMORTALITY.get())
                ));
            });
        }
    }
}
