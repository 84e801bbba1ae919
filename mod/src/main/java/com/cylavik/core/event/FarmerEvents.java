/*
 * Gives FARMER-profession perks by handling Forge events and reading the level and branch from the
 * PlayerStats capability. Simple perks stop trampling, add leaf drops and give XP for grown crops.
 * At level 10, a player holding the badge gets custom tilling, with each tilled spot stored in
 * FarmerSavedData; the level tick refreshes that data every 100 ticks. Crafting a hoe writes a
 * "MasterTiller" NBT level, and a later crop harvest reads it to multiply the drops.
 * MASTERY-branch perks change bone meal, add seed extraction and add replanting by scythe, while a
 * persistent-data flag makes sure the badge is awarded only once.
 */
package com.cylavik.core.event;

import com.cylavik.core.capability.FarmerSavedData;
import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.ModItems;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.BonemealEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * All handlers are static, and the class-level subscriber annotation registers them for the
 * "cylavik_core" mod id, so no instance is ever created.
 */
@Mod.EventBusSubscriber(modid = "cylavik_core")
public class FarmerEvents {

    // Prevent trampling farmland at Level 1
    @SubscribeEvent
    public static void onFarmlandTrample(BlockEvent.FarmlandTrampleEvent event) {
        // Only player entities are checked, so trampling by any other entity is left to the normal
        // rules.
        if (event.getEntity() instanceof Player player) {
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                String activeProf = stats.getActiveProfession();
                // The level read here is for the active profession, so together with the "FARMER"
                // test it is the Farmer level; most handlers below repeat this pattern.
                int lvl = stats.getProfessionLevel(activeProf);
                if ("FARMER".equals(activeProf) && lvl >= 1) {
                    event.setCanceled(true); // LEVEL 1: Prevent trampling farmland
                }
            });
        }
    }

    // Bonus leaf drops when breaking leaves with a hoe at Level 5
    @SubscribeEvent
    public static void onBlockBreakLeaves(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        if (player.m_9236_().m_5776_()) return;

        ItemStack heldItem = player.m_21205_();
        if (heldItem.m_41720_() instanceof HoeItem) {
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                String activeProf = stats.getActiveProfession();
                int lvl = stats.getProfessionLevel(activeProf);
                // The test is >= 5, so every higher Farmer level keeps this perk.
                if ("FARMER".equals(activeProf) && lvl >= 5) { // LEVEL 5: Leaves may yield a bonus item
                    BlockState state = event.getState();
                    // A hoe used on a block outside the leaves tag does nothing here.
                    if (state.m_204336_(BlockTags.f_13035_)) {
                        // 50% chance of a bonus drop
                        if (player.m_217043_().m_188501_() < 0.5F) {
                            ItemStack dropStack;
                            if (player.m_217043_().m_188499_()) {
                                dropStack = new ItemStack(Items.f_42410_, 1);
                            } else {
                                dropStack = new ItemStack(Items.f_42780_, 1);
                            }
                            // The event is not canceled, so this extra stack adds to the block's
                            // normal drops.
                            Block.m_49840_((ServerLevel) player.m_9236_(), event.getPos(), dropStack);
                        }
                    }
                }
            });
        }
    }

    // Till fully moist farmland with a hoe at Level 10 while holding the badge
    @SubscribeEvent
    public static void onToolModification(BlockEvent.BlockToolModificationEvent event) {
        // Every tool action except HOE_TILL passes through untouched.
        if (event.getToolAction() == ToolActions.HOE_TILL) {
            Player player = event.getPlayer();
            // The null check is needed because the event can carry no player; the ServerPlayer
            // pattern also has to match before anything is changed.
            if (player != null && !player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                    String activeProf = stats.getActiveProfession();
                    int lvl = stats.getProfessionLevel(activeProf);
                    // The level must equal 10 exactly, unlike the >= tests elsewhere, so a stored
                    // level above 10 would not qualify.
                    if ("FARMER".equals(activeProf) && lvl == 10) { // LEVEL 10: Master Tiller
                        // Only a block the hoe would till; the event comes for any block
                        if (holdsBadgeInInventory(player) && event.getState().m_60734_().getToolModifiedState(
                                event.getState(), event.getContext(), ToolActions.HOE_TILL, true) != null) {
                            BlockPos tilledPos = event.getPos();
                            ServerLevel serverLevel = (ServerLevel) event.getContext().m_43725_();

                            // Cancel vanilla tilling
                            event.setCanceled(true);

                            // Place fully moist farmland ourselves
                            serverLevel.m_7731_(tilledPos, Blocks.f_50093_.m_49966_().m_61124_(FarmBlock.f_53243_, 7), 3);

                            // The position is stored in the level's FarmerSavedData, which
                            // onLevelTick refreshes every 100 ticks.
                            FarmerSavedData data = FarmerSavedData.get(serverLevel);
                            data.addFarmland(tilledPos);

                            // Damage the hoe by 1 durability
                            ItemStack tool = event.getHeldItemStack();
                            // The callback is given the hand taken from the use context.
                            tool.m_41622_(1, player, p -> p.m_21190_(event.getContext().m_43724_()));
                        }
                    }
                });
            }
        }
    }

    // Level 10 Badge of Farmer checker added to player tick
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The filter on the END phase makes the check run once per tick instead of in both phases.
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().m_5776_()) {
            Player player = event.player;
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                String activeProf = stats.getActiveProfession();
                int lvl = stats.getProfessionLevel(activeProf);
                // As with tilling, the award needs a Farmer level of exactly 10.
                if ("FARMER".equals(activeProf) && lvl == 10) {
                    CompoundTag persistData = player.getPersistentData();
                    boolean hasBadge = holdsBadgeInInventory(player);

                    // Award if player level is exactly 10 and they haven't been awarded and are not holding it
                    if (!persistData.m_128471_("CylavikBadge_Farmer") && !hasBadge) {
                        ItemStack badge = new ItemStack(ModItems.BADGE_OF_FARMER.get());
                        // If the first call reports failure, the badge goes through the second
                        // call, so it is never lost.
                        if (!player.m_150109_().m_36054_(badge)) {
                            player.m_36176_(badge, false);
                        }
                        player.m_5661_(Component.m_237113_("\u00a76\u00a7l[Farmer] \u00a7aYou have reached Level 10! You've been awarded the Badge of Farmer."), false);
                        // Setting the flag after the award means later ticks skip it, even if the
                        // badge is thrown away.
                        persistData.m_128379_("CylavikBadge_Farmer", true);
                    }
                }
            });
        }
    }

    // Refresh tracked farmland every 100 ticks
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.level.m_5776_()) {
            ServerLevel level = (ServerLevel) event.level;
            // Game time modulo 100 means the refresh runs at times 0, 100, 200 and so on. Each
            // level ticks separately and gets its own FarmerSavedData.
            if (level.m_46467_() % 100 == 0) {
                FarmerSavedData data = FarmerSavedData.get(level);
                data.refreshFarmlands(level);
            }
        }
    }

    // Farmer XP for harvesting grown crops and boosted drops for Master Tiller hoes
    @SubscribeEvent
    public static void onCropHarvest(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // A ServerPlayer is needed because addProfessionXP takes one.
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        BlockState state = event.getState();
        // Both helpers must pass; for example, a NetherWartBlock whose age is 2 fails
        // isFullyGrown, so it gives no XP and no boosted drops.
        if (isCropBlock(state) && isFullyGrown(state)) {
            // Grant Farmer XP for crops
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                String activeProf = stats.getActiveProfession();
                // XP has no level threshold; an active FARMER of any level earns getCropXP for the
                // block.
                if ("FARMER".equals(activeProf)) {
                    int xpAmount = getCropXP(state.m_60734_());
                    if (xpAmount > 0) {
                        stats.addProfessionXP(serverPlayer, "FARMER", xpAmount);
                    }
                }
            });

            ItemStack tool = player.m_21205_();
            // The tag is checked on the held stack alone, whatever the active profession. The
            // cancel means this handler removes the block and creates its drops itself.
            if (!tool.m_41619_() && tool.m_41782_() && tool.m_41783_().m_128441_("MasterTiller")) {
                event.setCanceled(true); // Suppress vanilla break event

                BlockPos pos = event.getPos();
                ServerLevel serverLevel = (ServerLevel) player.m_9236_();

                // Get vanilla drops
                List<ItemStack> vanillaDrops = Block.m_49874_(state, serverLevel, pos, null, player, tool);

                int tLvl = tool.m_41783_().m_128451_("MasterTiller");
                // The tag level comes from crafting and is capped at 5. For example, tLvl 3 gives
                // a multiplier of 1.6, tLvl 5 gives 2.0, and a stored 0 gives 1.0.
                double multiplier = 1.0 + (tLvl * 0.2); // 20% bonus per level

                // Check Level 9 Mastery Path Golden Crop Reaping
                boolean hasGoldenReaping = false;
                // The capability is read three times with fallbacks of "NONE", level 1 and "NONE",
                // so a player without it never qualifies. Any exception leaves hasGoldenReaping
                // false, and the harvest carries on.
                String activeProf = "";
                try {
                    activeProf = player.getCapability(PlayerStatsProvider.PLAYER_STATS).map(PlayerStats::getActiveProfession).orElse("NONE");
                    int farmerLvl = player.getCapability(PlayerStatsProvider.PLAYER_STATS).map(s -> s.getProfessionLevel("FARMER")).orElse(1);
                    String branch = player.getCapability(PlayerStatsProvider.PLAYER_STATS).map(s -> s.getProfessionBranch("FARMER")).orElse("NONE");
                    if ("FARMER".equals(activeProf) && farmerLvl >= 9 && "MASTERY".equals(branch)) {
                        hasGoldenReaping = true;
                    }
                } catch (Exception e) {}

                // Clear block to air
                serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);

                // Drop boosted vanilla items
                for (ItemStack drop : vanillaDrops) {
                    ItemStack modifiedStack = drop.m_41777_();

                    // Apply Master Tiller multiplier
                    int newCount = (int) Math.round(drop.m_41613_() * multiplier);
                    // A drop whose rounded count is zero is not spawned.
                    if (newCount > 0) {
                        modifiedStack.m_41764_(newCount);

                        // Check Level 9 Golden Reaping
                        if (hasGoldenReaping && player.m_217043_().m_188501_() < 0.05F) {
                            // The golden stack keeps the boosted count; an empty result means the
                            // item has no mapping, and the normal stack is dropped instead.
                            ItemStack goldenVariant = getGoldenVariant(modifiedStack);
                            if (!goldenVariant.m_41619_()) {
                                modifiedStack = goldenVariant;
                                player.m_5661_(Component.m_237113_("\u00a76\u00a7l[Golden Crop Reaping] \u00a7aYou harvested a legendary Golden Crop! (+1,000 XP Bonus)"), true);
                                serverLevel.m_5594_(null, pos, SoundEvents.f_12513_, SoundSource.BLOCKS, 0.5F, 1.5F);

                                // Grant Farmer XP bonus directly on golden reaping success
                                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                                    stats.addProfessionXP(serverPlayer, "FARMER", 1000);
                                });
                            }
                        }

                        Block.m_49840_(serverLevel, pos, modifiedStack);
                    }
                }

                // Play standard break effect particles
                serverLevel.m_46796_(2001, pos, Block.m_49956_(state));
            }
        }
    }

    // Bone meal fully grows crops at Level 6 Mastery Path
    @SubscribeEvent
    public static void onBonemealEvent(BonemealEvent event) {
        Player player = event.getEntity();
        if (player == null || player.m_9236_().m_5776_()) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);
            // The branch is always read for "FARMER", while the level comes from the active
            // profession.
            String branch = stats.getProfessionBranch("FARMER");

            if ("FARMER".equals(activeProf) && lvl >= 6 && "MASTERY".equals(branch)) {
                BlockState state = event.getBlock();
                Block block = state.m_60734_();
                // Only CropBlock subclasses that can still grow are handled; other bone meal
                // targets fall through to vanilla behaviour.
                if (block instanceof CropBlock cropBlock && !cropBlock.m_52307_(state)) {
                    // Grow the crop straight to its maximum age
                    event.setCanceled(true);
                    event.setResult(Event.Result.ALLOW);
                    event.getLevel().m_7731_(event.getPos(), cropBlock.m_52289_(cropBlock.m_7419_()), 3);
                    
                    // Play particle effect
                    if (player.m_9236_() instanceof ServerLevel serverLevel) {
                        serverLevel.m_46796_(1505, event.getPos(), 0);
                    }
                    
                    // This branch consumes the bone meal by shrinking the held stack by one,
                    // except when the ability flag shown is set.
                    if (!player.m_150110_().f_35937_) {
                        event.getStack().m_41774_(1);
                    }
                }
            }
        });
    }

    // Seed extraction helper at Level 7 Mastery Path (sneak + use)
    private static boolean tryExtractSeeds(Player player, ItemStack stack, InteractionHand hand) {
        // For an empty stack, or when the player fails the m_6144_ check, the method returns false
        // at once and the item is used normally.
        if (stack.m_41619_() || !player.m_6144_()) return false;

        // A lambda cannot assign to a local variable, so the AtomicBoolean carries the result out
        // of ifPresent.
        AtomicBoolean success = new AtomicBoolean(false);

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);
            String branch = stats.getProfessionBranch("FARMER");

            if ("FARMER".equals(activeProf) && lvl >= 7 && "MASTERY".equals(branch)) {
                // Only four crop items map to seeds, 4 of the paired item each; any other item
                // returns empty and success stays false.
                ItemStack seedOutput = getExtractedSeeds(stack);
                if (!seedOutput.m_41619_()) {
                    // Success is set before the side check, so the caller cancels the event on
                    // either side, while the stack and inventory change only inside the guarded
                    // block.
                    success.set(true);
                    if (!player.m_9236_().m_5776_()) {
                        // Each use takes one crop item; for example, a stack of 10 becomes 9, and
                        // 4 seeds are added or dropped.
                        stack.m_41774_(1);
                        if (!player.m_150109_().m_36054_(seedOutput)) {
                            player.m_36176_(seedOutput, false);
                        }
                        // Play extraction effect sound
                        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11838_, SoundSource.PLAYERS, 1.0F, 1.2F);
                        if (player instanceof ServerPlayer serverPlayer) {
                            serverPlayer.f_36096_.m_38946_();
                        }
                    }
                }
            }
        });

        return success.get();
    }

    @SubscribeEvent
    public static void onRightClickItemExtract(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        // True means seeds were extracted from this stack, so the use is canceled with SUCCESS and
        // the item's normal action does not run.
        if (tryExtractSeeds(player, stack, event.getHand())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlockExtract(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        // The block-click path does the same check as the item path, so extraction also works when
        // the player is aimed at a block.
        if (tryExtractSeeds(player, stack, event.getHand())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    // Hoe "Scythe" feature at Level 8 Mastery Path
    @SubscribeEvent
    public static void onRightClickBlockScythe(PlayerInteractEvent.RightClickBlock event) {
        // The event fires once for each hand; skipping the off hand means the main-hand hoe logic
        // runs only once per click.
        if (event.getHand() == InteractionHand.OFF_HAND) return;

        Player player = event.getEntity();
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        ItemStack held = player.m_21205_();
        // The item from m_21205_ must be a HoeItem; the off-hand stack is never looked at.
        if (!(held.m_41720_() instanceof HoeItem)) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);
            String branch = stats.getProfessionBranch("FARMER");

            if ("FARMER".equals(activeProf) && lvl >= 8 && "MASTERY".equals(branch)) {
                BlockPos pos = event.getPos();
                ServerLevel serverLevel = (ServerLevel) player.m_9236_();
                BlockState state = serverLevel.m_8055_(pos);
                Block stateBlock = state.m_60734_();

                // Only CropBlock subclasses can be scythed; cocoa, nether wart and berry bushes
                // are ignored.
                if (stateBlock instanceof CropBlock cropBlock) {
                    if (cropBlock.m_52307_(state)) {
                        event.setCanceled(true); // Suppress vanilla interaction

                        // Get standard drops
                        List<ItemStack> drops = Block.m_49874_(state, serverLevel, pos, null, player, held);

                        // Seed item needed to replant the crop
                        ItemStack seedItem = cropBlock.m_7397_(serverLevel, pos, state);
                        boolean canReplant = false;

                        // Try subtracting from player's inventory directly
                        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                            ItemStack invStack = player.m_150109_().m_8020_(i);
                            if (!invStack.m_41619_() && invStack.m_150930_(seedItem.m_41720_())) {
                                invStack.m_41774_(1);
                                canReplant = true;
                                break;
                            }
                        }

                        // If not in player inventory, try subtracting from drops
                        if (!canReplant) {
                            for (ItemStack drop : drops) {
                                if (drop.m_150930_(seedItem.m_41720_())) {
                                    drop.m_41774_(1);
                                    canReplant = true;
                                    break;
                                }
                            }
                        }

                        // If neither source had a seed, the click is still canceled, but the crop
                        // stays grown and nothing drops.
                        if (canReplant) {
                            // The crop is replanted at age 0.
                            serverLevel.m_7731_(pos, cropBlock.m_52289_(0), 3);
                            serverLevel.m_5594_(null, pos, SoundEvents.f_11839_, SoundSource.BLOCKS, 1.0F, 1.0F);

                            // Drop remaining items
                            for (ItemStack drop : drops) {
                                // A seed stack cut from 1 to 0 by the replant is skipped here.
                                if (!drop.m_41619_()) {
                                    Block.m_49840_(serverLevel, pos, drop);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    // Item Crafted Event listener to register Hoes as Master Tiller
    @SubscribeEvent
    public static void onItemCraftedRegisterTiller(PlayerEvent.ItemCraftedEvent event) {
        Player player = event.getEntity();
        // The XP call below needs a ServerPlayer; any other player leaves the crafted stack
        // untagged.
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        ItemStack stack = event.getCrafting();
        if (stack.m_41619_()) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            // This return only leaves the lambda; anyone who is not a FARMER gets no XP and no
            // tag.
            if (!"FARMER".equals(activeProf)) return;
            int lvl = stats.getProfessionLevel("FARMER");
            if (stack.m_41720_() instanceof HoeItem) {
                // Reward Farmer XP for hoe crafting
                stats.addProfessionXP(serverPlayer, "FARMER", 150);
                
                // The tag is capped at 5; for example, level 3 writes 3 and level 8 writes 5,
                // which gives a 2.0 harvest multiplier. A stored level of 0 writes 0, so the
                // harvest path still takes over, but with a multiplier of 1.0.
                int displayLvl = Math.min(5, lvl);
                stack.m_41784_().m_128405_("MasterTiller", displayLvl);
            }
        });
    }

    // Helper checks and crop stage verify
    private static boolean isCropBlock(BlockState state) {
        Block block = state.m_60734_();
        // Besides the four block classes, two specific blocks count as crops; isFullyGrown and
        // getCropXP both rely on this set.
        return block instanceof CropBlock ||
                block instanceof CocoaBlock ||
                block instanceof NetherWartBlock ||
                block instanceof SweetBerryBushBlock ||
                block == Blocks.f_50133_ ||
                block == Blocks.f_50186_;
    }

    /**
     * Each type has its own final age taken from its own property: 2 for cocoa, 3 for nether wart
     * and berry bushes. The two specific blocks count as grown at any state.
     */
    private static boolean isFullyGrown(BlockState state) {
        Block block = state.m_60734_();
        if (block instanceof CropBlock cropBlock) {
            return cropBlock.m_52307_(state);
        }
        if (block instanceof CocoaBlock) {
            return state.m_61143_(CocoaBlock.f_51736_) == 2;
        }
        if (block instanceof NetherWartBlock) {
            return state.m_61143_(NetherWartBlock.f_54967_) == 3;
        }
        if (block instanceof SweetBerryBushBlock) {
            return state.m_61143_(SweetBerryBushBlock.f_57244_) == 3;
        }
        if (block == Blocks.f_50133_ || block == Blocks.f_50186_) {
            return true;
        }
        return false;
    }

    /**
     * The first match wins, so the specific blocks are checked before the CropBlock fallback of
     * 80. A block that passes isCropBlock but matches nothing here returns 0, and the caller gives
     * no XP.
     */
    private static int getCropXP(Block block) {
        if (block == Blocks.f_50200_) return 500;
        if (block == Blocks.f_50092_ || block == Blocks.f_50444_) return 80;
        if (block == Blocks.f_50249_ || block == Blocks.f_50250_ ||
            block instanceof CocoaBlock || block == Blocks.f_50685_) return 120;
        if (block == Blocks.f_50186_ || block == Blocks.f_50133_) return 200;
        if (block instanceof CropBlock) return 80;
        return 0;
    }

    /**
     * Each mapped crop item gives 4 of its paired item; anything else gives the empty stack, which
     * callers treat as no extraction.
     */
    private static ItemStack getExtractedSeeds(ItemStack crop) {
        if (crop.m_150930_(Items.f_42405_)) return new ItemStack(Items.f_42404_, 4);
        if (crop.m_150930_(Items.f_42732_)) return new ItemStack(Items.f_42733_, 4);
        if (crop.m_150930_(Items.f_42575_)) return new ItemStack(Items.f_42578_, 4);
        if (crop.m_150930_(Items.f_42046_)) return new ItemStack(Items.f_42577_, 4);
        return ItemStack.f_41583_;
    }

    /**
     * The count is kept, so a boosted stack of 5 becomes 5 of the golden item; unmapped items
     * return the empty stack.
     */
    private static ItemStack getGoldenVariant(ItemStack original) {
        if (original.m_150930_(Items.f_42619_)) return new ItemStack(Items.f_42677_, original.m_41613_());
        if (original.m_150930_(Items.f_42410_)) return new ItemStack(Items.f_42436_, original.m_41613_());
        if (original.m_150930_(Items.f_42575_)) return new ItemStack(Items.f_42546_, original.m_41613_());
        return ItemStack.f_41583_;
    }

    /**
     * The scan covers the slots of f_36096_ and its m_142621_ stack, then every slot of m_150109_;
     * a match in any of them returns true.
     */
    private static boolean holdsBadgeInInventory(Player player) {
        if (player.f_36096_ != null) {
            for (Slot slot : player.f_36096_.f_38839_) {
                ItemStack stack = slot.m_7993_();
                if (!stack.m_41619_() && stack.m_150930_(ModItems.BADGE_OF_FARMER.get())) {
                    return true;
                }
            }
            ItemStack carried = player.f_36096_.m_142621_();
            if (!carried.m_41619_() && carried.m_150930_(ModItems.BADGE_OF_FARMER.get())) {
                return true;
            }
        }
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack invStack = player.m_150109_().m_8020_(i);
            if (!invStack.m_41619_() && invStack.m_150930_(ModItems.BADGE_OF_FARMER.get())) {
                return true;
            }
        }
        return false;
    }
}
