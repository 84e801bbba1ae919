/*
 * Handlers on the event bus for mod id cylavik_core that apply LUMBERJACK profession perks. Each
 * handler reads the same player capability for the active profession, that profession's level and
 * the LUMBERJACK branch, then gates its perk on those three values. The perks cover ticks, break
 * speed, block breaking, right clicks, placing, crafting, smelting, damage and critical hits.
 * State that must outlive one event is kept in the player's persistent NBT: the badge flag, the
 * Forest Sprite's remaining ticks and its last-use time. onRightClickItem arms the Sprite by
 * writing two keys, and onPlayerTick counts the duration down and does the Sprite's work, so both
 * rely on the same key names.
 */
package com.cylavik.core.event;

import com.cylavik.core.capability.PlayerStatsProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

@Mod.EventBusSubscriber(modid = "cylavik_core")
public class LumberjackEvents {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each player's perks run once per tick rather than
        // twice; the Sprite countdown below depends on this for its length.
        if (event.phase != TickEvent.Phase.END) return;
        // Returns before touching the capability when m_5776_ is true; every handler below except
        // onBreakSpeed uses the same guard.
        if (event.player.m_9236_().m_5776_()) return;
        Player player = event.player;

        // ifPresent means a player without the capability gets none of these effects, and Grace is
        // not cleared for them either.
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            // lvl belongs to the active profession, while branch always comes from LUMBERJACK;
            // blocks below that skip the activeProf test, such as the Sprite one, compare this lvl
            // against the LUMBERJACK branch.
            int lvl = stats.getProfessionLevel(activeProf);
            String branch = stats.getProfessionBranch("LUMBERJACK");

            // 1. Lvl 10 Passive: Forest's Grace
            if ("LUMBERJACK".equals(activeProf)) {
                // Exactly level 10, not 10 or above; at any other LUMBERJACK level the Grace
                // effects are neither refreshed nor cleared here, so they simply run out.
                if (lvl == 10) {
                    // Re-evaluated every tick from the player's current block position, so leaving
                    // a biome in tag f_207611_ clears the effects on the next tick.
                    boolean isForest = player.m_9236_().m_204166_(player.m_20183_()).m_203656_(BiomeTags.f_207611_);
                    if (isForest) {
                        // A fresh 260-tick instance is handed to m_7292_ each tick, so the
                        // remaining time stays near 260 while the player stays;
                        // clearForestGraceEffects uses that same 260 as its upper bound to tell
                        // these instances from longer ones.
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 260, 0, false, false, false));
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 260, 0, false, false, false));
                    } else {
                        clearForestGraceEffects(player);
                    }
                }

                // Lvl 10 Badge reward
                if (lvl == 10) {
                    // The flag is written only after the badge was given, and
                    // holdsBadgeInInventory also blocks a second copy when the flag is missing but
                    // a badge is already held.
                    CompoundTag persist = player.getPersistentData();
                    boolean hasBadge = holdsBadgeInInventory(player);
                    // Evaluated every tick while at level 10, so the flag read and the full
                    // inventory scan run 20 times a second until the flag is written.
                    if (!persist.m_128471_("CylavikBadge_Lumberjack") && !hasBadge) {
                        try {
                            // The item is reached by class name, public static field and a
                            // reflective get() call, so this code has no compile-time reference to
                            // ModItems; if any step fails, the catch below swallows it, the flag
                            // stays unset and the attempt repeats next tick.
                            Class<?> modItemsClass = Class.forName("com.cylavik.core.init.ModItems");
                            Field badgeField = modItemsClass.getField("BADGE_OF_LUMBERJACK");
                            Object registryObject = badgeField.get(null);
                            Method getMethod = registryObject.getClass().getMethod("get");
                            Item badgeItem = (Item) getMethod.invoke(registryObject);
                            if (badgeItem != null) {
                                ItemStack badgeStack = new ItemStack(badgeItem);
                                // When m_36054_ returns false the same stack is passed to m_36176_
                                // as a fallback, so a failed add does not lose the badge.
                                if (!player.m_150109_().m_36054_(badgeStack)) {
                                    player.m_36176_(badgeStack, false);
                                }
                                player.m_5661_(Component.m_237113_("\u00a76\u00a7l[Lumberjack] \u00a7aYou have reached Level 10! The Legend of Forest's Grace Badge is yours!"), false);
                                // Without this flag the badge would be given again as soon as it
                                // left every checked slot, because hasBadge would then be false.
                                persist.m_128379_("CylavikBadge_Lumberjack", true);
                            }
                        } catch (Exception e) {
                            // Badge item not available
                        }
                    }
                }
            } else {
                // Not in this profession, clear Grace
                clearForestGraceEffects(player);
            }

            // 2. Active Effect: Forest Sprite (Lvl 9 Mastery)
            if ("MASTERY".equals(branch) && lvl >= 9) {
                // Does nothing unless onRightClickItem has stored a positive
                // CylavikSpriteDuration; a value of 0 or less leaves the whole block idle.
                CompoundTag persist = player.getPersistentData();
                int spriteTicks = persist.m_128451_("CylavikSpriteDuration");
                if (spriteTicks > 0) {
                    // The decrement is written before the work below, but that work tests
                    // spriteTicks, the value read before it; the last active tick reads 1 and
                    // writes 0, which ends the effect.
                    persist.m_128405_("CylavikSpriteDuration", spriteTicks - 1);
                    // Visual orbiting particles
                    if (player.m_9236_() instanceof ServerLevel serverLevel) {
                        // The angle advances 0.2 radians per game tick, one orbit about every 31
                        // ticks at 1.5 blocks out; the height bobs 0.5 around a point 1.0 above
                        // the player at half that rate.
                        double angle = player.m_9236_().m_46467_() * 0.2 % 6.283185307179586;
                        double px = player.m_20185_() + Math.cos(angle) * 1.5;
                        double py = player.m_20186_() + 1.0 + Math.sin(player.m_9236_().m_46467_() * 0.1) * 0.5;
                        double pz = player.m_20189_() + Math.sin(angle) * 1.5;
                        serverLevel.m_8767_(ParticleTypes.f_123748_, px, py, pz, 3, 0.1, 0.1, 0.1, 0.0);
                    }
                    
                    // Auto-fell and replant: every second (20 ticks)
                    if (spriteTicks % 20 == 0) {
                        if (player.m_9236_() instanceof ServerLevel scanLevel) {
                            BlockPos pPos = player.m_20183_();
                            boolean actionDone = false;
                            // 8-block horizontal radius scanning for logs
                            for (int x = -8; x <= 8 && !actionDone; x++) {
                                for (int y = -3; y <= 5 && !actionDone; y++) {
                                    for (int z = -8; z <= 8 && !actionDone; z++) {
                                        BlockPos scanPos = pPos.m_7918_(x, y, z);
                                        BlockState state = scanLevel.m_8055_(scanPos);
                                        if (state.m_204336_(BlockTags.f_13106_)) {
                                            // Break it and drop items
                                            scanLevel.m_46953_(scanPos, true, player);
                                            scanLevel.m_5594_(null, scanPos, SoundEvents.f_215677_, SoundSource.BLOCKS, 0.5f, 1.5f);
                                            
                                            // Check block below for dirt to replant
                                            BlockPos belowPos = scanPos.m_7495_();
                                            BlockState belowState = scanLevel.m_8055_(belowPos);
                                            if (belowState.m_204336_(BlockTags.f_144274_)) {
                                                // Find saplings in player inventory
                                                ItemStack saplingStack = ItemStack.f_41583_;
                                                // Takes the first inventory index holding a
                                                // BlockItem whose block is a SaplingBlock;
                                                // saplingStack stays the empty stack when none is
                                                // found, and then nothing is placed.
                                                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                                                    ItemStack stack = player.m_150109_().m_8020_(i);
                                                    if (!stack.m_41619_() && stack.m_41720_() instanceof BlockItem bi
                                                            && bi.m_40614_() instanceof SaplingBlock) {
                                                        saplingStack = stack;
                                                        break;
                                                    }
                                                }
                                                if (!saplingStack.m_41619_()) {
                                                    // The placed state is the sapling block's m_49966_
                                                    // state, not anything read from the stack, and it is
                                                    // set into the position just broken.
                                                    BlockState saplingState = ((BlockItem) saplingStack.m_41720_()).m_40614_().m_49966_();
                                                    scanLevel.m_46597_(scanPos, saplingState);
                                                    // One sapling is taken from that stack unless
                                                    // m_7500_ is true for the player; onRightClickBlock
                                                    // uses the same check before taking its item.
                                                    if (!player.m_7500_()) {
                                                        saplingStack.m_41774_(1);
                                                    }
                                                }
                                            }
                                            // Set even when no replant happened, so each scan
                                            // fells at most one block whether or not a sapling was
                                            // available.
                                            actionDone = true; // Limit to one log per scan
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // 3. Lvl 7 Carpenter Active: speeds up nearby furnaces
            if ("LUMBERJACK".equals(activeProf) && "CARPENTER".equals(branch) && lvl >= 7) {
                // Runs on every fourth game-time tick, and each pass adds 2, about 0.5 extra per
                // tick; each qualifying player near the same furnace adds their own share.
                if (player.m_9236_().m_46467_() % 4 == 0) {
                    BlockPos pPos = player.m_20183_();
                    // The box from -4,-2,-4 to 4,2,4 covers 9 × 5 × 9 = 405 positions, each
                    // checked for a block entity.
                    for (BlockPos scanPos : BlockPos.m_121940_(pPos.m_7918_(-4, -2, -4), pPos.m_7918_(4, 2, 4))) {
                        BlockEntity be = player.m_9236_().m_7702_(scanPos);
                        if (be instanceof AbstractFurnaceBlockEntity furnace) {
                            try {
                                Field cookingProgressField = ObfuscationReflectionHelper.findField(AbstractFurnaceBlockEntity.class, "f_58318_");
                                cookingProgressField.setAccessible(true);
                                int currentProgress = cookingProgressField.getInt(furnace);
                                // A progress of 0 is left alone, so only furnaces that are already
                                // advancing get pushed forward.
                                if (currentProgress > 0) {
                                    cookingProgressField.setInt(furnace, currentProgress + 2);
                                }
                            } catch (Exception e) {
                                // Failsafe reflection failed
                            }
                        }
                    }
                }
            }
        });
    }

    // Only removes effects short enough to have come from Forest's Grace
    private static void clearForestGraceEffects(Player player) {
        // This runs every tick for any player outside the profession, so it must leave alone
        // effects with more time left than a Grace refresh gives, or stronger than Grace's level I.
        if (player.m_21023_(MobEffects.f_19596_)) {
            // The instance is null-checked first, and then both tests named in the comment above
            // must hold: m_19564_ equal to 0 and m_19557_ no more than 260.
            MobEffectInstance inst = player.m_21124_(MobEffects.f_19596_);
            // Example: an instance with m_19557_ of 1200 from another source is kept, while one
            // with 250 left and m_19564_ of 0 is removed, just like Grace's own.
            if (inst != null && inst.m_19564_() == 0 && inst.m_19557_() <= 260) {
                player.m_21195_(MobEffects.f_19596_);
            }
        }
        // The second effect is checked on its own, so one can be removed while the other is kept.
        if (player.m_21023_(MobEffects.f_19600_)) {
            MobEffectInstance inst = player.m_21124_(MobEffects.f_19600_);
            if (inst != null && inst.m_19564_() == 0 && inst.m_19557_() <= 260) {
                player.m_21195_(MobEffects.f_19600_);
            }
        }
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        // No m_5776_ guard here, unlike the other handlers; this only rescales the speed carried
        // by the event.
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            if ("LUMBERJACK".equals(stats.getActiveProfession())) {
                int lvl = stats.getProfessionLevel("LUMBERJACK");
                // Caps the level at 5: level 3 gives 1 + 3 × 0.15 = 1.45, and any level of 5 or
                // more gives 1.75.
                int displayLvl = Math.min(5, lvl);
                // Applies to blocks in tag f_13106_ or f_13035_, and only with an AxeItem in
                // m_21205_; any other tool keeps the original speed.
                if ((event.getState().m_204336_(BlockTags.f_13106_) || event.getState().m_204336_(BlockTags.f_13035_))) {
                    if (player.m_21205_().m_41720_() instanceof AxeItem) {
                        float speedBonus = 1.0f + (displayLvl * 0.15f); // +15% speed per level
                        // Multiplies getOriginalSpeed, not the current new speed, so a value an
                        // earlier listener set through setNewSpeed is replaced.
                        event.setNewSpeed(event.getOriginalSpeed() * speedBonus);
                    }
                }
            }
        });
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // Only ServerPlayer instances continue, because addProfessionXP and runTreeCapitator are
        // given serverPlayer.
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);
            String branch = stats.getProfessionBranch("LUMBERJACK");

            // All four perks below need LUMBERJACK active and the broken block in tag f_13106_;
            // they run in this order on one event, so the leaf clearing happens before the
            // capitator's search.
            if ("LUMBERJACK".equals(activeProf) && event.getState().m_204336_(BlockTags.f_13106_)) {
                // 1. Fast XP Gain
                int logXP = getLogXP(event.getState());
                stats.addProfessionXP(serverPlayer, "LUMBERJACK", logXP);

                // 2. Lvl 1 Active: Double Felling (15% extra yield)
                if (lvl >= 1 && player.m_21205_().m_41720_() instanceof AxeItem) {
                    if (player.m_217043_().m_188501_() < 0.15f) {
                        // One item of the block's m_5456_ form, whichever block in the tag was
                        // broken.
                        ItemStack logStack = new ItemStack(event.getState().m_60734_().m_5456_(), 1);
                        ItemEntity itemEntity = new ItemEntity(player.m_9236_(), event.getPos().m_123341_() + 0.5, event.getPos().m_123342_() + 0.5, event.getPos().m_123343_() + 0.5, logStack);
                        player.m_9236_().m_7967_(itemEntity);
                        player.m_5661_(Component.m_237113_("\u00a72\u00a7l[Double Felling] \u00a7aYou got double log yield!"), true);
                    }
                }

                // 3. Lvl 7 Mastery: Instant-Decay Leaves
                if ("MASTERY".equals(branch) && lvl >= 7) {
                    // The box runs from -5 to 5 in x and z and from 0 to 16 in y relative to the
                    // broken block, 11 × 17 × 11 = 2057 positions.
                    ServerLevel serverLevel = (ServerLevel) player.m_9236_();
                    BlockPos center = event.getPos();
                    // Scan 5 blocks around and 16 blocks above the broken log for leaves
                    int leafCount = 0;
                    for (BlockPos scanPos : BlockPos.m_121940_(center.m_7918_(-5, 0, -5), center.m_7918_(5, 16, 5))) {
                        BlockState state = serverLevel.m_8055_(scanPos);
                        if (state.m_204336_(BlockTags.f_13035_)) {
                            // Break it and drop items
                            serverLevel.m_46953_(scanPos, true, player);
                            leafCount++;
                            // At 250 the loop stops, so the XP below tops out at 250 × 5 = 1250
                            // per break; leafCount counts every m_46953_ call, not the value that
                            // call returns.
                            if (leafCount >= 250) break; // Safety cap to preserve tick times
                        }
                    }
                    if (leafCount > 0) {
                        player.m_5661_(Component.m_237113_("\u00a72\u00a7l[Leaf Decay] \u00a7aInstantly decayed " + leafCount + " leaves!"), true);
                        // Bonus XP for trimming leaves
                        stats.addProfessionXP(serverPlayer, "LUMBERJACK", leafCount * 5);
                    }
                }

                // 4. Lvl 5 Active: Tree Capitator
                if (lvl >= 5 && !player.m_6144_()) {
                    if (player.m_21205_().m_41720_() instanceof AxeItem) {
                        ItemStack axe = player.m_21205_();
                        // Refuses to start when m_41763_ holds and m_41776_ minus m_41773_ is 1 or
                        // less; runTreeCapitator repeats the same test before each block.
                        if (axe.m_41763_() && axe.m_41776_() - axe.m_41773_() <= 1) {
                            player.m_5661_(Component.m_237113_("\u00a7c[System] Tool durability is too low to run Tree Capitator!"), true);
                        } else {
                            runTreeCapitator(serverPlayer, (ServerLevel) player.m_9236_(), event.getPos(), event.getState(), axe);
                        }
                    }
                }
            }
        });
    }

    /**
     * Collects connected tag f_13106_ blocks by breadth-first search from the broken block, then
     * breaks them in discovery order and wears the axe per block. The start block is never added
     * to logsToRemove because the triggering event already concerns it, and the final message adds
     * one to count it.
     */
    private static void runTreeCapitator(ServerPlayer player, ServerLevel level, BlockPos startPos, BlockState startState, ItemStack axe) {
        Queue<BlockPos> queue = new LinkedList<>();
        Set<BlockPos> visited = new HashSet<>();
        List<BlockPos> logsToRemove = new ArrayList<>();

        // Marking the start visited up front means the neighbour loop never re-enqueues it, and
        // each position enters the queue at most once.
        queue.add(startPos);
        visited.add(startPos);

        // 64 logs maximum to cap server impact
        int limit = 64;
        // The limit counts only collected blocks, not the start, so up to 64 extra blocks are
        // taken; the search stops once 64 are collected, and anything still queued is left
        // unvisited.
        while (!queue.isEmpty() && logsToRemove.size() < limit) {
            BlockPos current = queue.poll();
            if (!current.equals(startPos)) {
                logsToRemove.add(current);
            }

            // Scan 1-radius around current
            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        BlockPos neighbor = current.m_7918_(x, y, z);
                        if (!visited.contains(neighbor)) {
                            BlockState neighborState = level.m_8055_(neighbor);
                            // A neighbour that fails the tag test is not marked visited, so it may
                            // be read again when reached from another position.
                            if (neighborState.m_204336_(BlockTags.f_13106_)) {
                                visited.add(neighbor);
                                queue.add(neighbor);
                            }
                        }
                    }
                }
            }
        }

        // Break the collected logs
        int brokenCount = 0;
        for (BlockPos pos : logsToRemove) {
            // Checked before every break, so when the margin reaches 1 the remaining collected
            // blocks stay standing and the early-stop message is shown.
            if (axe.m_41763_() && axe.m_41776_() - axe.m_41773_() <= 1) {
                player.m_5661_(Component.m_237113_("\u00a7c[System] Tree Capitator stopped early to prevent your Axe from breaking!"), true);
                break;
            }
            
            level.m_8055_(pos);
            // Only a true result counts toward brokenCount and costs durability, so a position
            // that changed after collection is not charged.
            boolean destroyed = level.m_46953_(pos, true, player);
            if (destroyed) {
                brokenCount++;
                
                // Do standard durability consumption per block breaking
                if (axe.m_41763_()) {
                    // unbreakingLvl + 1 is the bound passed to m_188503_, and m_41773_ is raised
                    // by one only when that call returns 0.
                    int unbreakingLvl = EnchantmentHelper.m_44843_(Enchantments.f_44986_, axe);
                    if (player.m_217043_().m_188503_(unbreakingLvl + 1) == 0) {
                        axe.m_41721_(axe.m_41773_() + 1);
                    }
                }
            }
        }

        if (brokenCount > 0) {
            // Adds one for the start block: 12 blocks broken here shows 13, and no message appears
            // when none broke.
            player.m_5661_(Component.m_237113_("\u00a7a\u00a7l[Tree Capitator] \u00a7fFelled " + (brokenCount + 1) + " logs!"), true);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);
            String branch = stats.getProfessionBranch("LUMBERJACK");

            // 1. Lvl 6 Mastery: Accelerated Forestry (Instant Growth on Bonemeal)
            if ("LUMBERJACK".equals(activeProf) && "MASTERY".equals(branch) && lvl >= 6) {
                ItemStack held = player.m_21120_(event.getHand());
                // Only the hand used for this click is checked against Items.f_42499_; the other
                // hand is ignored.
                if (held.m_150930_(Items.f_42499_)) {
                    BlockPos pos = event.getPos();
                    BlockState state = player.m_9236_().m_8055_(pos);
                    
                    if (state.m_60734_() instanceof SaplingBlock saplingBlock) {
                        // Advance the sapling until it grows, up to 10 times
                        int attempts = 0;
                        // Calls m_222000_ with the level's own random source until the block at
                        // pos is no longer a SaplingBlock or 10 calls are made; the block is
                        // re-read on each pass, so the loop ends as soon as the sapling is
                        // replaced.
                        while (player.m_9236_().m_8055_(pos).m_60734_() instanceof SaplingBlock && attempts < 10) {
                            saplingBlock.m_222000_((ServerLevel) player.m_9236_(), pos, player.m_9236_().m_8055_(pos), player.m_9236_().f_46441_);
                            attempts++;
                        }
                        
                        // Always true here, because the state read just before guarantees the
                        // first pass runs; the item is consumed even if ten calls leave the
                        // sapling in place.
                        if (attempts > 0) {
                            if (!player.m_7500_()) {
                                held.m_41774_(1);
                            }
                            player.m_9236_().m_5594_(null, pos, SoundEvents.f_144074_, SoundSource.BLOCKS, 1.0f, 1.0f);
                            // Cancelling with SUCCESS ends the click at this listener, so the one
                            // item taken above is the only one used.
                            event.setCanceled(true);
                            event.setCancellationResult(InteractionResult.SUCCESS);
                            player.m_5661_(Component.m_237113_("\u00a72\u00a7l[Sapling Growth] \u00a7aThe tree has instantly grown!"), true);
                            
                            // Add a bit of XP
                            stats.addProfessionXP(serverPlayer, "LUMBERJACK", 150);
                        }
                    }
                }
            }
        });
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);
            String branch = stats.getProfessionBranch("LUMBERJACK");

            // 2. Lvl 9 Mastery: Forest Sprite (Active Aura trigger)
            if ("LUMBERJACK".equals(activeProf) && "MASTERY".equals(branch) && lvl >= 9) {
                // Requires m_6144_ true and a sapling BlockItem in the clicking hand.
                if (player.m_6144_()) {
                    Item heldItem = player.m_21120_(event.getHand()).m_41720_();
                    if (heldItem instanceof BlockItem blockItem && blockItem.m_40614_() instanceof SaplingBlock) {
                        long gameTime = player.m_9236_().m_46467_();
                        CompoundTag persist = player.getPersistentData();
                        long lastUse = persist.m_128454_("CylavikLastSpriteTime");
                        // 1200 ticks is 60 seconds, and the remaining seconds round down: 250
                        // ticks after use gives (1200 - 250) / 20 = 47. No stored time means
                        // never used.
                        if (persist.m_128441_("CylavikLastSpriteTime") && gameTime - lastUse < 1200) { // 60 seconds CD
                            long secondsLeft = (1200 - (gameTime - lastUse)) / 20;
                            player.m_5661_(Component.m_237113_("\u00a7c[Forest Sprite] On cooldown! " + secondsLeft + "s left."), true);
                        } else {
                            // The two keys are written together: the time starts the 1200-tick
                            // cooldown, and 300 starts the countdown onPlayerTick reads. The
                            // cooldown outlasts the duration, so a running Sprite is never
                            // restarted.
                            persist.m_128356_("CylavikLastSpriteTime", gameTime);
                            persist.m_128405_("CylavikSpriteDuration", 300); // 15 seconds duration
                            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_215670_, SoundSource.PLAYERS, 1.0f, 1.2f);
                            player.m_5661_(Component.m_237113_("\u00a72\u00a7l[Forest Sprite] \u00a7aA Forest Sprite has been summoned to assist you!"), false);
                        }
                    }
                }
            }
        });
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Only placements by a Player are handled; other placing entities are ignored.
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) return;

            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                String activeProf = stats.getActiveProfession();
                int lvl = stats.getProfessionLevel(activeProf);
                String branch = stats.getProfessionBranch("LUMBERJACK");

                if ("LUMBERJACK".equals(activeProf) && "MASTERY".equals(branch) && lvl >= 8) {
                    // Tested on the placed state, so only SaplingBlock placements trigger the
                    // pulse.
                    if (event.getPlacedBlock().m_60734_() instanceof SaplingBlock) {
                        BlockPos pos = event.getPos();
                        double radius = 10.0;
                        // The box is new AABB(pos) grown through m_82400_ by radius 10, a cube
                        // rather than a sphere; the filter keeps every Player, including the
                        // placer if inside, and every Animal.
                        List<LivingEntity> targets = player.m_9236_().m_6443_(
                            LivingEntity.class,
                            new AABB(pos).m_82400_(radius),
                            entity -> entity instanceof Player || entity instanceof Animal
                        );
                        
                        for (LivingEntity entity : targets) {
                            // Each target gets m_5634_ with 4.0 once per placement; there is no
                            // cooldown, so every sapling placed pulses again.
                            entity.m_5634_(4.0f);
                            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                                serverLevel.m_8767_(ParticleTypes.f_123748_, entity.m_20185_(), entity.m_20186_() + 1.0D, entity.m_20189_(), 10, 0.5D, 0.5D, 0.5D, 0.1D);
                            }
                        }
                        
                        // Play soft growing sound
                        player.m_9236_().m_5594_(null, pos, SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0f, 0.8f);
                        player.m_5661_(Component.m_237113_("\u00a72\u00a7l[Nature's Aura] \u00a7aPlanted sapling emitted a healing pulse!"), true);
                    }
                }
            });
        }
    }

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);
            String branch = stats.getProfessionBranch("LUMBERJACK");

            // 1. Lvl 6 Carpenter: Wooden Craft Duplication
            if ("LUMBERJACK".equals(activeProf) && "CARPENTER".equals(branch) && lvl >= 6) {
                ItemStack craftResult = event.getCrafting();
                // Any of eight item tags, or one of the five items listed below, marks the result
                // as wooden; otherwise neither XP nor duplication happens.
                boolean isWooden = craftResult.m_204117_(ItemTags.f_13168_) ||
                                   craftResult.m_204117_(ItemTags.f_13176_) ||
                                   craftResult.m_204117_(ItemTags.f_13173_) ||
                                   craftResult.m_204117_(ItemTags.f_13174_) ||
                                   craftResult.m_204117_(ItemTags.f_13175_) ||
                                   craftResult.m_204117_(ItemTags.f_13178_) ||
                                   craftResult.m_204117_(ItemTags.f_13170_) ||
                                   craftResult.m_204117_(ItemTags.f_13177_);
                                   
                // Also include a few individual wooden items
                Item item = craftResult.m_41720_();
                if (item == Items.f_42009_ || item == Items.f_42149_ || item == Items.f_42768_ || item == Items.f_41963_ || item == Items.f_41960_) {
                    isWooden = true;
                }

                if (isWooden) {
                    // Read from the event's stack: crafting 4 gives 30 × 4 = 120 XP and, on a
                    // winning roll, 4 more of the same item.
                    int originalCount = craftResult.m_41613_();
                    
                    // Give bonus XP
                    if (player instanceof ServerPlayer serverPlayer) {
                        stats.addProfessionXP(serverPlayer, "LUMBERJACK", 30 * originalCount);
                    }
                    
                    // 50% chance to mirror duplicate the entire crafted batch
                    if (player.m_217043_().m_188501_() < 0.5f) {
                        // Built from the item and count only, so data on the crafted stack is not
                        // carried over.
                        ItemStack bonusStack = new ItemStack(craftResult.m_41720_(), originalCount);
                        
                        // Add bonus items directly to inventory
                        if (!player.m_150109_().m_36054_(bonusStack)) {
                            player.m_36176_(bonusStack, false);
                        }
                        
                        player.m_5661_(Component.m_237113_("\u00a76\u00a7l[Master Craftsman] \u00a7eDuplicated! Received +" + originalCount + " extra crafted items!"), true);
                    }
                }
            }
        });
    }

    @SubscribeEvent
    public static void onItemSmelted(PlayerEvent.ItemSmeltedEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);
            String branch = stats.getProfessionBranch("LUMBERJACK");

            // 2. Lvl 7 Carpenter: Charcoal Master (3x output)
            if ("LUMBERJACK".equals(activeProf) && "CARPENTER".equals(branch) && lvl >= 7) {
                ItemStack result = event.getSmelting();
                if (result.m_150930_(Items.f_42414_)) {
                    // Worked example with m_41741_ at 64: count 30 gives extraCharcoal 60 and
                    // grown = min(60, 34) = 34, so the result reaches 64, rest is 26 and XP is 80
                    // × 30 = 2400.
                    int count = result.m_41613_();
                    // The result stack is grown in place, so 1 charcoal becomes 3, up to a full
                    // stack; what does not fit goes to the inventory. The XP below uses the count
                    // read before growing, 80 per charcoal.
                    int extraCharcoal = count * 2; // 3x total output (1x normal + 2x extra)
                    // A count of 0 gives 0 extra, so nothing is added and the XP below is 0 too.
                    if (extraCharcoal > 0) {
                        // Add extra count
                        int grown = Math.min(extraCharcoal, result.m_41741_() - count);
                        result.m_41769_(grown);
                        ItemStack rest = new ItemStack(Items.f_42414_, extraCharcoal - grown);
                        if (!player.m_150109_().m_36054_(rest)) player.m_36176_(rest, false);
                        player.m_5661_(Component.m_237113_("\u00a76\u00a7l[Charcoal Master] \u00a7eReceived 3x Charcoal output!"), true);
                    }
                    
                    // Add lumberjack XP for charcoal
                    if (player instanceof ServerPlayer serverPlayer) {
                        stats.addProfessionXP(serverPlayer, "LUMBERJACK", 80 * count);
                    }
                }
            }
        });
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) return;

            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                String activeProf = stats.getActiveProfession();
                int lvl = stats.getProfessionLevel(activeProf);
                String branch = stats.getProfessionBranch("LUMBERJACK");

                // 3. Lvl 8 Carpenter: Structural Integrity (50% reduce fall damage)
                if ("LUMBERJACK".equals(activeProf) && "CARPENTER".equals(branch) && lvl >= 8) {
                    if (event.getSource().m_276093_(DamageTypes.f_268671_)) {
                        // Applies only when m_276093_ matches DamageTypes.f_268671_; for example
                        // 7.0 becomes 3.5.
                        event.setAmount(event.getAmount() * 0.5f);
                        player.m_5661_(Component.m_237113_("\u00a76\u00a7l[Structural Integrity] \u00a7aFall damage reduced by 50%!"), true);
                    }
                }
            });
        }
    }

    @SubscribeEvent
    public static void onCriticalHit(CriticalHitEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);
            String branch = stats.getProfessionBranch("LUMBERJACK");

            // 4. Lvl 9 Carpenter: Axe Shockwave (on Critical Hit melee strike)
            if ("LUMBERJACK".equals(activeProf) && "CARPENTER".equals(branch) && lvl >= 9) {
                // Requires an AxeItem in m_21205_ and isVanillaCritical, so a critical set only by
                // another listener does not trigger the shockwave.
                if (player.m_21205_().m_41720_() instanceof AxeItem && event.isVanillaCritical()) {
                    // Scales whatever modifier the event carries by 1.3: a modifier of 1.5 becomes
                    // 1.95.
                    event.setDamageModifier(event.getDamageModifier() * 1.3f);
                    // The shockwave is centred on the target's block position, not the player's,
                    // and its damage is dealt before the strike itself.
                    triggerAxeShockwave(player, event.getTarget().m_20183_());
                    // The shockwave hit the struck target first; without its hurt cooldown the
                    // strike itself still lands in full
                    event.getTarget().f_19802_ = 0;
                }
            }
        });
    }

    private static void triggerAxeShockwave(Player player, BlockPos center) {
        // Returns early unless the level is a ServerLevel, so in that case there are no particles,
        // no damage and no message.
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;
        
        // Slam particles
        serverLevel.m_8767_(ParticleTypes.f_123796_, center.m_123341_() + 0.5, center.m_123342_() + 0.5, center.m_123343_() + 0.5, 20, 1.5, 0.5, 1.5, 0.1);
        
        // Area of Effect damage
        double radius = 4.0;
        // Radius 4 around the target's block; the filter drops the attacker and keeps Enemy or
        // Monster entities, so the struck target also takes the 6 here if it qualifies.
        List<LivingEntity> targets = serverLevel.m_6443_(
            LivingEntity.class,
            new AABB(center).m_82400_(radius),
            entity -> entity != player && (entity instanceof Enemy || entity instanceof Monster)
        );
        
        for (LivingEntity target : targets) {
            // Each target takes a flat 6.0 through m_6469_ with a source built from the player,
            // independent of the axe and the crit modifier.
            target.m_6469_(serverLevel.m_269111_().m_269075_(player), 6.0f); // Deal 6 damage flat
            serverLevel.m_8767_(ParticleTypes.f_123798_, target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(), 5, 0.2D, 0.2D, 0.2D, 0.1D);
        }
        
        serverLevel.m_5594_(null, center, SoundEvents.f_11913_, SoundSource.PLAYERS, 0.4f, 1.5f);
        player.m_5661_(Component.m_237113_("\u00a76\u00a7l[Axe Shockwave] \u00a7eReleased a shockwave dealing damage to nearby enemies!"), true);
    }

    private static int getLogXP(BlockState state) {
        // Matches on the block's toString, upper-cased, so the test ignores case and hits any
        // block whose string contains one of the five words.
        String nameStr = state.m_60734_().toString().toUpperCase();
        // Example: a string containing cherry becomes CHERRY and returns 100; a block without any
        // of the five words returns 50.
        if (nameStr.contains("MANGROVE") || nameStr.contains("CHERRY") || nameStr.contains("BAMBOO") || nameStr.contains("CRIMSON") || nameStr.contains("WARPED")) {
            return 100;
        }
        return 50;
    }

    /**
     * Looks in three places: every slot of f_36096_, its m_142621_ stack, and every index of
     * m_150109_. The first match returns true, and a failed reflective lookup just skips that
     * check, so a missing badge class yields false rather than an exception.
     */
    private static boolean holdsBadgeInInventory(Player player) {
        // f_36096_ is null-checked before its slots are read; the inventory loop further down runs
        // in either case.
        if (player.f_36096_ != null) {
            for (Slot slot : player.f_36096_.f_38839_) {
                ItemStack stack = slot.m_7993_();
                try {
                    // The item is resolved again inside each slot's try, so a failure on one slot
                    // does not stop the others from being checked.
                    Class<?> modItemsClass = Class.forName("com.cylavik.core.init.ModItems");
                    Field badgeField = modItemsClass.getField("BADGE_OF_LUMBERJACK");
                    Object registryObject = badgeField.get(null);
                    Method getMethod = registryObject.getClass().getMethod("get");
                    Item badgeItem = (Item) getMethod.invoke(registryObject);
                    if (!stack.m_41619_() && badgeItem != null && stack.m_150930_(badgeItem)) {
                        return true;
                    }
                } catch (Exception e) {
                    // Skip
                }
            }
            ItemStack carried = player.f_36096_.m_142621_();
            try {
                Class<?> modItemsClass = Class.forName("com.cylavik.core.init.ModItems");
                Field badgeField = modItemsClass.getField("BADGE_OF_LUMBERJACK");
                Object registryObject = badgeField.get(null);
                Method getMethod = registryObject.getClass().getMethod("get");
                Item badgeItem = (Item) getMethod.invoke(registryObject);
                // Empty stacks and a null badge item never count as a match.
                if (!carried.m_41619_() && badgeItem != null && carried.m_150930_(badgeItem)) {
                    return true;
                }
            } catch (Exception e) {
                // Skip
            }
        }
        
        // Runs after the menu checks over every index below m_6643_; reaching the end without a
        // match returns false.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack invStack = player.m_150109_().m_8020_(i);
            try {
                Class<?> modItemsClass = Class.forName("com.cylavik.core.init.ModItems");
                Field badgeField = modItemsClass.getField("BADGE_OF_LUMBERJACK");
                Object registryObject = badgeField.get(null);
                Method getMethod = registryObject.getClass().getMethod("get");
                Item badgeItem = (Item) getMethod.invoke(registryObject);
                if (!invStack.m_41619_() && badgeItem != null && invStack.m_150930_(badgeItem)) {
                    return true;
                }
            } catch (Exception e) {
                // Skip
            }
        }
        return false;
    }
}
