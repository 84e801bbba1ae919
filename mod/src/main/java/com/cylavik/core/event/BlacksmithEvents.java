/*
 * Connects a player's profession data, read through the PlayerStatsProvider capability, to several
 * game actions: anvils, smelting, crafting, anvil clicks, a per-tick durability pass, tooltips and
 * item attribute modifiers. Every handler is a static Forge event handler, and the class keeps no
 * shared mutable state. State lives in three places: the capability (active profession, branch,
 * level, XP), item NBT ("MasterDurability" and "LastDamage" written at crafting and updated on
 * tick, "RefineLvl" and "RefineStats" only read here) and the player's persistent data (the badge
 * flag). The anvil handlers depend on order: the update handler only checks that a non-blacksmith
 * holds a coin, and the repair handler spends it and makes the shatter roll. Material is judged by
 * substrings of the item's toString(), so names like "golden_..." count as gold.
 */
package com.cylavik.core.event;

import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.client.ClientAccess;
import com.cylavik.core.init.ModItems;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;

/**
 * Registration goes through this annotation, which is why every handler here is declared static.
 */
@Mod.EventBusSubscriber(modid = "cylavik_core")
public class BlacksmithEvents {

    // Unique UUIDs for Alloy effects and perk modifiers
    private static final UUID ALLOY_ATTACK_SPEED_UUID = UUID.fromString("4d7b5b5c-4fdf-4e31-97b7-6be0c8c1566a");
    private static final UUID NANO_WEAVE_HEALTH_UUID = UUID.fromString("7d7b5b5c-4fdf-4e31-97b7-6be0c8c1566a");
    private static final UUID NANO_WEAVE_SPEED_UUID = UUID.fromString("8d7b5b5c-4fdf-4e31-97b7-6be0c8c1566a");
    private static final UUID TRAN_STAT1_UUID = UUID.fromString("1e7b5b5c-4fdf-4e31-97b7-6be0c8c1566a");
    private static final UUID TRAN_STAT2_UUID = UUID.fromString("2e7b5b5c-4fdf-4e31-97b7-6be0c8c1566a");
    private static final UUID TRAN_STAT3_UUID = UUID.fromString("3e7b5b5c-4fdf-4e31-97b7-6be0c8c1566a");
    private static final UUID TRAN_STAT4_UUID = UUID.fromString("4e7b5b5c-4fdf-4e31-97b7-6be0c8c1566a");

    // =====================================
    // 1. ANVIL COST & NOVICE PENALTY
    // =====================================
    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        Player player = event.getPlayer();
        // With no player the event is left as it is, so the vanilla output and cost stand.
        if (player == null) return;

        // If the capability is absent the lambda never runs, and the anvil behaves as vanilla for
        // that player. Branch and level are read for BLACKSMITH even when another profession is
        // active.
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            boolean isBlacksmith = "BLACKSMITH".equals(stats.getActiveProfession());
            String branch = stats.getProfessionBranch("BLACKSMITH");
            int lvl = stats.getProfessionLevel("BLACKSMITH");

            if (!isBlacksmith) {
                boolean hasCoin = false;
                for (ItemStack stack : player.m_150109_().f_35974_) {
                    if (stack.m_150930_(ModItems.COIN.get())) { hasCoin = true; break; }
                }
                // Non-blacksmiths need at least one coin in that list, otherwise the event is cancelled
                // (no output). The coin itself is only taken later, in onAnvilRepair.
                if (!hasCoin) event.setCanceled(true); // Block anvil for novices without a coin
            } else {
                // Blacksmiths use the anvil for free
                event.setCost(0);

                boolean isEnchantMaster = "ENCHANT_MASTER".equals(branch) || "WEALTH".equals(branch);
                if (isEnchantMaster && lvl >= 9) {
                    event.setCost(0);
                }
            }
        });
    }

    @SubscribeEvent
    public static void onAnvilRepair(AnvilRepairEvent event) {
        Player player = event.getEntity();
        // Work happens only when m_5776_() is false and the player is a ServerPlayer, which
        // addProfessionXP needs. The serverPlayer binding is reused inside the lambda.
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            boolean isBlacksmith = "BLACKSMITH".equals(stats.getActiveProfession());
            // A blacksmith earns a flat 500 profession XP for each anvil result taken and pays no
            // coin, because everything below is skipped for them.
            if (isBlacksmith) stats.addProfessionXP(serverPlayer, "BLACKSMITH", 500);

            if (!isBlacksmith) {
                // Only the first coin stack found is shrunk, by one. If no coin is found at this
                // point, nothing is taken and the roll below still runs.
                for (ItemStack stack : player.m_150109_().f_35974_) {
                    if (stack.m_150930_(ModItems.COIN.get())) {
                        stack.m_41774_(1);
                        break;
                    }
                }

                // Novice "Roll the Dice" Logic
                if (player.m_217043_().m_188501_() < 0.20f) { // 20% chance the item shatters
                    // The roll compares m_188501_() against 0.20f, so about one repair in five
                    // zeroes the output count. The other outcome only sends the paid message,
                    // since the coin was taken above.
                    event.getOutput().m_41764_(0);
                    player.m_5661_(Component.m_237113_("§cYour weapon shattered due to a complete lack of forging expertise!"), true);
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11983_, SoundSource.PLAYERS, 1.0f, 0.5f);
                } else {
                    player.m_5661_(Component.m_237113_("§aItem successfully repaired. Paid 1 Cylavik Coin."), true);
                }
            }
        });
    }

    // =====================================
    // 2. SMELTING XP
    // =====================================
    @SubscribeEvent
    public static void onItemSmelted(PlayerEvent.ItemSmeltedEvent event) {
        Player player = event.getEntity();
        // Same server-only guard as the repair handler.
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            if ("BLACKSMITH".equals(stats.getActiveProfession())) {
                // XP scales with m_41613_() of the smelted stack at 50 per unit, so a value of 64
                // gives 3200 XP. Non-blacksmiths get nothing.
                stats.addProfessionXP(serverPlayer, "BLACKSMITH", 50 * event.getSmelting().m_41613_());
            }
        });
    }

    // =====================================
    // 3. CRAFTING XP & SCRAP SALVAGER
    // =====================================
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;
        // The tags below are written straight into this crafted result, so they travel with the
        // item.
        ItemStack stack = event.getCrafting();

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            boolean isBlacksmith = "BLACKSMITH".equals(stats.getActiveProfession());
            // Non-blacksmith crafts return here, so none of the XP, durability tagging or salvage
            // applies to them.
            if (!isBlacksmith) return;

            int lvl = stats.getProfessionLevel("BLACKSMITH");

            // Any item whose toString() contains one of the four substrings counts, e.g.
            // "iron_chestplate" or "golden_sword". This flag gates XP and salvage but not the
            // durability tag.
            boolean isMetal = stack.m_41720_().toString().contains("iron") || stack.m_41720_().toString().contains("gold") ||
                              stack.m_41720_().toString().contains("netherite") || stack.m_41720_().toString().contains("diamond");

            // 1. Metal XP Scaling
            if (isMetal) {
                // Netherite is tested first, then diamond, and every other metal name gets 800.
                // For example, an iron pickaxe gives 800 and a diamond sword 1500.
                int xpReward = stack.m_41720_().toString().contains("netherite") ? 3500 : stack.m_41720_().toString().contains("diamond") ? 1500 : 800;
                stats.addProfessionXP(serverPlayer, "BLACKSMITH", xpReward);
            }

            // 2. Master Durability (capped at 5)
            if (stack.m_41763_() && lvl >= 1) {
                // Levels above 5 are clamped, so level 8 writes 5, which the tick handler turns
                // into a divisor of 2.0.
                int displayLvl = Math.min(5, lvl);
                stack.m_41784_().m_128405_("MasterDurability", displayLvl);
                // Resetting LastDamage to 0 gives the tick scan its baseline; wear is measured as
                // damage above this value.
                stack.m_41784_().m_128405_("LastDamage", 0);
            }

            // 3. Scrap Salvager (15% Chance to refund crafting material)
            if (isMetal && lvl >= 5 && player.m_217043_().m_188501_() < 0.15f) {
                Item refundItem = null;
                String nameStr = stack.m_41720_().toString();

                // isMetal already required one of these substrings, so one branch always sets
                // refundItem. Iron is tried first, so a name holding "iron" and another metal
                // refunds the iron item.
                if (nameStr.contains("iron")) refundItem = Items.f_42416_;
                else if (nameStr.contains("gold")) refundItem = Items.f_42417_;
                else if (nameStr.contains("diamond")) refundItem = Items.f_42415_;
                else if (nameStr.contains("netherite")) refundItem = Items.f_42418_;

                if (refundItem != null) {
                    Item finalRefund = refundItem;

                    // INSTEAD of adding it to inventory, we put it back inside the Crafting Matrix!
                    int[] materialSlots = getRecipeMaterialSlots(stack);
                    // The event's inventory is the crafting matrix the result came from, so
                    // refunds land in the grid rather than the player inventory.
                    Container matrix = event.getInventory();

                    for (int slotId : materialSlots) {
                        // Slot indices at or above matrix.m_6643_() are skipped, so with a
                        // four-slot matrix a sword's slots {1, 4} only refund into slot 1.
                        if (slotId < matrix.m_6643_()) {
                            // Each listed slot yields at most one refund item. An empty slot gets
                            // a new stack of 1, a slot holding the same item grows by 1, and a
                            // slot holding anything else is left alone. A helmet's five slots can
                            // therefore return up to five items.
                            ItemStack slotStack = matrix.m_8020_(slotId);

                            // If the slot is empty, put the 1 refund ingot back!
                            if (slotStack.m_41619_()) {
                                matrix.m_6836_(slotId, new ItemStack(finalRefund, 1));
                            }
                            // Or if the slot still holds the material, add 1 to it!
                            else if (slotStack.m_150930_(finalRefund)) {
                                slotStack.m_41769_(1);
                            }
                        }
                    }

                    player.m_5661_(Component.m_237113_("§a[Scrap Salvager] Forging materials successfully preserved in the crafting slots!"), true);
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11669_, SoundSource.PLAYERS, 1.0f, 1.5f);
                }
            }
        });
    }

    // =====================================
    // 4. ANVIL OVERRIDES & MASTER REFINEMENT
    // =====================================

    // 1. Sneak + Right Click with Armor on an Anvil cancels the item use
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        // The handler only proceeds when m_6144_() is true. A null player or a non-armor item
        // leaves the event untouched.
        if (player == null || !player.m_6144_()) return;

        ItemStack held = event.getItemStack();
        if (held.m_41720_() instanceof ArmorItem) {
            // The hit test is made with a range argument of 5.0, and only a BLOCK result whose
            // block is an AnvilBlock continues.
            HitResult hit = player.m_19907_(5.0D, 0.0F, false);

            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                BlockPos pos = ((BlockHitResult) hit).m_82425_();
                if (player.m_9236_().m_8055_(pos).m_60734_() instanceof AnvilBlock) {

                    player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                        String activeProf = stats.getActiveProfession();
                        // The level comes from the active profession, but the condition below also
                        // requires that profession to be BLACKSMITH, so in effect it is the
                        // blacksmith level.
                        int lvl = stats.getProfessionLevel(activeProf);
                        String branch = stats.getProfessionBranch("BLACKSMITH");
                        boolean isCraftMaster = "CRAFT_MASTER".equals(branch) || "MASTERY".equals(branch);

                        // All three must hold: active BLACKSMITH, branch CRAFT_MASTER or MASTERY,
                        // and level 6 or more. Otherwise the armor's own right-click use runs as
                        // normal.
                        if ("BLACKSMITH".equals(activeProf) && isCraftMaster && lvl >= 6) {
                            // Cancel the interaction entirely
                            event.setCanceled(true);
                        }
                    });
                }
            }
        }
    }

    // 2. MASTER REFINEMENT WORKBENCH
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Forge fires this event once per hand. Returning on the off-hand call keeps the screen
        // from opening twice for one click.
        if (event.getHand() == InteractionHand.OFF_HAND) return;

        Player player = event.getEntity();
        if (player == null || !player.m_6144_()) return;

        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);
        // Non-anvil blocks return before the capability is read, so ordinary clicks cost nothing
        // extra.
        if (!(state.m_60734_() instanceof AnvilBlock)) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);
            String branch = stats.getProfessionBranch("BLACKSMITH");
            boolean isCraftMaster = "CRAFT_MASTER".equals(branch) || "MASTERY".equals(branch);

            // Unlike the armor-use handler, no minimum level is checked here; lvl is only passed
            // on to the screen.
            if ("BLACKSMITH".equals(activeProf) && isCraftMaster) {
                ItemStack mainHand = player.m_21205_();
                ItemStack offHand = player.m_21206_();

                ItemStack toolStack = ItemStack.f_41583_;
                ItemStack materialStack = ItemStack.f_41583_;

                // Pairing order: a valid metal tool or armor in the main hand wins, then one in
                // the off hand, and each takes the other hand as material. Worn armor is tried
                // only when neither hand qualifies, and the armor must already match a hand, main
                // hand first.
                if (isValidMetalToolOrArmor(mainHand)) {
                    toolStack = mainHand; materialStack = offHand;
                } else if (isValidMetalToolOrArmor(offHand)) {
                    toolStack = offHand; materialStack = mainHand;
                } else {
                    // Armor Slot Support
                    for (ItemStack armorPiece : player.m_6168_()) {
                        if (isValidMetalToolOrArmor(armorPiece)) {
                            if (isMatchingMaterial(armorPiece, mainHand)) { toolStack = armorPiece; materialStack = mainHand; break; }
                            if (isMatchingMaterial(armorPiece, offHand)) { toolStack = armorPiece; materialStack = offHand; break; }
                        }
                    }
                }

                // The hand cases take the other hand without checking it, so the material is
                // matched here. For example, a diamond sword with an iron ingot fails, nothing is
                // cancelled, and the normal anvil interaction goes ahead.
                if (!toolStack.m_41619_() && !materialStack.m_41619_() && isMatchingMaterial(toolStack, materialStack)) {
                    // Cancelling happens on both sides so neither runs the normal anvil click,
                    // while the screen itself opens only where level.m_5776_() is true.
                    event.setCanceled(true);

                    // Open the refinement screen on the client only
                    if (level.m_5776_()) {
                        // Pass 'lvl' to the screen
                        final ItemStack finalToolStack = toolStack;
                        // toolStack is reassigned above, so the lambda cannot capture it;
                        // finalToolStack is its effectively final copy. DistExecutor keeps
                        // ClientAccess from being loaded outside the client distribution.
                        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                                () -> () -> ClientAccess.openRefinementScreen(finalToolStack, pos, lvl));
                    }
                }
            }
        });
    }

    // =====================================
    // 5. MASTER DURABILITY
    // =====================================
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase with m_5776_() false does work, so each player is handled once per
        // tick.
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().m_5776_()) {
            Player player = event.player;

            // Check Capability once per tick
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {

                String activeProf = stats.getActiveProfession();
                // lvl belongs to the active profession and is compared to 10 only together with an
                // active BLACKSMITH check below.
                int lvl = stats.getProfessionLevel(activeProf);

                // Scan for durability only once per second (20 ticks)
                if (player.f_19797_ % 20 == 0) {
                    int containerSize = player.m_150109_().m_6643_();
                    for (int i = 0; i < containerSize; i++) {
                        ItemStack stack = player.m_150109_().m_8020_(i);
                        // Only stacks in this container that carry MasterDurability are scanned;
                        // all other stacks keep their plain wear.
                        if (!stack.m_41619_() && stack.m_41782_() && stack.m_41783_().m_128441_("MasterDurability")) {

                            int dLvl = stack.m_41783_().m_128451_("MasterDurability");
                            int currentDamage = stack.m_41773_();
                            int lastDamage = stack.m_41783_().m_128451_("LastDamage");

                            // Scale down the damage taken since the last scan
                            if (currentDamage > lastDamage) {
                                int damageTaken = currentDamage - lastDamage;
                                // Worked example: dLvl 5 gives a divisor of 2.0. If damage rose
                                // from 10 to 17, damageTaken 7 becomes ceil(3.5) = 4 and the stack
                                // is set to 14. Because of rounding up, a rise of 1 is never
                                // reduced.
                                double divisor = 1.0 + (dLvl * 0.20);
                                int reducedDamage = (int) Math.ceil(damageTaken / divisor);

                                int finalDamage = lastDamage + reducedDamage;
                                stack.m_41721_(finalDamage);
                                // Recording the reduced value as the new baseline keeps the next
                                // scan from counting this wear again.
                                stack.m_41784_().m_128405_("LastDamage", finalDamage);
                            } else if (currentDamage < lastDamage) {
                                // When damage falls, for example after a repair, the baseline
                                // moves down with it so the drop is not mistaken for new wear
                                // later.
                                stack.m_41784_().m_128405_("LastDamage", currentDamage);
                            }
                        }
                    }
                }

                // --- Badge Logic ---
                if ("BLACKSMITH".equals(activeProf) && lvl == 10) {
                    CompoundTag data = player.getPersistentData();
                    // The badge is handed out only when the persistent flag is unset and
                    // holdsBadgeInInventory finds none. Once the flag is written, the badge is
                    // never given again.
                    boolean hasBadge = holdsBadgeInInventory(player);

                    if (!data.m_128471_("CylavikBadge_Blacksmith") && !hasBadge) {
                        ItemStack badge = new ItemStack(ModItems.BADGE_OF_BLACKSMITH.get());
                        // If m_36054_ returns false, the badge is passed to m_36176_ instead.
                        if (!player.m_150109_().m_36054_(badge)) player.m_36176_(badge, false);

                        player.m_5661_(Component.m_237113_("§6§l[Blacksmith] §aYou have reached Level 10! You've been awarded the Badge of Blacksmith."), false);
                        data.m_128379_("CylavikBadge_Blacksmith", true);
                    }
                    // --- Master Anvil Super Repair ---
                    boolean changed = false;

                    // 1. Repair worn armor
                    for (ItemStack armor : player.m_6168_()) {
                        // This reset runs on every tick at level 10, not on the 20-tick cycle.
                        // Damage set to 0 makes the next scan see damage below LastDamage and
                        // lower the baseline.
                        if (!armor.m_41619_() && armor.m_41768_()) {
                            armor.m_41721_(0);
                            changed = true;
                        }
                    }

                    // 2. Pengecekan Tangan Manual (Tanpa Vanilla Slot ID)
                    ItemStack mainHand = player.m_21205_();
                    // The hands are checked apart from the armor loop, so a held item is reset
                    // even when no armor is worn.
                    if (!mainHand.m_41619_() && mainHand.m_41768_()) {
                        mainHand.m_41721_(0);
                        changed = true;
                    }

                    ItemStack offHand = player.m_21206_();
                    if (!offHand.m_41619_() && offHand.m_41768_()) {
                        offHand.m_41721_(0);
                        changed = true;
                    }

                    // Beritahu client bahwa durability berubah
                    if (changed && player instanceof ServerPlayer serverPlayer) {
                        serverPlayer.f_36096_.m_38946_();
                    }
                }
            });
        }
    }

    // =====================================
    // 6. DYNAMIC TOOLTIP DISPLAY
    // =====================================
    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();

        // Everything in this block keys off RefineLvl; stacks without it only reach the durability
        // part.
        if (stack.m_41782_() && stack.m_41783_().m_128441_("RefineLvl")) {
            int rLvl = stack.m_41783_().m_128451_("RefineLvl");

            // 1. DYNAMIC NAME PREFIX & COLOR CORRECTOR (Case-Insensitive Stripper)
            if (!event.getToolTip().isEmpty()) {
                // The first tooltip line is treated as the item name; an empty tooltip skips
                // renaming.
                Component originalName = event.getToolTip().get(0);
                String plainName = originalName.getString();

                // Levels outside 6 to 10 give an empty prefix, and every name starts with "", so
                // the name is left unchanged.
                String prefix = getLvlPrefix(rLvl);
                ChatFormatting color = getLvlColor(rLvl);

                // Cek apakah tooltip name sudah sesuai dengan level saat ini
                if (!plainName.toUpperCase().startsWith(prefix)) {
                    // Kuliti semua prefix sebelumnya tanpa pandang huruf besar/kecil
                    plainName = cleanPreviousPrefix(plainName);

                    // Buat nama barang baru dengan prefix dan warna level
                    Component newName = Component.m_237113_(prefix + plainName.toUpperCase())
                            .m_130940_(color)
                            .m_130940_(ChatFormatting.BOLD);

                    // Example: level 7 on "Iron Sword" yields "TEMPER IRON SWORD" in aqua and
                    // bold. A name already starting with "temper " in any case is skipped by the
                    // startsWith test.
                    event.getToolTip().set(0, newName); // Timpa!
                }
            }

            // 2. Header Tooltip
            event.getToolTip().add(Component.m_237113_("✦ Material Refinement ✦").m_130940_(ChatFormatting.GOLD));

            // Every read below is guarded by a key check, so a missing RefineStats only means no
            // stat lines.
            CompoundTag stats = stack.m_41783_().m_128469_("RefineStats");
            int targetLvl = stack.m_41783_().m_128451_("RefineLvl");

            // 3. Dynamic Slot Counter
            int activeSlots = 4;
            // Slot table: default 4, levels 6 and 7 give 2, level 8 gives 3, non-armor is capped
            // at 3, and DiggerItem or HoeItem always gets 1. For example, a level 9 chestplate
            // shows 4, a level 9 sword 3, and a level 6 hoe 1.
            if (targetLvl == 6 || targetLvl == 7) activeSlots = 2;
            if (targetLvl == 8) activeSlots = 3;
            if (!(stack.m_41720_() instanceof ArmorItem)) if (activeSlots > 3) activeSlots = 3;
            if (stack.m_41720_() instanceof DiggerItem || stack.m_41720_() instanceof HoeItem) activeSlots = 1;

            // 4. Render Base + Added Values
            for (int i = 0; i < activeSlots; i++) {
                // Indices without a stored StatN are skipped, so gaps do not shift the rest.
                if (stats.m_128441_("Stat" + i)) {
                    String stat = stats.m_128461_("Stat" + i);
                    double val = stats.m_128459_("Val" + i);

                    // Only some stats have a nonzero base in getBaseStatValue; MOVEMENT_SPEED, for
                    // example, shows just its refined value.
                    double base = getBaseStatValue(stack, stat);
                    double total = base + val;

                    String valueText;
                    if (stat.equals("MOVEMENT_SPEED") || stat.equals("KNOCKBACK_RESISTANCE")) {
                        // Percent stats are stored as fractions, so val 0.05 with base 0 prints
                        // "5.0% (+5.0% Refined)". The last branch rounds to whole numbers, so an
                        // ARMOR value of 0.4 shows as +0.
                        valueText = String.format("%.1f%% (+%.1f%% Refined)", total * 100, val * 100);
                    } else if (stat.equals("ATTACK_SPEED") || stat.equals("MINING_SPEED")) {
                        valueText = String.format("%.2f (+%.2f Refined)", total, val);
                    } else {
                        valueText = String.format("%.0f (+%.0f Refined)", total, val);
                    }

                    event.getToolTip().add(Component.m_237113_("  - " + getStatDisplayName(stat) + ": " + valueText)
                            .m_130940_(ChatFormatting.LIGHT_PURPLE)
                            .m_130940_(ChatFormatting.ITALIC));
                }
            }
        }

        // --- MASTER DURABILITY TOOLTIP ---
        if (stack.m_41763_() && stack.m_41782_() && stack.m_41783_().m_128441_("MasterDurability")) {
            int lvl = stack.m_41783_().m_128451_("MasterDurability");
            // Same divisor as the tick scan: lvl 5 gives 2.0, so maxDamage 250 with currentDamage
            // 50 shows 400 / 500, and the heading reads +100%.
            double divisor = 1.0 + (lvl * 0.20);
            int maxDamage = stack.m_41776_();
            int currentDamage = stack.m_41773_();
            int remainingUses = maxDamage - currentDamage;
            int effectiveRemaining = (int) Math.ceil(remainingUses * divisor);
            int effectiveMax = (int) Math.ceil(maxDamage * divisor);

            event.getToolTip().add(Component.m_237113_("★ Master Durability Lv. " + lvl + " (+" + (lvl * 20) + "% Durability)").m_130940_(ChatFormatting.GOLD));
            event.getToolTip().add(Component.m_237113_("Effective Durability: " + effectiveRemaining + " / " + effectiveMax).m_130940_(ChatFormatting.LIGHT_PURPLE));
        }
    }

    // --- Helper: Kalkulator Nilai Asli Vanilla ---
    private static double getBaseStatValue(ItemStack stack, String stat) {
        // Any exception while reading modifiers returns 0.0. So does an unmatched stat, or an
        // attack stat with no modifier for its attribute.
        Item item = stack.m_41720_();
        try {
            if (stat.equals("ATTACK_DAMAGE")) {
                Multimap<Attribute, AttributeModifier> modifiers = stack.m_41638_(EquipmentSlot.MAINHAND);
                if (modifiers.containsKey(Attributes.f_22281_)) {
                    // Only the first modifier for the attribute is used, added to a fixed 1.0 (4.0
                    // for attack speed).
                    return 1.0 + modifiers.get(Attributes.f_22281_).iterator().next().m_22218_();
                }
            }
            if (stat.equals("ATTACK_SPEED")) {
                Multimap<Attribute, AttributeModifier> modifiers = stack.m_41638_(EquipmentSlot.MAINHAND);
                if (modifiers.containsKey(Attributes.f_22283_)) {
                    return 4.0 + modifiers.get(Attributes.f_22283_).iterator().next().m_22218_();
                }
            }
            if (stat.equals("MINING_SPEED")) {
                String name = item.toString();
                // Order matters: "wood" or "gold" is tested first, so "golden_pickaxe" gives 12.0.
                // A name with none of the substrings gives 1.0.
                if (name.contains("wood") || name.contains("gold")) return 12.0;
                if (name.contains("stone")) return 4.0;
                if (name.contains("iron")) return 6.0;
                if (name.contains("diamond")) return 8.0;
                if (name.contains("netherite")) return 9.0;
                return 1.0;
            }
            // Armor values come straight from the ArmorItem; for any other item these two stats
            // fall through to 0.0.
            if (stat.equals("ARMOR") && item instanceof ArmorItem armorItem) return armorItem.m_40404_();
            if (stat.equals("ARMOR_TOUGHNESS") && item instanceof ArmorItem armorItem) return armorItem.m_40405_();
        } catch (Exception e) {
            return 0.0;
        }
        return 0.0;
    }

    // --- Helper: Gets the Prefix Name based on Level ---
    private static String getLvlPrefix(int lvl) {
        // Each prefix keeps a trailing space, whose length cleanPreviousPrefix relies on. Levels 9
        // and 10 share "FLAWLESS ".
        switch (lvl) {
            case 6: return "REFINED ";
            case 7: return "TEMPER ";
            case 8: return "TRANSCENDENCE ";
            case 9:
            case 10: return "FLAWLESS ";
            default: return "";
        }
    }

    // --- Helper: Gets the Color based on Level ---
    private static ChatFormatting getLvlColor(int lvl) {
        // Levels 8, 9 and 10 all map to gold; any level outside 6 to 10 gets white.
        switch (lvl) {
            case 6: return ChatFormatting.GREEN;
            case 7: return ChatFormatting.AQUA;
            case 8: return ChatFormatting.GOLD;
            case 9:
            case 10: return ChatFormatting.GOLD;
            default: return ChatFormatting.WHITE;
        }
    }

    // --- Helper: Anti-Duplicate Prefixes ---
    private static String cleanPreviousPrefix(String name) {
        // Matching uses an upper-cased copy, but the cut is made on the original, with lengths
        // equal to each prefix plus its space (8, 7, 14, 9). Only one prefix is removed, so
        // "Refined Temper Axe" becomes "Temper Axe".
        String upper = name.toUpperCase();
        if (upper.startsWith("REFINED ")) name = name.substring(8);
        else if (upper.startsWith("TEMPER ")) name = name.substring(7);
        else if (upper.startsWith("TRANSCENDENCE ")) name = name.substring(14);
        else if (upper.startsWith("FLAWLESS ")) name = name.substring(9);
        return name;
    }

    // Applies a refined stack's stored stats (Stat0..Stat3 with Val0..Val3) as attribute modifiers.
    @SubscribeEvent
    public static void onItemAttributeModifier(ItemAttributeModifierEvent event) {
        ItemStack stack = event.getItemStack();
        // Stacks without RefineStats get no extra modifiers. The handler runs for each slot the
        // stack is queried for, and applyDynamicModifier decides whether that slot counts.
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_("RefineStats")) return;
        CompoundTag stats = stack.m_41783_().m_128469_("RefineStats");
        // All four indices are tried here whenever present, with no per-level slot limit.
        for (int i = 0; i < 4; i++) {
            if (stats.m_128441_("Stat" + i)) applyDynamicModifier(event, stack, stats.m_128461_("Stat" + i), stats.m_128459_("Val" + i), i);
        }
    }

    // --- Helper: Dynamic Attribute Injector (Armor, Weapons & Tools) ---
    private static void applyDynamicModifier(ItemAttributeModifierEvent event, ItemStack stack, String stat, double val, int slotNum) {
        // The id depends on the queried slot and the index, so two equipped pieces, or two indices
        // on one piece, never share one.
        UUID uuid = getUniqueUUIDForSlot(event.getSlotType(), slotNum);
        EquipmentSlot slot = event.getSlotType();

        // 1. Apply to Armor
        if (stack.m_41720_() instanceof ArmorItem armorItem) {
            // Armor stats apply only when the queried slot equals the armor's own slot from
            // m_40402_(), so a chestplate held in a hand adds nothing.
            if (slot == armorItem.m_40402_()) {
                switch (stat) {
                    case "ARMOR": event.addModifier(Attributes.f_22284_, new AttributeModifier(uuid, "Refinement Armor", val, AttributeModifier.Operation.ADDITION)); break;
                    case "ARMOR_TOUGHNESS": event.addModifier(Attributes.f_22285_, new AttributeModifier(uuid, "Refinement Armor Toughness", val, AttributeModifier.Operation.ADDITION)); break;
                    case "MAX_HEALTH": event.addModifier(Attributes.f_22276_, new AttributeModifier(uuid, "Refinement Max Health", val, AttributeModifier.Operation.ADDITION)); break;
                    // Speed uses MULTIPLY_BASE, so a stored 0.05 adds 5% of the base value,
                    // matching the percent the tooltip shows. The other cases add val directly,
                    // and names matching no case add nothing.
                    case "MOVEMENT_SPEED": event.addModifier(Attributes.f_22279_, new AttributeModifier(uuid, "Refinement Speed", val, AttributeModifier.Operation.MULTIPLY_BASE)); break;
                    case "KNOCKBACK_RESISTANCE": event.addModifier(Attributes.f_22278_, new AttributeModifier(uuid, "Refinement Knockback Res", val, AttributeModifier.Operation.ADDITION)); break;
                }
            }
        }
        // 2. Apply to Weapons & Tools
        else if (stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof DiggerItem || stack.m_41720_() instanceof HoeItem) {
            // Swords, diggers and hoes count only in MAINHAND, and only for the two attack stats.
            if (slot == EquipmentSlot.MAINHAND) {
                switch (stat) {
                    case "ATTACK_DAMAGE": event.addModifier(Attributes.f_22281_, new AttributeModifier(uuid, "Refinement Attack Damage", val, AttributeModifier.Operation.ADDITION)); break;
                    case "ATTACK_SPEED": event.addModifier(Attributes.f_22283_, new AttributeModifier(uuid, "Refinement Attack Speed", val, AttributeModifier.Operation.ADDITION)); break;
                }
            }
        }
    }

    // --- Helper: Unique UUIDs (Supports up to 4 Refinements per Slot) ---
    private static UUID getUniqueUUIDForSlot(EquipmentSlot slot, int slotNum) {
        // Indices 0, 1 and 2 each get their own id; any other index, including 3, gets the fourth.
        return switch (slot) {
            case HEAD -> slotNum == 0 ? UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-111111111111") : slotNum == 1 ? UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-111111111112") : slotNum == 2 ? UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-111111111113") : UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-111111111114");
            case CHEST -> slotNum == 0 ? UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-222222222221") : slotNum == 1 ? UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-222222222222") : slotNum == 2 ? UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-222222222223") : UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-222222222224");
            case LEGS -> slotNum == 0 ? UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-333333333331") : slotNum == 1 ? UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-333333333332") : slotNum == 2 ? UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-333333333333") : UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-333333333334");
            case FEET -> slotNum == 0 ? UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-444444444441") : slotNum == 1 ? UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-444444444442") : slotNum == 2 ? UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-444444444443") : UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-444444444444");
            case MAINHAND -> slotNum == 0 ? UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-555555555551") : slotNum == 1 ? UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-555555555552") : slotNum == 2 ? UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-555555555553") : UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-555555555554");
            case OFFHAND -> slotNum == 0 ? UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-666666666661") : slotNum == 1 ? UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-666666666662") : slotNum == 2 ? UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-666666666663") : UUID.fromString("1a2b3c4d-5e6f-7a8b-9c0d-666666666664");
        };
    }

    // --- Name Formatters ---
    private static String getStatDisplayName(String stat) {
        // Names outside the eight listed show as "Unknown".
        return switch (stat) {
            case "ARMOR" -> "Armor"; case "ARMOR_TOUGHNESS" -> "Toughness"; case "MAX_HEALTH" -> "Max HP";
            case "MOVEMENT_SPEED" -> "Speed"; case "KNOCKBACK_RESISTANCE" -> "Knockback Res";
            case "ATTACK_DAMAGE" -> "Attack Dmg"; case "ATTACK_SPEED" -> "Attack Spd"; case "MINING_SPEED" -> "Mining Spd";
            default -> "Unknown";
        };
    }

    public static boolean isValidMetalToolOrArmor(ItemStack stack) {
        // Empty stacks fail first. Otherwise both a metal substring in toString() and one of the
        // four item classes are needed, so "golden_hoe" passes and "iron_ingot" does not.
        if (stack.m_41619_()) return false;
        Item item = stack.m_41720_();
        boolean isMetal = item.toString().contains("iron") || item.toString().contains("gold") || item.toString().contains("netherite") || item.toString().contains("diamond");
        boolean isToolOrArmor = item instanceof SwordItem || item instanceof DiggerItem || item instanceof HoeItem || item instanceof ArmorItem;
        return isMetal && isToolOrArmor;
    }

    public static boolean isMatchingMaterial(ItemStack tool, ItemStack material) {
        // Each tool substring pairs with exactly one material item, and the first true test
        // returns. Anything else, such as an iron sword with a gold material, returns false.
        if (tool.m_41619_() || material.m_41619_()) return false;
        String name = tool.m_41720_().toString();
        Item matItem = material.m_41720_();

        if (name.contains("iron") && matItem == Items.f_42416_) return true;
        if (name.contains("gold") && matItem == Items.f_42417_) return true;
        if (name.contains("diamond") && matItem == Items.f_42415_) return true;
        if (name.contains("netherite") && matItem == Items.f_42418_) return true;
        return false;
    }

    // --- Helper: Gets the exact crafting grid slots used by an item ---
    private static int[] getRecipeMaterialSlots(ItemStack stack) {
        // Checks run in order, and "pickaxe" contains "axe", so the pickaxe test must stay before
        // the axe test. A name matching none returns an empty array, and no slot is refilled.
        String name = stack.m_41720_().toString();
        if (name.contains("helmet")) return new int[]{0, 1, 2, 3, 5};
        if (name.contains("chestplate")) return new int[]{0, 2, 3, 4, 5, 6, 7, 8};
        if (name.contains("leggings")) return new int[]{0, 1, 2, 3, 5, 6, 8};
        if (name.contains("boots")) return new int[]{0, 2, 3, 5};
        if (name.contains("sword")) return new int[]{1, 4};
        if (name.contains("pickaxe")) return new int[]{0, 1, 2};
        if (name.contains("axe")) return new int[]{0, 1, 3};
        if (name.contains("shovel")) return new int[]{1};
        if (name.contains("hoe")) return new int[]{0, 1};
        return new int[0];
    }

    /**
     * The badge grant uses this to avoid a second badge when the flag is unset but one is already
     * in the open menu, on the cursor or in the inventory. The first match returns true.
     */
    private static boolean holdsBadgeInInventory(Player player) {
        // Cek menu container yang sedang terbuka
        if (player.f_36096_ != null) {
            // 1. Cek semua slot di menu
            for (Slot slot : player.f_36096_.f_38839_) {
                ItemStack stack = slot.m_7993_();
                if (!stack.m_41619_() && stack.m_150930_(ModItems.BADGE_OF_BLACKSMITH.get())) return true;
            }
            // 2. Cek Kursor Mouse!
            ItemStack carried = player.f_36096_.m_142621_();
            if (!carried.m_41619_() && carried.m_150930_(ModItems.BADGE_OF_BLACKSMITH.get())) return true;
        }
        // Cek Inventory Utama
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack invStack = player.m_150109_().m_8020_(i);
            if (!invStack.m_41619_() && invStack.m_150930_(ModItems.BADGE_OF_BLACKSMITH.get())) return true;
        }
        return false;
    }
}
