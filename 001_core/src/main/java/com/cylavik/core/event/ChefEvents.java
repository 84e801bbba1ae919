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
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Chef profession hooks: faster furnaces, the level 10 badge, tagging cooked or crafted food, the
 * effects applied when it is eaten, and the tooltips that show those tags. Every rule here needs
 * CHEF to be the active profession.
 */
@Mod.EventBusSubscriber(modid = "cylavik_core")
public class ChefEvents {

    // Finds the furnace's ContainerData field by type, since its name is not stable across mappings
    private static ContainerData getFurnaceData(AbstractFurnaceMenu menu) {
        try {
            // Takes the first ContainerData-typed field it finds. If there is none, or reflection
            // throws, the result is null and the furnace is not sped up. The scan runs again on
            // every call.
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
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return; // Server side only

        Player player = event.player;
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);

            // 1. Fast Fryer Effect (Speed up the open furnace every 5 ticks)
            if ("CHEF".equals(activeProf) && lvl >= 1) {
                if (player.f_36096_ instanceof AbstractFurnaceMenu furnaceMenu && player.f_19797_ % 5 == 0) {
                    // DataSlots in AbstractFurnaceMenu: 0=litTime, 1=litDuration, 2=cookingProgress, 3=cookingTotalTime
                    
                    ContainerData data = getFurnaceData(furnaceMenu);
                    if (data != null) {
                        int progress = data.m_6413_(2);
                        int total = data.m_6413_(3);
                        
                        // Progress 0 means nothing is cooking. The upper bound leaves the final
                        // step to the furnace itself. For example, with total 200 the boost stops
                        // at 199. One extra step every 5 ticks gives about 6 steps per 5 ticks,
                        // roughly 20% faster.
                        if (progress > 0 && progress < total - 1) {
                            // Add one extra step of progress, never completing the item directly
                            data.m_8050_(2, progress + 1);
                        }
                    }
                }
            }

            // 3. Prestige Pass (Badge of Chef)
            if ("CHEF".equals(activeProf) && lvl == 10) {
                CompoundTag persistData = player.getPersistentData();
                boolean hasBadge = holdsBadgeInInventory(player);
                
                // The flag makes the badge a one-time award. A player who later loses the badge
                // does not get another. Holding a badge also skips the award, and in that case the
                // flag stays unset.
                if (!persistData.m_128471_("CylavikBadge_Chef") && !hasBadge) {
                    ItemStack badge = new ItemStack(ModItems.BADGE_OF_CHEF.get());
                    // If the badge cannot go into the inventory, it is dropped instead so it is
                    // never lost.
                    if (!player.m_150109_().m_36054_(badge)) {
                        player.m_36176_(badge, false);
                    }
                    player.m_5661_(Component.m_237113_("§6§l[Chef] §aYou have reached Level 10! You've been awarded the Badge of Chef."), false);
                    persistData.m_128379_("CylavikBadge_Chef", true);
                }
                
                // Permanence (Auto-eat logic)
                if (hasBadge) {
                    player.m_36324_().m_38705_(20);
                    player.m_36324_().m_38717_(20.0f);
                }
            }
        });
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        
        // Only edible items with a Chef tag qualify. Plain food still follows the normal
        // full-hunger rule.
        if (!stack.m_41619_() && stack.m_41720_().m_41472_() && stack.m_41782_()) {
            if (stack.m_41783_().m_128441_("ChefNutritionLvl") || stack.m_41783_().m_128441_("GourmetBuff")) {
                // Allow eating food with Chef infusions even when hunger is full
                if (player.m_36324_().m_38702_() >= 20) {
                    player.m_6672_(event.getHand());
                    // Prevent regular interactions
                    event.setCanceled(true);
                    event.setCancellationResult(InteractionResult.CONSUME);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onItemSmelted(PlayerEvent.ItemSmeltedEvent event) {
        Player player = event.getEntity();
        // ServerPlayer is needed for awarding XP, so other Player types are skipped.
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        ItemStack stack = event.getSmelting();
        if (stack.m_41619_()) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            applyChefCookingBonuses(player, serverPlayer, stack, stats);
        });
    }

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        ItemStack stack = event.getCrafting();
        if (stack.m_41619_()) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            applyChefCookingBonuses(player, serverPlayer, stack, stats);
        });
    }

    private static void applyChefCookingBonuses(Player player, ServerPlayer serverPlayer, ItemStack stack, PlayerStats stats) {
        String activeProf = stats.getActiveProfession();
        // Chef levels on a non-active profession give no bonuses.
        if (!"CHEF".equals(activeProf)) return;
        
        int lvl = stats.getProfessionLevel("CHEF");
        String branch = stats.getProfessionBranch("CHEF");

        // Give XP for cooking/crafting ANY food
        if (stack.m_41720_().m_41472_()) {
            // Each food item in the stack earns 20 XP. For example, 8 cooked items give 160 XP.
            stats.addProfessionXP(serverPlayer, "CHEF", 20 * stack.m_41613_());
        }

        // 1. Nutritious Infusion (PASSIVE for all current Chefs)
        if (stack.m_41720_().m_41472_() && lvl >= 1) {
            // Capped at 5, which limits the eating bonus to +50%. The tag is rewritten on every
            // cook with the current level.
            int displayLvl = Math.min(5, lvl); // Cap at 5
            stack.m_41784_().m_128405_("ChefNutritionLvl", displayLvl);
        }

        // 4. Gourmet Master (Requires explicit MASTERY branch)
        boolean isGourmetMaster = "MASTERY".equals(branch);
        // Meat or fish is checked first and always gives Strength. Resistance needs level 7. At
        // level 6, a carbohydrate gets only the duration and amplifier tags.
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
                
                // At 20 ticks per second, 36000 ticks is 30 minutes and 18000 ticks is 15 minutes.
                int durationTicks = (lvl >= 8) ? 3600 * 10 : 3600 * 5; // 30 or 15 mins
                tag.m_128405_("GourmetBuffDuration", durationTicks);
                
                // The amplifier is zero-based, so 1 shows as level II.
                int amplifier = (lvl >= 9) ? 1 : 0; // II or I
                tag.m_128405_("GourmetBuffAmplifier", amplifier);
            }
        }
        
        // 5. Ingredient Duplicator
        if (stack.m_41720_().m_41472_() && lvl >= 5) {
            // There is one 15% roll per event no matter how large the stack is, and it yields
            // exactly one extra item.
            if (player.m_217043_().m_188501_() < 0.15f) {
                ItemStack extraFood = stack.m_41777_();
                extraFood.m_41764_(1);
                if (!player.m_150109_().m_36054_(extraFood)) {
                    player.m_36176_(extraFood, false);
                }
                player.m_5661_(Component.m_237113_("§a[Ingredient Duplicator] You cooked an extra dish for free!"), true);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11752_, SoundSource.PLAYERS, 1.0f, 1.2f);
            }
        }
    }

    @SubscribeEvent
    public static void onFoodEaten(LivingEntityUseItemEvent.Finish event) {
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) return;
            ItemStack stack = event.getItem();
            if (stack.m_41619_() || !stack.m_41720_().m_41472_()) return;
            
            // 1. Custom Nutritious Infusion Scaling
            if (stack.m_41782_() && stack.m_41783_().m_128441_("ChefNutritionLvl")) {
                int nLvl = stack.m_41783_().m_128451_("ChefNutritionLvl");
                FoodProperties foodProperties = stack.m_41720_().getFoodProperties(stack, player);
                if (foodProperties != null) {
                    int baseNutrition = foodProperties.m_38744_();
                    float baseSaturation = foodProperties.m_38745_();
                    
                    // The bonus is rounded up. For example, base 8 at level 5 gives ceil(4.0) = 4,
                    // and base 5 at level 3 gives ceil(1.5) = 2.
                    int extraNutrition = (int) Math.ceil(baseNutrition * (nLvl * 0.1));
                    player.m_36324_().m_38707_(extraNutrition, baseSaturation);
                }
            }

            // 2. Gourmet Master Buff Application
            if (stack.m_41782_() && stack.m_41783_().m_128441_("GourmetBuff")) {
                // Missing duration or amplifier keys read as 0. A buff type other than STRENGTH or
                // RESISTANCE applies nothing.
                String buffType = stack.m_41783_().m_128461_("GourmetBuff");
                int duration = stack.m_41783_().m_128451_("GourmetBuffDuration");
                int amplifier = stack.m_41783_().m_128451_("GourmetBuffAmplifier");

                if ("STRENGTH".equals(buffType)) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, duration, amplifier));
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12321_, SoundSource.PLAYERS, 1.0f, 0.8f);
                } else if ("RESISTANCE".equals(buffType)) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, duration, amplifier));
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12008_, SoundSource.PLAYERS, 1.0f, 1.2f);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_() || !stack.m_41720_().m_41472_()) return;

        if (stack.m_41782_() && stack.m_41783_().m_128441_("ChefNutritionLvl")) {
            int nLvl = stack.m_41783_().m_128451_("ChefNutritionLvl");
            // nLvl * 10 matches the 0.1-per-level factor used when the food is eaten.
            event.getToolTip().add(Component.m_237113_("★ Nutritious Infusion Lv. " + nLvl + " (+" + (nLvl * 10) + "% Nourishment)").m_130940_(ChatFormatting.GOLD));
        }

        if (stack.m_41782_() && stack.m_41783_().m_128441_("GourmetBuff")) {
            String buffType = stack.m_41783_().m_128461_("GourmetBuff");
            int duration = stack.m_41783_().m_128451_("GourmetBuffDuration");
            int amplifier = stack.m_41783_().m_128451_("GourmetBuffAmplifier");
            
            // Any value other than STRENGTH is labelled Resistance.
            String buffName = "STRENGTH".equals(buffType) ? "Strength" : "Resistance";
            String ampRoman = (amplifier == 1) ? "II" : "I";
            // Ticks become minutes by dividing by 20 and then by 60. For example, 36000 becomes
            // 30.
            int minutes = (duration / 20) / 60;
            
            event.getToolTip().add(Component.m_237113_("✦ Gourmet Master: " + buffName + " " + ampRoman + " (" + minutes + " mins) ✦").m_130940_(ChatFormatting.LIGHT_PURPLE).m_130940_(ChatFormatting.ITALIC));
        }
    }

    private static boolean checkIsMeatOrFish(ItemStack stack) {
        String name = stack.m_41720_().toString();
        // This is a substring match on the item's string form, so any item whose name contains one
        // of these words counts, from any mod.
        return name.contains("beef") || name.contains("porkchop") || name.contains("chicken") || name.contains("mutton") || name.contains("rabbit") || name.contains("fish") || name.contains("salmon") || name.contains("cod") || name.contains("pork") || name.contains("steak") || name.contains("mutton_chop");
    }

    private static boolean checkIsCarbohydrate(ItemStack stack) {
        String name = stack.m_41720_().toString();
        return name.contains("bread") || name.contains("soup") || name.contains("stew") || name.contains("cake") || name.contains("cookie") || name.contains("pie");
    }

    /**
     * Searches the open menu's slots, the stack held on the cursor, and the player's inventory, so
     * a badge being moved between slots still counts.
     */
    private static boolean holdsBadgeInInventory(Player player) {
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
