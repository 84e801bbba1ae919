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
 * Every handler here gates on the active profession being "FARMER" and on a profession level, and
 * most also require the "MASTERY" branch.
 */
@Mod.EventBusSubscriber(modid = "cylavik_core")
public class FarmerEvents {

    // --- LEVEL 1: BASIC FARMLAND CARE ---
    @SubscribeEvent
    public static void onFarmlandTrample(BlockEvent.FarmlandTrampleEvent event) {
        // Only players are checked, so trampling by any other entity keeps the default behaviour.
        if (event.getEntity() instanceof Player player) {
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                String activeProf = stats.getActiveProfession();
                int lvl = stats.getProfessionLevel(activeProf);
                
                // Level 1 Basic Perk: Cancel farmland trample for Farmers
                if ("FARMER".equals(activeProf) && lvl >= 1) {
                    // Level 1 is the lowest gate, so any active Farmer's farmland never trambles
                    // back.
                    event.setCanceled(true);
                }
            });
        }
    }

    // --- LEVEL 5: APPRENTICE HARVESTER ---
    @SubscribeEvent
    public static void onBlockBreakLeaves(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // This guard must stay ahead of the ServerLevel cast in the drop code below.
        if (player.m_9236_().m_5776_()) return;

        ItemStack heldItem = player.m_21205_();
        if (heldItem.m_41720_() instanceof HoeItem) {
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                String activeProf = stats.getActiveProfession();
                int lvl = stats.getProfessionLevel(activeProf);
                
                // Level 5 Perk: 50% chance to drop an extra item from leaves
                if ("FARMER".equals(activeProf) && lvl >= 5) {
                    BlockState state = event.getState();
                    // The break event is not canceled, so normal drops still happen and this stack
                    // is extra.
                    if (state.m_204336_(BlockTags.f_13035_)) {
                        // About half of qualifying breaks roll an extra drop, and a second random
                        // roll picks one of the two stacks.
                        if (player.m_217043_().m_188501_() < 0.50f) {
                            ItemStack dropStack = player.m_217043_().m_188499_() ? 
                                    new ItemStack(Items.f_42410_, 1) : 
                                    new ItemStack(Items.f_42780_, 1);
                            
                            // Spawns an item entity at leaves location
                            Block.m_49840_((ServerLevel) player.m_9236_(), event.getPos(), dropStack);
                        }
                    }
                }
            });
        }
    }

    // --- LEVEL 10: FARMER'S BADGE & HYDRATED TILLING ---
    @SubscribeEvent
    public static void onToolModification(BlockEvent.BlockToolModificationEvent event) {
        // Only the till action is handled; other hoe actions on this event pass through unchanged.
        if (event.getToolAction() == ToolActions.HOE_TILL) {
            Player player = event.getPlayer();
            if (player != null && !player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                    String activeProf = stats.getActiveProfession();
                    int lvl = stats.getProfessionLevel(activeProf);
                    
                    // Level 10 Perk: tilled soil instantly becomes fully hydrated farmland
                    if ("FARMER".equals(activeProf) && lvl == 10 && holdsBadgeInInventory(player)) {
                        BlockPos tilledPos = event.getPos();
                        ServerLevel serverLevel = (ServerLevel) event.getContext().m_43725_();
                        
                        // Cancel vanilla farmland conversion
                        event.setCanceled(true);
                        
                        // Instantly convert to FarmBlock (fully hydrated)
                        serverLevel.m_7731_(tilledPos, Blocks.f_50093_.m_49966_().m_61124_(FarmBlock.f_53243_, 7), 3);
                        
                        // Register in SavedData
                        FarmerSavedData data = FarmerSavedData.get(serverLevel);
                        // The registered position is picked up by refreshFarmlands, which
                        // onLevelTick calls every 100 ticks.
                        data.addFarmland(tilledPos);
                        
                        // Damage hoe
                        ItemStack tool = event.getHeldItemStack();
                        tool.m_41622_(1, player, p -> p.m_21190_(event.getContext().m_43724_()));
                    }
                });
            }
        }
    }

    // Grants the Farmer's Badge to Level 10 Farmers who lack it
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases, so filtering to END runs this once
        // per tick.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) return;
        
        Player player = event.player;
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);
            
            if ("FARMER".equals(activeProf) && lvl == 10) {
                CompoundTag persistData = player.getPersistentData();
                boolean hasBadge = holdsBadgeInInventory(player);
                
                // The persistent flag makes the grant one-time: once set, a lost badge is never
                // given again by this handler.
                if (!persistData.m_128471_("CylavikBadge_Farmer") && !hasBadge) {
                    ItemStack badge = new ItemStack(ModItems.BADGE_OF_FARMER.get());
                    // If the first call returns false, the second is a fallback so the badge stack
                    // is not simply discarded.
                    if (!player.m_150109_().m_36054_(badge)) {
                        player.m_36176_(badge, false);
                    }
                    player.m_5661_(Component.m_237113_("\u00a76\u00a7l[Farmer] \u00a7aYou have reached Level 10! You've been awarded the Badge of Farmer."), false);
                    // The flag is written only after the grant, so a tick that skips the grant
                    // leaves it unset.
                    persistData.m_128379_("CylavikBadge_Farmer", true);
                }
            }
        });
    }

    // --- PROPER FARMLAND RESTORATION ---
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_()) return;
        
        ServerLevel level = (ServerLevel) event.level;
        
        // Periodic check every 5 seconds (100 ticks)
        if (level.m_46467_() % 100L == 0L) {
            FarmerSavedData data = FarmerSavedData.get(level);
            data.refreshFarmlands(level);
        }
    }

    // --- MASTER TILLER HARVEST & GOLDEN CROPS ---
    @SubscribeEvent
    public static void onCropHarvestDouble(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;
        
        // Check for active Master Legendary Tiller Hoe
        ItemStack tool = player.m_21205_();
        // Tools without a "MasterTiller" tag leave the break to default handling.
        if (tool.m_41619_() || !tool.m_41782_() || !tool.m_41783_().m_128441_("MasterTiller")) return;
        
        // onItemCraftedRegisterTiller writes this value with a cap of 5, so the multiplier tops
        // out at 2.0.
        int tLvl = tool.m_41783_().m_128451_("MasterTiller");
        BlockState state = event.getState();
        
        // Check if block is a crop
        if (isCropBlock(state)) {
            // Cancel the default block break so we can handle the drops ourselves
            event.setCanceled(true);
            
            BlockPos pos = event.getPos();
            ServerLevel serverLevel = (ServerLevel) player.m_9236_();
            
            // Generate loot normally using vanilla loot tables
            List<ItemStack> vanillaDrops = Block.m_49874_(state, serverLevel, pos, null, player, tool);
            
            // Loot drop multiplier: base drop + 0.2x extra per tiller level
            double multiplier = 1.0 + (tLvl * 0.20);
            
            // Golden Reaping is available once Level 9 Mastery is unlocked
            boolean hasGoldenReaping = false;
            String activeProf = "";
            try {
                // The fallbacks "NONE", 1 and "NONE" keep Golden Reaping off when the capability
                // is absent. Any exception also leaves it false.
                activeProf = player.getCapability(PlayerStatsProvider.PLAYER_STATS)
                        .map(PlayerStats::getActiveProfession).orElse("NONE");
                // The level is read for "FARMER" directly rather than for the active profession.
                int farmerLvl = player.getCapability(PlayerStatsProvider.PLAYER_STATS)
                        .map(stats -> stats.getProfessionLevel("FARMER")).orElse(1);
                String branch = player.getCapability(PlayerStatsProvider.PLAYER_STATS)
                        .map(stats -> stats.getProfessionBranch("FARMER")).orElse("NONE");
                        
                if ("FARMER".equals(activeProf) && farmerLvl >= 9 && "MASTERY".equals(branch)) {
                    hasGoldenReaping = true;
                }
            } catch (Exception ignored) {}
            
            // Remove the crop block
            serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            
            // Spawn custom multiplied loot
            for (ItemStack drop : vanillaDrops) {
                ItemStack modifiedStack = drop.m_41777_();
                
                // Increase stack size
                int newCount = (int) Math.round(drop.m_41613_() * multiplier);
                if (newCount > 0) {
                    modifiedStack.m_41764_(newCount);
                    
                    // Golden crop check: roll for golden variant (5% chance)
                    if (hasGoldenReaping && player.m_217043_().m_188501_() < 0.05f) {
                        ItemStack goldenVariant = getGoldenVariant(modifiedStack);
                        if (!goldenVariant.m_41619_()) {
                            modifiedStack = goldenVariant;
                            player.m_5661_(Component.m_237113_("\u00a76\u00a7l[Golden Crop Reaping] \u00a7aYou harvested a legendary Golden Crop!"), true);
                            serverLevel.m_5594_(null, pos, SoundEvents.f_12513_, SoundSource.BLOCKS, 0.5f, 1.5f);
                        }
                    }
                    
                    Block.m_49840_(serverLevel, pos, modifiedStack);
                }
            }
            
            // Play block break effects
            serverLevel.m_46796_(2001, pos, Block.m_49956_(state));
        }
    }

    // --- LEVEL 6: MASS PLANTER (MASTERY) ---
    @SubscribeEvent
    public static void onBonemealEvent(BonemealEvent event) {
        Player player = event.getEntity();
        if (player == null || player.m_9236_().m_5776_()) return;
        
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);
            String branch = stats.getProfessionBranch("FARMER");
            
            // Mass Planter unlocked at Level 6 Master Farmer (Mastery Branch)
            if ("FARMER".equals(activeProf) && lvl >= 6 && "MASTERY".equals(branch)) {
                BlockState state = event.getBlock();
                Block block = state.m_60734_();
                
                if (block instanceof CropBlock cropBlock) {
                    // The bone meal is taken off the stack just below, because the default
                    // handling is canceled.
                    event.setCanceled(true);
                    event.setResult(Event.Result.ALLOW);
                    
                    // Force crop grown state physically (max age)
                    event.getLevel().m_7731_(event.getPos(), cropBlock.m_52289_(cropBlock.m_7419_()), 3);
                    
                    // Custom particle spawn
                    if (player.m_9236_() instanceof ServerLevel sl) {
                        sl.m_46796_(1505, event.getPos(), 0);
                    }
                    
                    // Consume Bone Meal custom (since we canceled default event)
                    if (!player.m_150110_().f_35937_) {
                        event.getStack().m_41774_(1);
                    }
                }
            }
        });
    }

    // --- LEVEL 7: TOTAL PRESERVATION (CROP ESSENCER MASTERY) ---
    private static boolean tryExtractSeeds(Player player, ItemStack stack, InteractionHand hand) {
        if (stack.m_41619_() || !player.m_6144_()) return false;
        
        // This is an AtomicBoolean because the lambda cannot assign a local variable.
        AtomicBoolean success = new AtomicBoolean(false);
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);
            String branch = stats.getProfessionBranch("FARMER");
            
            // Unlocked at Level 7 Master Farmer (Mastery Branch)
            if (!"FARMER".equals(activeProf) || lvl < 7 || !"MASTERY".equals(branch)) return;
            
            ItemStack seedOutput = getExtractedSeeds(stack);
            if (!seedOutput.m_41619_()) {
                // Success is set on both sides, so both sides cancel the interaction. Only the
                // branch below changes the inventory.
                success.set(true);
                // Run side specific logic:
                if (!player.m_9236_().m_5776_()) {
                    // Select 1 crop to consume
                    stack.m_41774_(1);
                    
                    // Give 4 extracted seeds back
                    if (!player.m_150109_().m_36054_(seedOutput)) {
                        player.m_36176_(seedOutput, false);
                    }
                    
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11838_, SoundSource.PLAYERS, 1.0f, 1.2f);
                    
                    if (player instanceof ServerPlayer serverPlayer) {
                        serverPlayer.f_36096_.m_38946_();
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
        // A SUCCESS result stops the held item's own right-click use after an extraction.
        if (tryExtractSeeds(player, stack, event.getHand())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlockExtract(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        if (tryExtractSeeds(player, stack, event.getHand())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    // --- AUTO-SCYTHE (LEVEL 8) ---
    @SubscribeEvent
    public static void onRightClickBlockScythe(PlayerInteractEvent.RightClickBlock event) {
        // RightClickBlock fires once per hand, so skipping the off hand harvests at most once per
        // click.
        if (event.getHand() == InteractionHand.OFF_HAND) return;
        
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;
        
        // Require hoe in main hand
        ItemStack held = player.m_21205_();
        if (!(held.m_41720_() instanceof HoeItem)) return;
        
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);
            String branch = stats.getProfessionBranch("FARMER");
            
            // Unlocked at Level 8 Master Farmer (Mastery Branch)
            if (!"FARMER".equals(activeProf) || lvl < 8 || !"MASTERY".equals(branch)) return;
            
            BlockPos pos = event.getPos();
            ServerLevel serverLevel = (ServerLevel) player.m_9236_();
            // The state is read from the level at the clicked position rather than taken from the
            // event.
            BlockState state = serverLevel.m_8055_(pos);
            Block block = state.m_60734_();
            
            // Only CropBlock counts here. Cocoa, nether wart and sweet berries, which isCropBlock
            // accepts, are excluded.
            if (block instanceof CropBlock cropBlock && cropBlock.m_52307_(state)) {
                // Cancel normal interaction so we don't till or plant
                event.setCanceled(true);
                
                // Loot this crops
                List<ItemStack> drops = Block.m_49874_(state, serverLevel, pos, null, player, held);
                
                // Get seed item for this crop
                ItemStack seedItem = cropBlock.m_7397_(serverLevel, pos, state);
                
                // Selects seed from inventory or loot to replant automatic
                boolean canReplant = false;
                
                // Check player inventory first
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    ItemStack invStack = player.m_150109_().m_8020_(i);
                    if (!invStack.m_41619_() && invStack.m_150930_(seedItem.m_41720_())) {
                        // Consume 1 seed
                        invStack.m_41774_(1);
                        canReplant = true;
                        break;
                    }
                }
                
                // If not found in inventory, check the newly dropped loot
                if (!canReplant) {
                    for (ItemStack drop : drops) {
                        if (drop.m_150930_(seedItem.m_41720_())) {
                            drop.m_41774_(1);
                            canReplant = true;
                            break;
                        }
                    }
                }
                
                if (canReplant) {
                    // Reset crop to age 0
                    serverLevel.m_7731_(pos, cropBlock.m_52289_(0), 3);
                    serverLevel.m_5594_(null, pos, SoundEvents.f_11839_, SoundSource.BLOCKS, 1.0f, 1.0f);
                    
                    // Spawn remaining loot items on ground
                    for (ItemStack drop : drops) {
                        // A seed stack shrunk to nothing by the replant is skipped.
                        if (!drop.m_41619_()) {
                            Block.m_49840_(serverLevel, pos, drop);
                        }
                    }
                }
            }
        });
    }

    // Item Crafted Sync: Register Master Tiller Hoe Levels
    @SubscribeEvent
    public static void onItemCraftedRegisterTiller(PlayerEvent.ItemCraftedEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;
        
        ItemStack stack = event.getCrafting();
        if (stack.m_41619_()) return;
        
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            if (!"FARMER".equals(activeProf)) return;
            
            int lvl = stats.getProfessionLevel("FARMER");
            
            // Any hoe crafted while Farmer is active earns 150 XP and gets tagged.
            if (stack.m_41720_() instanceof HoeItem) {
                // Reward Farmer XP for hoe crafting
                stats.addProfessionXP(serverPlayer, "FARMER", 150);
                
                // Tag Master Legendary Tiller level matching active Farmer level (cap 5)
                int displayLvl = Math.min(5, lvl);
                stack.m_41784_().m_128405_("MasterTiller", displayLvl);
            }
        });
    }

    // --- HELPER METHODS ---
    private static boolean isCropBlock(BlockState state) {
        Block block = state.m_60734_();
        // These four block types are the ones onCropHarvestDouble will cancel and re-drop.
        return block instanceof CropBlock || 
               block instanceof CocoaBlock || 
               block instanceof NetherWartBlock || 
               block instanceof SweetBerryBushBlock;
    }

    /**
     * Each of the four mapped items yields a stack of 4. An empty result means the item cannot be
     * extracted, and tryExtractSeeds then returns false.
     */
    private static ItemStack getExtractedSeeds(ItemStack crop) {
        if (crop.m_150930_(Items.f_42405_)) return new ItemStack(Items.f_42404_, 4);
        if (crop.m_150930_(Items.f_42732_)) return new ItemStack(Items.f_42733_, 4);
        if (crop.m_150930_(Items.f_42575_)) return new ItemStack(Items.f_42578_, 4);
        if (crop.m_150930_(Items.f_42046_)) return new ItemStack(Items.f_42577_, 4);
        
        return ItemStack.f_41583_;
    }

    /**
     * The golden stack keeps the original count. Unmapped items return empty, which the caller
     * treats as no swap.
     */
    private static ItemStack getGoldenVariant(ItemStack original) {
        if (original.m_150930_(Items.f_42619_)) return new ItemStack(Items.f_42677_, original.m_41613_());
        if (original.m_150930_(Items.f_42410_)) return new ItemStack(Items.f_42436_, original.m_41613_());
        if (original.m_150930_(Items.f_42575_)) return new ItemStack(Items.f_42546_, original.m_41613_());
        return ItemStack.f_41583_;
    }

    /**
     * The search covers the open menu's slots, the stack held on the cursor, and then the
     * inventory. A badge anywhere in these counts.
     */
    private static boolean holdsBadgeInInventory(Player player) {
        if (player.f_36096_ != null) {
            for (Slot slot : player.f_36096_.f_38839_) {
                ItemStack stack = slot.m_7993_();
                if (!stack.m_41619_() && stack.m_150930_(ModItems.BADGE_OF_FARMER.get())) {
                    return true;
                }
            }
            // Check carried item on mouse cursor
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
