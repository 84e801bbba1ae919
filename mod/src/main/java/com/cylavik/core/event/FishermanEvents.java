/*
 * Adds the FISHERMAN profession's perks to Forge player, fall and fishing events, using the level
 * and branch read from the PlayerStats capability. Each player tick at END shortens the hook's
 * wait, slows air loss or grants underwater effects by level, hands out the level 10 badge once,
 * and sets the swim speed modifier. Holding the badge gives effects and lets the player stand on
 * the tagged fluid, and a separate handler cancels fall damage there. Fished loot is rebuilt into
 * a local list by branch and level rolls, then spawned by hand after the vanilla drop is
 * cancelled. The nested roller turns one of three chest items into a loot list.
 */
package com.cylavik.core.event;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.ModItems;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

/**
 * Every public static method marked with SubscribeEvent is registered for this mod id; the
 * handlers keep no shared state apart from the constants below and NBT on the player or hook.
 */
@Mod.EventBusSubscriber(modid = "cylavik_core")
public class FishermanEvents {

    /**
     * Fixed so each tick can remove the modifier added on the tick before by UUID, rather than
     * stacking a new one.
     */
    private static final UUID SWIM_SPEED_MODIFIER_UUID = UUID.fromString("f483d46a-73e0-4a81-9f9b-1342b46c9f7a");

    /**
     * Stays null when neither field name resolves; the tick handler then skips the bite-time
     * reduction instead of failing.
     */
    private static final Field timeUntilLuredField;
    static {
        Field field = null;
        // Two lookups are tried in turn; any exception from the first falls through to the second,
        // and one from the second leaves the field null.
        try {
            field = ObfuscationReflectionHelper.findField(FishingHook.class, "f_37121_"); // timeUntilLured
        } catch (Exception e1) {
            try {
                field = ObfuscationReflectionHelper.findField(FishingHook.class, "timeUntilLured");
            } catch (Exception e2) {
                field = null;
            }
        }
        timeUntilLuredField = field;
        if (timeUntilLuredField != null) {
            timeUntilLuredField.setAccessible(true);
        }
    }

    /**
     * Junk items that the level 6+ MASTERY path swaps for one entry of VALUABLE_ORES, keeping the
     * stack count.
     */
    private static final Set<Item> VANILLA_JUNKS = Set.of(
        Items.f_42399_,
        Items.f_42454_,
        Items.f_42463_,
        Items.f_42583_,
        Items.f_42398_,
        Items.f_42401_,
        Items.f_42500_,
        Items.f_42532_,
        Items.f_42109_,
        Items.f_42094_,
        Items.f_42590_
    );

    /**
     * Array rather than set because it is indexed by a random draw.
     */
    private static final Item[] VALUABLE_ORES = {
        Items.f_42416_,
        Items.f_42417_,
        Items.f_151052_,
        Items.f_42534_,
        Items.f_42451_,
        Items.f_42415_,
        Items.f_42616_
    };

    /**
     * Items the level 7+ reef roll counts as treasure already present, and the pool it picks a
     * replacement from.
     */
    private static final Set<Item> VANILLA_TREASURES = Set.of(
        Items.f_42411_,
        Items.f_42523_,
        Items.f_42690_,
        Items.f_42450_,
        Items.f_42656_,
        Items.f_42715_
    );

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Tick events fire in two phases; filtering to END makes every perk run once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        // Without the capability nothing below runs, so neither badge perks nor effect clearing
        // happen for that player.
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            // Level of the active profession, so every level check below applies only while
            // FISHERMAN is the one active.
            int lvl = stats.getProfessionLevel(activeProf);

            if ("FISHERMAN".equals(activeProf)) {
                // Only when the m_5776_ check is false; the hook field is changed in place by
                // reflection.
                if (lvl >= 1 && !player.m_9236_().m_5776_()) {
                    FishingHook hook = player.f_36083_;
                    if (hook != null && timeUntilLuredField != null) {
                        try {
                            int currentVal = timeUntilLuredField.getInt(hook);
                            // The flag on the hook's persistent data limits the cut to once per
                            // cast; without it the 0.8 factor would compound each tick, e.g. 100,
                            // 80, 64, 51 and so on.
                            if (currentVal > 0 && !hook.getPersistentData().m_128471_("CylavikBiteReduced")) {
                                // Truncating cast, e.g. 100 becomes 80 and 7 becomes 5.
                                int reducedVal = (int) (currentVal * 0.8);
                                timeUntilLuredField.setInt(hook, reducedVal);
                                hook.getPersistentData().m_128379_("CylavikBiteReduced", true);
                            }
                        } catch (Exception ignored) {}
                    }
                }

                if (!player.m_9236_().m_5776_()) {
                    int air = player.m_20146_();
                    int maxAir = player.m_6062_();
                    CompoundTag data = player.getPersistentData();

                    // Levels 1 to 4 slow air loss, levels 5 and up grant effects instead, and
                    // level 0 gets neither.
                    if (lvl >= 1 && lvl <= 4) {
                        // Acts only when air is below maximum and lower than the value stored last
                        // tick, so it offsets a loss rather than refilling steadily.
                        if (air < maxAir && air < data.m_128451_("CylavikLastAir")) {
                            // Game time modulo 5 is 0 to 4, so the point of air comes back on lvl
                            // of every 5 ticks: level 1 on one tick in five, level 4 on four.
                            if (player.m_20069_() && (player.m_9236_().m_46467_() % 5) < lvl) {
                                player.m_20301_(Math.min(maxAir, air + 1));
                            }
                        }
                    } else if (lvl >= 5) {
                        // Effects last 260 ticks and are reapplied every tick while the condition
                        // holds, so they never run out in the fluid; outside it clearOceanEffects
                        // removes them.
                        if (player.m_20069_() || player.m_204029_(FluidTags.f_13131_)) {
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19608_, 260, 0, false, false, false));
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19593_, 260, 1, false, false, true));
                        } else {
                            clearOceanEffects(player);
                        }
                    }
                    // Stored after any refill above, so next tick compares against the air level
                    // this tick ended with.
                    data.m_128405_("CylavikLastAir", player.m_20146_());
                }

                // Runs each tick at level 10, but the stored flag makes the badge a one-time
                // grant, and holding a badge already also blocks it.
                if (lvl == 10 && !player.m_9236_().m_5776_()) {
                    CompoundTag persist = player.getPersistentData();
                    boolean hasBadge = holdsBadgeInInventory(player);
                    if (!persist.m_128471_("CylavikBadge_Fisherman") && !hasBadge) {
                        ItemStack badge = new ItemStack(ModItems.BADGE_OF_FISHERMAN.get());
                        // When m_36054_ returns false the badge goes through m_36176_ instead.
                        if (!player.m_150109_().m_36054_(badge)) player.m_36176_(badge, false);
                        player.m_5661_(Component.m_237113_("§6§l[Fisherman] §aYou have reached Level 10! The Legend of Son of Ocean Badge is yours!"), false);
                        // Set after the grant, so losing the badge later does not give another.
                        persist.m_128379_("CylavikBadge_Fisherman", true);
                    }
                }
            }

            // Badge perks do not depend on the active profession or level.
            boolean hasBadge = holdsBadgeInInventory(player);
            if (hasBadge) {
                if (player.m_20069_() || player.m_204029_(FluidTags.f_13131_)) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19608_, 260, 0, false, false, false));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19592_, 260, 0, false, false, false));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 260, 0, false, false, false));
                } else {
                    clearOceanEffects(player);
                }

                // Position 0.05 below the player's feet, so the check reads the block just under
                // them.
                BlockPos posBelow = BlockPos.m_274561_(player.m_20185_(), player.m_20186_() - 0.05, player.m_20189_());
                if (player.m_9236_().m_6425_(posBelow).m_205070_(FluidTags.f_13131_)) {
                    // Skipped when m_6144_ is true or the player is already in the fluid, which
                    // lets them sink on purpose.
                    if (!player.m_6144_() && !player.m_204029_(FluidTags.f_13131_)) {
                        Vec3 motion = player.m_20184_();
                        // Only downward speed is zeroed, leaving horizontal motion and upward
                        // jumps as they were, so the player stands on the surface.
                        if (motion.f_82480_ < 0.0D) {
                            player.m_20334_(motion.f_82479_, 0.0D, motion.f_82481_);
                            player.m_6853_(true);
                            player.f_19789_ = 0.0F;
                        }
                    }
                }
            } else if (!("FISHERMAN".equals(activeProf) && lvl >= 5
                    && (player.m_20069_() || player.m_204029_(FluidTags.f_13131_)))) {
                // Keep the level 5+ fisherman's own underwater effects
                clearOceanEffects(player);
            }
        });
    }

    /**
     * Only hidden instances with at most 260 ticks left are removed, as this class grants them.
     * Longer or visible ones, such as a conduit's or a potion's, which this class never applies,
     * are kept.
     */
    private static void clearOceanEffects(Player player) {
        // The same duration and visibility test is applied to each of the three effects this class
        // grants.
        if (player.m_21023_(MobEffects.f_19608_)) {
            MobEffectInstance inst = player.m_21124_(MobEffects.f_19608_);
            if (inst != null && inst.m_19557_() <= 260 && !inst.m_19572_()) player.m_21195_(MobEffects.f_19608_);
        }
        if (player.m_21023_(MobEffects.f_19592_)) {
            MobEffectInstance inst = player.m_21124_(MobEffects.f_19592_);
            if (inst != null && inst.m_19557_() <= 260 && !inst.m_19572_()) player.m_21195_(MobEffects.f_19592_);
        }
        if (player.m_21023_(MobEffects.f_19611_)) {
            MobEffectInstance inst = player.m_21124_(MobEffects.f_19611_);
            if (inst != null && inst.m_19557_() <= 260 && !inst.m_19572_()) player.m_21195_(MobEffects.f_19611_);
        }
    }

    @SubscribeEvent
    public static void onWaterFallDamage(LivingFallEvent event) {
        // Companion to the surface standing in the tick handler: a badge holder landing with the
        // tagged fluid 0.1 below gets the fall event cancelled.
        if (event.getEntity() instanceof Player player) {
            if (holdsBadgeInInventory(player)) {
                BlockPos posBelow = BlockPos.m_274561_(player.m_20185_(), player.m_20186_() - 0.1, player.m_20189_());
                if (player.m_9236_().m_6425_(posBelow).m_205070_(FluidTags.f_13131_)) {
                    event.setCanceled(true);
                }
            }
        }
    }

    /**
     * Reapplied on every player tick. Removing first keeps at most one modifier under the UUID
     * and drops it once FISHERMAN is no longer active.
     */
    @SubscribeEvent
    public static void onApplySwimAttributes(TickEvent.PlayerTickEvent event) {
        // Once per tick, at END, like the other tick handlers
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            // A null attribute instance means no swim speed attribute, and then nothing is added
            // or removed.
            AttributeInstance swimSpeedAttr = player.m_21051_(ForgeMod.SWIM_SPEED.get());
            if (swimSpeedAttr != null) {
                swimSpeedAttr.m_22120_(SWIM_SPEED_MODIFIER_UUID);
                if ("FISHERMAN".equals(stats.getActiveProfession())) {
                    int lvl = stats.getProfessionLevel("FISHERMAN");
                    // The bonus caps at level 5, e.g. level 3 gives 0.6 and level 8 gives 1.0;
                    // level 0 still adds a modifier worth 0.
                    double swimBonus = Math.min(5, lvl) * 0.2D;
                    swimSpeedAttr.m_22118_(new AttributeModifier(
                        SWIM_SPEED_MODIFIER_UUID,
                        "Fisherman Swim Bonus",
                        swimBonus,
                        AttributeModifier.Operation.ADDITION
                    ));
                }
            }
        });
    }

    @SubscribeEvent
    public static void onFishingItemDrop(ItemFishedEvent event) {
        Player player = event.getEntity();
        // Runs only for a ServerPlayer with the m_5776_ check false, since it spawns entities into
        // a ServerLevel.
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            // lvl follows the active profession while branch is always FISHERMAN's, so both only
            // matter inside the FISHERMAN check below.
            int lvl = stats.getProfessionLevel(activeProf);
            String branch = stats.getProfessionBranch("FISHERMAN");

            if ("FISHERMAN".equals(activeProf)) {
                // Flat XP for every catch, given before any loot rolls.
                stats.addProfessionXP(serverPlayer, "FISHERMAN", 300);

                List<ItemStack> finalDrops = new ArrayList<>();
                // A separate list of the event's drops, so rolls can add, clear and replace
                // entries before the single spawn loop.
                for (ItemStack vanillaDrop : event.getDrops()) finalDrops.add(vanillaDrop.m_41777_());

                RandomSource random = player.m_217043_();

                boolean specialLootTriggered = false;

                // Epic Chest, salvage, reef treasure and junk conversion are MASTERY-only; the
                // cache and double catch below work for any branch.
                if ("MASTERY".equals(branch)) {
                    // A level 9+ hit replaces the whole catch with one Epic Chest and blocks the
                    // later replacement rolls.
                    if (lvl >= 9 && random.m_188501_() < 0.05F) {
                        finalDrops.clear();
                        finalDrops.add(new ItemStack(ModItems.EPIC_CHEST.get(), 1));
                        player.m_5661_(Component.m_237113_("§5§l[Lost Relic Sifter] §dYou salvaged an ancient Epic Chest from the depths!"), false);
                        serverPlayer.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12496_, SoundSource.PLAYERS, 0.5F, 1.0F);
                        stats.addProfessionXP(serverPlayer, "FISHERMAN", 2500);
                        specialLootTriggered = true;
                    }
                    else if (lvl >= 8 && random.m_188501_() < 0.02F) {
                        ItemStack scrap = random.m_188499_() ? new ItemStack(Items.f_42419_) : new ItemStack(Items.f_42792_);
                        scrap.m_41714_(Component.m_237113_("§dDeep Sea Salvage Artifact").m_130940_(ChatFormatting.GOLD));
                        scrap.m_41784_().m_128379_("CylavikSpecialSalvage", true);

                        finalDrops.clear();
                        finalDrops.add(scrap);
                        player.m_5661_(Component.m_237113_("§e§l[Deep Sea Salvage] §aYou pulled up a legendary netherite relic!"), true);
                        stats.addProfessionXP(serverPlayer, "FISHERMAN", 1500);
                        specialLootTriggered = true;
                    }

                    // A special catch skips reef treasure and junk conversion, and later the cache
                    // roll, but not the double catch.
                    if (!specialLootTriggered) {
                        // A treasure or Rare Chest already in the catch is kept unchanged;
                        // otherwise the catch is replaced by one Rare Chest 15% of the time, else
                        // by one random entry of VANILLA_TREASURES.
                        if (lvl >= 7 && random.m_188501_() < 0.25F) {
                            boolean hasTreasure = false;
                            for (ItemStack drop : finalDrops) {
                                if (VANILLA_TREASURES.contains(drop.m_41720_()) || drop.m_150930_(ModItems.RARE_CHEST.get())) {
                                    hasTreasure = true;
                                    break;
                                }
                            }
                            if (!hasTreasure) {
                                finalDrops.clear();
                                if (random.m_188501_() < 0.15F) {
                                    finalDrops.add(new ItemStack(ModItems.RARE_CHEST.get(), 1));
                                    player.m_5661_(Component.m_237113_("§6§l[Sunken Armory] §eYou retrieved a Sealed Rare Chest from the reefs!"), true);
                                    stats.addProfessionXP(serverPlayer, "FISHERMAN", 500);
                                } else {
                                    // Copied to a list so it can be indexed; each treasure has
                                    // equal odds whatever the set's iteration order.
                                    List<Item> treasuresList = new ArrayList<>(VANILLA_TREASURES);
                                    Item rolledTreasure = treasuresList.get(random.m_188503_(treasuresList.size()));
                                    finalDrops.add(new ItemStack(rolledTreasure, 1));
                                    player.m_5661_(Component.m_237113_("§6§l[Sunken Armory] §aRelic discovered in deep reefs!"), true);
                                    stats.addProfessionXP(serverPlayer, "FISHERMAN", 500);
                                }
                            }

                            // Runs on every drop after a successful 25% roll, including treasure
                            // that was already there. Old enchantment tags are cleared before
                            // re-enchanting at 35; an enchanted book is replaced by a plain book
                            // enchanted anew.
                            for (int i = 0; i < finalDrops.size(); i++) {
                                ItemStack drop = finalDrops.get(i);
                                if (drop.m_41792_() || drop.m_150930_(Items.f_42690_)) {
                                    drop.m_41784_().m_128473_("Enchantments");
                                    drop.m_41784_().m_128473_("StoredEnchantments");
                                    finalDrops.set(i, EnchantmentHelper.m_220292_(random, drop.m_150930_(Items.f_42690_) ? new ItemStack(Items.f_42517_) : drop, 35, true));
                                }
                            }
                        }

                        // Runs after the treasure step, so junk has already been removed if the
                        // reef roll replaced the catch.
                        if (lvl >= 6) {
                            for (int i = 0; i < finalDrops.size(); i++) {
                                ItemStack dropStack = finalDrops.get(i);
                                if (VANILLA_JUNKS.contains(dropStack.m_41720_())) {
                                    Item valuableOre = VALUABLE_ORES[random.m_188503_(VALUABLE_ORES.length)];
                                    // The count is kept, e.g. a stack of 1 junk becomes 1 ore;
                                    // each converted entry gives a message and 100 XP.
                                    finalDrops.set(i, new ItemStack(valuableOre, dropStack.m_41613_()));
                                    // The item's m_5524_ string with the prefix removed is shown
                                    // in the message.
                                    player.m_5661_(Component.m_237113_("§a§l[Junk to Jewels] §7Converted trash into §e" + valuableOre.m_5524_().replace("item.minecraft.", "")), true);
                                    stats.addProfessionXP(serverPlayer, "FISHERMAN", 100);
                                }
                            }
                        }
                    }
                }

                // Replaces only the first entry with the cache, so on a doubled or multi-item
                // catch the other entries stay; an empty list is skipped.
                if (lvl >= 5 && !specialLootTriggered && random.m_188501_() < 0.1F && !finalDrops.isEmpty()) {
                    finalDrops.set(0, new ItemStack(ModItems.COMMON_CHEST.get(), 1));
                    player.m_5661_(Component.m_237113_("§7§l[Fisherman] §fYou pulled up a Sunken Wooden Cache!"), true);
                    stats.addProfessionXP(serverPlayer, "FISHERMAN", 200);
                }

                // Duplicates the list as it stands after every other roll, so an Epic Chest,
                // salvage piece or cache can be doubled too.
                if (lvl >= 5 && random.m_188501_() < 0.15F) {
                    List<ItemStack> doubleList = new ArrayList<>();
                    for (ItemStack origin : finalDrops) doubleList.add(origin.m_41777_());
                    finalDrops.addAll(doubleList);
                    player.m_5661_(Component.m_237113_("§b§l[One Bait Two Catch] §aYou hooked a double catch!"), true);
                }

                // Cancelled so the vanilla drops do not spawn as well; finalDrops are spawned in
                // their place.
                event.setCanceled(true);
                FishingHook hook = event.getHookEntity();
                ServerLevel level = (ServerLevel) player.m_9236_();
                for (ItemStack stackToSpawn : finalDrops) {
                    if (!stackToSpawn.m_41619_()) {
                        // Each stack spawns half a block above the hook and is thrown toward the
                        // player.
                        ItemEntity itemEntity = new ItemEntity(level, hook.m_20185_(), hook.m_20186_() + 0.5, hook.m_20189_(), stackToSpawn);
                        double dx = player.m_20185_() - hook.m_20185_();
                        double dy = player.m_20186_() - hook.m_20186_();
                        double dz = player.m_20189_() - hook.m_20189_();
                        double scale = 0.1D;
                        // Horizontal speed is a tenth of the offset, with lift from the fourth
                        // root of distance: hook 16 blocks off on flat ground gives dx 16 and 1.6
                        // speed, root 2, and 0.16 upward.
                        itemEntity.m_20334_(dx * scale, (dy * scale) + Math.sqrt(Math.sqrt(dx*dx + dy*dy + dz*dz)) * 0.08D, dz * scale);
                        level.m_7967_(itemEntity);
                    }
                }
            }
        });
    }

    /**
     * Checks the slots and m_142621_ stack of f_36096_ when it is not null, then every slot of
     * m_150109_, and returns on the first badge found.
     */
    private static boolean holdsBadgeInInventory(Player player) {
        if (player.f_36096_ != null) {
            for (Slot slot : player.f_36096_.f_38839_) {
                ItemStack stack = slot.m_7993_();
                if (!stack.m_41619_() && stack.m_150930_(ModItems.BADGE_OF_FISHERMAN.get())) return true;
            }
            ItemStack carried = player.f_36096_.m_142621_();
            if (!carried.m_41619_() && carried.m_150930_(ModItems.BADGE_OF_FISHERMAN.get())) return true;
        }
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack invStack = player.m_150109_().m_8020_(i);
            if (!invStack.m_41619_() && invStack.m_150930_(ModItems.BADGE_OF_FISHERMAN.get())) return true;
        }
        return false;
    }

    /**
     * Maps a chest item to loot by one float roll across banded thresholds; any other item returns
     * an empty list.
     */
    public static class BlacksmithLootRoller {
        public static List<ItemStack> rollChestLoot(Item chestItem, RandomSource random) {
            List<ItemStack> loot = new ArrayList<>();
            if (chestItem == ModItems.COMMON_CHEST.get()) {
                // Bands are 50%, 30%, 15% and 5%; each picks one of two items with a coin flip.
                float roll = random.m_188501_();
                if (roll < 0.50F) {
                    Item item = random.m_188499_() ? Items.f_42416_ : Items.f_151052_;
                    loot.add(new ItemStack(item, random.m_188503_(3) + 1));
                    // The first band is the only one that adds two stacks.
                    loot.add(new ItemStack(Items.f_42413_, random.m_188503_(5) + 3));
                } else if (roll < 0.80F) {
                    Item raw = random.m_188499_() ? Items.f_151050_ : Items.f_151053_;
                    loot.add(new ItemStack(raw, random.m_188503_(3) + 2));
                } else if (roll < 0.95F) {
                    Item ore = random.m_188499_() ? Items.f_42534_ : Items.f_42451_;
                    loot.add(new ItemStack(ore, random.m_188503_(5) + 2));
                } else {
                    Item rare = random.m_188499_() ? Items.f_42415_ : Items.f_42616_;
                    loot.add(new ItemStack(rare, 1));
                }
            }
            else if (chestItem == ModItems.RARE_CHEST.get()) {
                // Bands are 40%, 30%, 20% and 10%.
                float roll = random.m_188501_();
                if (roll < 0.40F) {
                    Item item = random.m_188499_() ? Items.f_42417_ : Items.f_42616_;
                    loot.add(new ItemStack(item, random.m_188503_(4) + 3));
                } else if (roll < 0.70F) {
                    ItemStack spec = random.m_188499_() ? new ItemStack(Items.f_42415_, 1) : new ItemStack(Items.f_41854_, 1);
                    loot.add(spec);
                } else if (roll < 0.90F) {
                    // The enchant level is a m_188503_(6) draw plus 15, well below the Epic
                    // Chest's base of 30.
                    ItemStack book = EnchantmentHelper.m_220292_(random, new ItemStack(Items.f_42517_, 1), random.m_188503_(6) + 15, true);
                    loot.add(book);
                } else {
                    ItemStack reward = random.m_188499_() ? new ItemStack(Items.f_42436_, 1) : new ItemStack(Items.f_42518_, random.m_188503_(4) + 3);
                    loot.add(reward);
                }
            }
            else if (chestItem == ModItems.EPIC_CHEST.get()) {
                // Bands are 40%, 30%, 25% and 5%, the last giving one fixed item.
                float roll = random.m_188501_();
                if (roll < 0.40F) {
                    ItemStack val = random.m_188499_() ? new ItemStack(Items.f_42415_, random.m_188503_(3) + 2) : new ItemStack(Items.f_42110_, 1);
                    loot.add(val);
                } else if (roll < 0.70F) {
                    ItemStack netherite = random.m_188499_() ? new ItemStack(Items.f_42419_, random.m_188503_(2) + 1) : new ItemStack(Items.f_42792_, 1);
                    loot.add(netherite);
                } else if (roll < 0.95F) {
                    ItemStack book = EnchantmentHelper.m_220292_(random, new ItemStack(Items.f_42517_, 1), random.m_188503_(6) + 30, true);
                    loot.add(book);
                } else {
                    loot.add(new ItemStack(Items.f_42437_, 1));
                }
            }
            return loot;
        }
    }
}
