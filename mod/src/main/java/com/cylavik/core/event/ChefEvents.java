/*
 * Implements the CHEF profession's perks from the PlayerStats capability. A per-tick handler adds
 * extra progress to an open furnace menu through its reflected ContainerData. At level 10 it
 * awards a badge, and while a badge is held it sets two values on m_36324_() to 20. Smelted and
 * crafted results both go through applyChefCookingBonuses, which grants XP and writes
 * ChefNutritionLvl and GourmetBuff tags onto the output stack. onFoodEaten reads those tags to add
 * nourishment and effects, onItemTooltip describes them, and onRightClickItem uses them to start
 * using such items when m_38702_() is 20 or more.
 */
package com.cylavik.core.event;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.ModItems;

import java.lang.reflect.Field;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cylavik_core")
public class ChefEvents {

    // Finds the furnace menu's progress data by reflection
    private static ContainerData getFurnaceData(AbstractFurnaceMenu menu) {
        try {
            // Takes the first declared field of AbstractFurnaceMenu whose type is a ContainerData.
            // It returns null when no such field exists or reflection throws, and the caller then
            // skips that tick; the field scan repeats on every call.
            for (Field field : AbstractFurnaceMenu.class.getDeclaredFields()) {
                if (ContainerData.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    return (ContainerData) field.get(menu);
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so the work runs once per tick rather than once per
        // phase.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;

        Player player = event.player;
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);

            if ("CHEF".equals(activeProf) && lvl >= 1) {
                AbstractContainerMenu menu = player.f_36096_;
                if (menu instanceof AbstractFurnaceMenu furnaceMenu) {
                    // Adding one progress point on every fifth tick makes cooking about 20%
                    // faster; e.g. a smelt with total 200 takes about 167 ticks instead of 200
                    // (200 / 1.2).
                    if (player.f_19797_ % 5 == 0) {
                        ContainerData data = getFurnaceData(furnaceMenu);
                        if (data != null) {
                            int progress = data.m_6413_(2);
                            int total = data.m_6413_(3);
                            // Progress 0 is left alone, so an idle furnace is not started, and the
                            // bump stops below total - 1; e.g. with total 200, progress 198
                            // becomes 199 while 199 is left unchanged.
                            if (progress > 0 && progress < total - 1) {
                                data.m_8050_(2, progress + 1);
                            }
                        }
                    }
                }
            }
            
            if ("CHEF".equals(activeProf) && lvl == 10) {
                CompoundTag persistData = player.getPersistentData();
                // A badge counts when it is found in the open menu's slots, in the menu's carried
                // stack or in the player inventory.
                boolean hasBadge = holdsBadgeInInventory(player);
                // The persistent flag makes the award happen once; a player already holding a
                // badge gets no second one, though in that case the flag stays unset.
                if (!persistData.m_128471_("CylavikBadge_Chef") && !hasBadge) {
                    ItemStack badge = new ItemStack(ModItems.BADGE_OF_CHEF.get());
                    if (!player.m_150109_().m_36054_(badge)) {
                        player.m_36176_(badge, false);
                    }
                    player.m_5661_(Component.m_237113_("§6§l[Chef] §aYou have reached Level 10! You've been awarded the Badge of Chef."), false);
                    persistData.m_128379_("CylavikBadge_Chef", true);
                }
                
                // hasBadge is read before the award, so a newly granted badge takes effect on the
                // next tick, and the bonus repeats every tick while a badge is present.
                if (hasBadge) {
                    player.m_36324_().m_38705_(20);
                    player.m_36324_().m_38717_(20.0F);
                }
            }
        });
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        // Only non-empty stacks that pass m_41472_() and carry a tag are considered; when a chef
        // tag is present and m_38702_() is 20 or more, the handler starts the use itself and
        // cancels with CONSUME.
        if (!stack.m_41619_() && stack.m_41720_().m_41472_() && stack.m_41782_()) {
            CompoundTag tag = stack.m_41783_();
            if ((tag.m_128441_("ChefNutritionLvl") || tag.m_128441_("GourmetBuff")) && player.m_36324_().m_38702_() >= 20) {
                player.m_6672_(event.getHand());
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.CONSUME);
            }
        }
    }

    @SubscribeEvent
    public static void onItemSmelted(PlayerEvent.ItemSmeltedEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        ItemStack stack = event.getSmelting();
        if (stack.m_41619_()) return;

        // Smelting and crafting both run only when m_5776_() is false and the player is a
        // ServerPlayer, skip empty stacks and share one bonus routine, so both paths give the same
        // rewards.
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(capability -> {
            applyChefCookingBonuses(player, serverPlayer, stack, capability);
        });
    }

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        ItemStack stack = event.getCrafting();
        if (stack.m_41619_()) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(capability -> {
            applyChefCookingBonuses(player, serverPlayer, stack, capability);
        });
    }

    private static void applyChefCookingBonuses(Player player, ServerPlayer serverPlayer, ItemStack stack, PlayerStats stats) {
        String activeProf = stats.getActiveProfession();
        // Every bonus needs CHEF as the active profession; the level and branch are then read for
        // CHEF specifically.
        if (!"CHEF".equals(activeProf)) return;

        int lvl = stats.getProfessionLevel("CHEF");
        String branch = stats.getProfessionBranch("CHEF");

        // 1. Grant Culinary XP based on the food item
        if (stack.m_41720_().m_41472_()) {
            int foodXP = getFoodXP(stack);
            if (foodXP > 0) {
                // XP scales with the stack count; e.g. an output of 3 items worth 100 each grants
                // 300.
                stats.addProfessionXP(serverPlayer, "CHEF", foodXP * stack.m_41613_());
            }
        }

        // 2. Progressive Nutritious Infusion (Lv. 1+ Base Perk)
        // Food restores 10% more per level, up to Lv. 5 (+50%)
        if (stack.m_41720_().m_41472_() && lvl >= 1) {
            // The cap means levels 5 through 10 all store 5; e.g. level 8 stores 5, worth +50%
            // when eaten.
            int displayLvl = Math.min(5, lvl);
            stack.m_41784_().m_128405_("ChefNutritionLvl", displayLvl);
        }

        // 3. Gourmet Master (Mastery Branch - Lv. 6+)
        boolean isGourmetMaster = "MASTERY".equals(branch);
        // Meat or fish takes priority, so a name matching both lists gets STRENGTH. A carbohydrate
        // gets RESISTANCE only from level 7, so at level 6 it receives the duration and amplifier
        // tags but no GourmetBuff tag, which both the eating and tooltip handlers check before
        // doing anything.
        if (isGourmetMaster && lvl >= 6) {
            boolean isMeatOrFish = checkIsMeatOrFish(stack);
            boolean isCarbohydrate = checkIsCarbohydrate(stack);

            if (isMeatOrFish || isCarbohydrate) {
                CompoundTag tag = stack.m_41784_();
                if (isMeatOrFish) {
                    tag.m_128359_("GourmetBuff", "STRENGTH");
                } else if (lvl >= 7) {
                    tag.m_128359_("GourmetBuff", "RESISTANCE");
                }
                
                // Buff lasts 30 min from Lv.8, otherwise 15 min
                int durationTicks = (lvl >= 8) ? 36000 : 18000; // 30 min or 15 min
                // At 20 ticks per second, 36000 and 18000 ticks are 30 and 15 minutes, which the
                // tooltip converts back with duration / 20 / 60.
                tag.m_128405_("GourmetBuffDuration", durationTicks);
                
                // Level II scaling unlocked at Lv.9
                int amplifier = (lvl >= 9) ? 1 : 0; // Level II or Level I
                tag.m_128405_("GourmetBuffAmplifier", amplifier);
            }
        }

        // 4. Ingredient Duplicator (Lv. 5+)
        // 15% chance to output an extra piece of cooked food
        if (stack.m_41720_().m_41472_() && lvl >= 5) {
            // The roll happens once per bonus call, not once per item, so an output of 8 items
            // still yields at most one extra.
            if (player.m_217043_().m_188501_() < 0.15f) {
                // This step runs after steps 2 and 3, so the stack it copies already carries the
                // chef tags written above.
                ItemStack extraFood = stack.m_41777_();
                extraFood.m_41764_(1);
                if (!player.m_150109_().m_36054_(extraFood)) {
                    player.m_36176_(extraFood, false);
                }
                
                // Action bar notification and chime
                player.m_5661_(Component.m_237113_("§a[Ingredient Duplicator] You cooked an extra dish for free!"), true);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11752_, SoundSource.PLAYERS, 1.0f, 1.2f);
            }
        }
    }

    private static int getFoodXP(ItemStack stack) {
        // Checks the most specific items first and returns the first match. An empty stack or an
        // item that fails m_41472_() gets 0, and any other item that passes falls back to 100.
        if (stack.m_41619_()) return 0;
        Item item = stack.m_41720_();
        
        // The phoenix dessert grants the most XP
        if (item == ModItems.PHOENIX_DESSERT.get()) return 5000;
        
        // Specific foods grant tiered XP
        if (item == Items.f_42677_ || item == Items.f_42546_ || item == Items.f_42436_ || item == Items.f_42437_) return 1500;
        if (item == Items.f_42699_) return 1000;
        if (item == Items.f_42687_ || item == Items.f_42734_ || item == Items.f_42400_ || item == Items.f_42718_) return 600;
        if (item == Items.f_42580_ || item == Items.f_42486_) return 250;
        if (item == Items.f_42406_ || item == Items.f_42582_ || item == Items.f_42659_ || item == Items.f_42698_ || item == Items.f_42530_ || item == Items.f_42531_) return 180;
        if (item == Items.f_42674_ || item == Items.f_42576_ || item == Items.f_42575_ || item == Items.f_42572_ || item == Items.f_42780_) return 100;
        
        // Default for any other edible foods
        if (item.m_41472_()) return 100;
        
        return 0;
    }

    @SubscribeEvent
    public static void onFoodEaten(LivingEntityUseItemEvent.Finish event) {
        // Only players are handled, and only when m_5776_() is false.
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        ItemStack stack = event.getItem();
        if (stack.m_41619_() || !stack.m_41720_().m_41472_()) return;

        // 1. Nutritious Infusion bonus nourishment
        if (stack.m_41782_() && stack.m_41783_().m_128441_("ChefNutritionLvl")) {
            int nLvl = stack.m_41783_().m_128451_("ChefNutritionLvl");
            FoodProperties foodProperties = stack.m_41720_().getFoodProperties(stack, player);
            if (foodProperties != null) {
                int baseNutrition = foodProperties.m_38744_();
                float baseSaturation = foodProperties.m_38745_();
                
                // Add 10% per Nutritious Infusion level (+50% for Lv. 5)
                int extraNutrition = (int) Math.ceil(baseNutrition * (nLvl * 0.10));
                player.m_36324_().m_38707_(extraNutrition, baseSaturation);
            }
        }

        // 2. Gourmet Master status effects
        if (stack.m_41782_() && stack.m_41783_().m_128441_("GourmetBuff")) {
            String buffType = stack.m_41783_().m_128461_("GourmetBuff");
            int duration = stack.m_41783_().m_128451_("GourmetBuffDuration");
            int amplifier = stack.m_41783_().m_128451_("GourmetBuffAmplifier");

            // Any GourmetBuff value other than STRENGTH or RESISTANCE applies no effect.
            if ("STRENGTH".equals(buffType)) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, duration, amplifier));
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12321_, SoundSource.PLAYERS, 1.0f, 0.8f);
            } else if ("RESISTANCE".equals(buffType)) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, duration, amplifier));
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12008_, SoundSource.PLAYERS, 1.0f, 1.2f);
            }
        }
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Lines are appended only for stacks that pass m_41472_() and carry the chef tags.
        if (stack.m_41619_() || !stack.m_41720_().m_41472_()) return;

        // 1. Nutritious Infusion Description
        if (stack.m_41782_() && stack.m_41783_().m_128441_("ChefNutritionLvl")) {
            int nLvl = stack.m_41783_().m_128451_("ChefNutritionLvl");
            event.getToolTip().add(Component.m_237113_("★ Nutritious Infusion Lv. " + nLvl + " (+" + (nLvl * 10) + "% Nourishment)").m_130940_(ChatFormatting.GOLD));
        }

        // 2. Gourmet Master Description
        if (stack.m_41782_() && stack.m_41783_().m_128441_("GourmetBuff")) {
            String buffType = stack.m_41783_().m_128461_("GourmetBuff");
            int duration = stack.m_41783_().m_128451_("GourmetBuffDuration");
            int amplifier = stack.m_41783_().m_128451_("GourmetBuffAmplifier");

            // Any buff value other than STRENGTH is shown as Resistance, and any amplifier other
            // than 1 is shown as I.
            String buffName = "STRENGTH".equals(buffType) ? "Strength" : "Resistance";
            String ampRoman = (amplifier == 1) ? "II" : "I";
            // Ticks are converted to whole minutes by integer division; e.g. 36000 / 20 / 60 = 30
            // and 18000 gives 15.
            int minutes = (duration / 20) / 60;

            event.getToolTip().add(Component.m_237113_("✦ Gourmet Master: " + buffName + " " + ampRoman + " (" + minutes + " mins) ✦").m_130940_(ChatFormatting.LIGHT_PURPLE).m_130940_(ChatFormatting.ITALIC));
        }
    }

    private static boolean checkIsMeatOrFish(ItemStack stack) {
        // Matching is by substring of the item's toString() text, so any item whose text contains
        // one of these words counts, including items from other mods.
        String name = stack.m_41720_().toString();
        return name.contains("beef") || name.contains("porkchop") || name.contains("chicken") || 
               name.contains("mutton") || name.contains("rabbit") || name.contains("fish") || 
               name.contains("salmon") || name.contains("cod") || name.contains("pork") ||
               name.contains("steak") || name.contains("mutton_chop");
    }

    private static boolean checkIsCarbohydrate(ItemStack stack) {
        String name = stack.m_41720_().toString();
        return name.contains("bread") || name.contains("soup") || name.contains("stew") || 
               name.contains("cake") || name.contains("cookie") || name.contains("pie");
    }

    private static boolean holdsBadgeInInventory(Player player) {
        // When m_36096_ is not null, its slots and carried stack are checked first; every index of
        // m_150109_() up to m_6643_() is checked either way.
        if (player.f_36096_ != null) {
            for (Slot slot : player.f_36096_.f_38839_) {
                ItemStack stack = slot.m_7993_();
                if (!stack.m_41619_() && stack.m_150930_(ModItems.BADGE_OF_CHEF.get())) return true;
            }
            ItemStack carried = player.f_36096_.m_142621_();
            if (!carried.m_41619_() && carried.m_150930_(ModItems.BADGE_OF_CHEF.get())) return true;
        }
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack invStack = player.m_150109_().m_8020_(i);
            if (!invStack.m_41619_() && invStack.m_150930_(ModItems.BADGE_OF_CHEF.get())) return true;
        }
        return false;
    }
}
