/*
 * Forge event handlers for the cylavik_core mod that keep a per-player PlayerStats capability,
 * change the world around it, and register the /cylavik admin commands. The capability is attached
 * to every Player, copied onto the new entity in onPlayerClone, and pushed to the client as an
 * S2CSyncStatsPacket after login, respawn, dimension change, enemy kills and most commands. Kills
 * of Enemy mobs add level XP from a quadratic curve. Every tick, profession badges that do not
 * match the active profession are removed. Anvil use is paid in silver coins, and villager and
 * wandering-trader trades are wrapped in CoinTradeWrapper or extended with coin offers. Handlers
 * that change state return early when the m_5776_ check on the player's level is true, so the work
 * happens on the other side only.
 */
package com.cylavik.core.event;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.S2CSyncStatsPacket;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cylavik_core")
public class ModEvents {

    @SubscribeEvent
    public static void registerCaps(RegisterCapabilitiesEvent event) {
        // The PlayerStats type is registered here so that PlayerStatsProvider.PLAYER_STATS can
        // resolve for the providers attached in onAttachCapabilities.
        event.register(PlayerStats.class);
    }

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<net.minecraft.world.entity.Entity> event) {
        if (event.getObject() instanceof Player) {
            // Every Player entity gets the stats capability under cylavik_core:player_stats.
            event.addCapability(new ResourceLocation("cylavik_core", "player_stats"), new PlayerStatsProvider());
        }
    }

    @SubscribeEvent
    public static void onMissingMappings(net.minecraftforge.registries.MissingMappingsEvent event) {
        for (net.minecraftforge.registries.MissingMappingsEvent.Mapping<net.minecraft.world.item.Item> mapping : 
                event.getMappings(net.minecraftforge.registries.ForgeRegistries.Keys.ITEMS, "cylavik_core")) {
            // Only the path is compared, because getMappings is already limited to the
            // cylavik_core namespace.
            String path = mapping.getKey().m_135815_();
            if (path.equals("cylavik_coin")) {
                // Items saved under cylavik_coin load as silver coins and stack_cylavik_coin as
                // gold coins. Any other missing item id in this namespace is left unmapped.
                mapping.remap(com.cylavik.core.init.ModItems.CYLAVIK_COIN_SILVER.get());
            } else if (path.equals("stack_cylavik_coin")) {
                mapping.remap(com.cylavik.core.init.ModItems.CYLAVIK_COIN_GOLD.get());
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both a START and an END phase, so keeping only END runs the
        // badge scan once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) return;
        Player player = event.player;

        // A player without the capability is skipped, and none of its badges are touched.
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            clearInactiveBadges(player, activeProf);
        });
    }

    /**
     * Empties every inventory slot and the carried cursor stack that holds a profession badge
     * other than the one for activeProf. A null or unknown activeProf, such as "NONE", matches no
     * branch's name, so every badge is removed. The seven profession names here must stay in step
     * with the carried-stack block below, the loop in onPlayerClone and the switch in the
     * "profession set" command.
     */
    private static void clearInactiveBadges(Player player, String activeProf) {
        // 1. Check player inventory
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            // Empty slots are skipped before any item comparison.
            if (stack.m_41619_()) continue;

            boolean shouldRemove = false;
            // A stack can take only one branch. A badge for the active profession fails its own
            // branch's name test and falls through to the lumberjack check, which it also fails,
            // so it stays.
            if (stack.m_150930_(com.cylavik.core.init.ModItems.BADGE_OF_BLACKSMITH.get()) && !"BLACKSMITH".equals(activeProf)) {
                shouldRemove = true;
            } else if (stack.m_150930_(com.cylavik.core.init.ModItems.BADGE_OF_CHEF.get()) && !"CHEF".equals(activeProf)) {
                shouldRemove = true;
            } else if (stack.m_150930_(com.cylavik.core.init.ModItems.BADGE_OF_FARMER.get()) && !"FARMER".equals(activeProf)) {
                shouldRemove = true;
            } else if (stack.m_150930_(com.cylavik.core.init.ModItems.BADGE_OF_MINER.get()) && !"MINER".equals(activeProf)) {
                shouldRemove = true;
            } else if (stack.m_150930_(com.cylavik.core.init.ModItems.BADGE_OF_FISHERMAN.get()) && !"FISHERMAN".equals(activeProf)) {
                shouldRemove = true;
            } else if (stack.m_150930_(com.cylavik.core.init.ModItems.BADGE_OF_ALCHEMIST.get()) && !"ALCHEMIST".equals(activeProf)) {
                shouldRemove = true;
            } else if (isLumberjackBadge(stack) && !"LUMBERJACK".equals(activeProf)) {
                shouldRemove = true;
            }

            if (shouldRemove) {
                // The loop does not stop after a removal, so every matching slot in the same tick
                // is emptied.
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                // Only a ServerPlayer gets the m_38946_ call, and it is made once for each slot
                // that was emptied.
                if (player instanceof ServerPlayer serverPlayer) {
                    serverPlayer.f_36096_.m_38946_(); // Sync to remote client side inventories
                }
            }
        }

        // 2. Check floating cursor stack (e.g. while crafting or hovering with item)
        if (player.f_36096_ != null) {
            ItemStack carried = player.f_36096_.m_142621_();
            if (!carried.m_41619_()) {
                // The carried stack gets the same seven tests as the slots. When one matches,
                // m_142503_ is given the empty stack, with no m_38946_ call afterwards.
                boolean shouldRemoveCarried = false;
                if (carried.m_150930_(com.cylavik.core.init.ModItems.BADGE_OF_BLACKSMITH.get()) && !"BLACKSMITH".equals(activeProf)) {
                    shouldRemoveCarried = true;
                } else if (carried.m_150930_(com.cylavik.core.init.ModItems.BADGE_OF_CHEF.get()) && !"CHEF".equals(activeProf)) {
                    shouldRemoveCarried = true;
                } else if (carried.m_150930_(com.cylavik.core.init.ModItems.BADGE_OF_FARMER.get()) && !"FARMER".equals(activeProf)) {
                    shouldRemoveCarried = true;
                } else if (carried.m_150930_(com.cylavik.core.init.ModItems.BADGE_OF_MINER.get()) && !"MINER".equals(activeProf)) {
                    shouldRemoveCarried = true;
                } else if (carried.m_150930_(com.cylavik.core.init.ModItems.BADGE_OF_FISHERMAN.get()) && !"FISHERMAN".equals(activeProf)) {
                    shouldRemoveCarried = true;
                } else if (carried.m_150930_(com.cylavik.core.init.ModItems.BADGE_OF_ALCHEMIST.get()) && !"ALCHEMIST".equals(activeProf)) {
                    shouldRemoveCarried = true;
                } else if (isLumberjackBadge(carried) && !"LUMBERJACK".equals(activeProf)) {
                    shouldRemoveCarried = true;
                }

                if (shouldRemoveCarried) {
                    player.f_36096_.m_142503_(ItemStack.f_41583_);
                }
            }
        }
    }

    /**
     * Matches on the lowercased text of the stack's item, so any item whose text contains
     * "badge_of_lumberjack" or "lumberjack_badge" counts as a lumberjack badge, whatever its
     * namespace.
     */
    private static boolean isLumberjackBadge(ItemStack stack) {
        if (stack.m_41619_()) return false;
        String registryName = stack.m_41720_().toString().toLowerCase();
        return registryName.contains("badge_of_lumberjack") || registryName.contains("lumberjack_badge");
    }

    @SubscribeEvent
    public static void onVillagerInteract(PlayerInteractEvent.EntityInteract event) {
        net.minecraft.world.entity.Entity target = event.getTarget();
        Player player = event.getEntity();
        // The same m_5776_ guard as the other handlers. When it is true, neither the trade repair
        // nor the coin offers run.
        if (player.m_9236_().m_5776_()) return;

        if (target instanceof Villager villager) {
            // Repair runs before the offers are fetched below, so the checks below read the
            // list as it stands after any reset.
            fixCorruptedTrades(villager);
            // Only villagers whose profession equals VillagerProfession.f_35594_ get the coin
            // offers. Villagers of every profession still go through the repair above.
            if (villager.m_7141_().m_35571_() == net.minecraft.world.entity.npc.VillagerProfession.f_35594_) {
                net.minecraft.world.item.trading.MerchantOffers offers = villager.m_6616_();
                
                // Add Guild Stamp trade if absent
                boolean hasStampTrade = false;
                // The check passes on any offer whose m_45368_ stack is a guild stamp, whatever
                // its price. A stamp offer that already exists with a different cost therefore
                // stops this one from being added again.
                for (net.minecraft.world.item.trading.MerchantOffer offer : offers) {
                    if (offer.m_45368_().m_150930_(com.cylavik.core.init.ModItems.GUILD_STAMP.get())) {
                        hasStampTrade = true; break;
                    }
                }
                if (!hasStampTrade) {
                    // The offer is built from 15 silver coins and one guild stamp and appended to
                    // the list returned by m_6616_. Because it is added only when the scan finds
                    // no stamp, repeated interactions do not stack copies.
                    offers.add(new net.minecraft.world.item.trading.MerchantOffer(
                            new ItemStack(com.cylavik.core.init.ModItems.CYLAVIK_COIN_SILVER.get(), 15),
                            new ItemStack(com.cylavik.core.init.ModItems.GUILD_STAMP.get(), 1),
                            12, 5, 0.05f
                    ));
                }

                // Add coin exchange trades if absent
                boolean hasGoldExchange = false;
                // Any offer with a gold coin in m_45368_ satisfies this check, so an existing gold
                // offer at any price blocks the 64-silver offer below.
                for (net.minecraft.world.item.trading.MerchantOffer offer : offers) {
                    if (offer.m_45368_().m_150930_(com.cylavik.core.init.ModItems.CYLAVIK_COIN_GOLD.get())) {
                        hasGoldExchange = true; break;
                    }
                }
                if (!hasGoldExchange) {
                    // With the offer added after it, this forms a round trip of 64 silver for 1
                    // gold and 1 gold for 64 silver.
                    offers.add(new net.minecraft.world.item.trading.MerchantOffer(
                            new ItemStack(com.cylavik.core.init.ModItems.CYLAVIK_COIN_SILVER.get(), 64),
                            new ItemStack(com.cylavik.core.init.ModItems.CYLAVIK_COIN_GOLD.get(), 1),
                            99, 5, 0.0f
                    ));
                }

                boolean hasSilverExchange = false;
                for (net.minecraft.world.item.trading.MerchantOffer offer : offers) {
                    // Both stacks are required, so an unrelated offer that only involves silver
                    // coins does not block the gold-for-silver offer.
                    if (offer.m_45368_().m_150930_(com.cylavik.core.init.ModItems.CYLAVIK_COIN_SILVER.get()) && 
                        offer.m_45352_().m_150930_(com.cylavik.core.init.ModItems.CYLAVIK_COIN_GOLD.get())) {
                        hasSilverExchange = true; break;
                    }
                }
                if (!hasSilverExchange) {
                    offers.add(new net.minecraft.world.item.trading.MerchantOffer(
                            new ItemStack(com.cylavik.core.init.ModItems.CYLAVIK_COIN_GOLD.get(), 1),
                            new ItemStack(com.cylavik.core.init.ModItems.CYLAVIK_COIN_SILVER.get(), 64),
                            99, 5, 0.0f
                    ));
                }
            }
        }
    }

    /**
     * Scans the villager's offers and resets the whole list through resetVillagerTrades once any
     * offer has an empty stack in either of the two checked positions. A list with no offers never
     * triggers a reset.
     */
    private static void fixCorruptedTrades(Villager villager) {
        net.minecraft.world.item.trading.MerchantOffers offers = villager.m_6616_();
        boolean needsReset = false;
        for (net.minecraft.world.item.trading.MerchantOffer offer : offers) {
            // A single empty stack anywhere is enough. The loop breaks at the first one, because a
            // single reset covers the whole list.
            if (offer.m_45352_().m_41619_() || offer.m_45368_().m_41619_()) {
                needsReset = true;
                break;
            }
        }

        if (needsReset) {
            resetVillagerTrades(villager);
        }
    }

    /**
     * Sets the AbstractVillager field "offers" to null through reflection on the given villager.
     * It tries the name "offers" first and "f_35263_" second.
     */
    private static void resetVillagerTrades(Villager villager) {
        try {
            java.lang.reflect.Field field = net.minecraft.world.entity.npc.AbstractVillager.class.getDeclaredField("offers");
            field.setAccessible(true);
            field.set(villager, null);
        } catch (Exception ex) {
            // The second name is tried only when the first lookup or set throws. If both throw,
            // the exception is dropped and the villager keeps its existing list.
            try {
                java.lang.reflect.Field fieldObf = net.minecraft.world.entity.npc.AbstractVillager.class.getDeclaredField("f_35263_");
                fieldObf.setAccessible(true);
                fieldObf.set(villager, null);
            } catch (Exception e) {
                // Fallback silently
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (!player.m_9236_().m_5776_()) {
            // Force vanilla keep inventory gamerule ON
            net.minecraft.world.level.GameRules rules = player.m_9236_().m_46469_();
            // This runs on every login, so the rule is set to true again even if it was changed
            // since the last login.
            rules.m_46170_(net.minecraft.world.level.GameRules.f_46133_).m_46246_(true, player.m_9236_().m_7654_());

            if (player instanceof ServerPlayer serverPlayer) {
                // Sync capabilities
                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                    // The client's copy of the stats is refreshed as soon as the player joins,
                    // because the server copy is the only one that changes.
                    com.cylavik.core.network.ModMessages.sendToPlayer(new com.cylavik.core.network.packet.S2CSyncStatsPacket(stats), serverPlayer);
                });
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(net.minecraftforge.event.entity.player.PlayerEvent.Clone event) {
        Player oldPlayer = event.getOriginal();
        Player newPlayer = event.getEntity();

        // reviveCaps makes the capabilities of the discarded entity readable again. Without it,
        // getCapability on the original would come back empty and nothing below would be copied.
        oldPlayer.reviveCaps();
        oldPlayer.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(oldStats -> {
            newPlayer.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(newStats -> {
                // Every value is copied one by one onto the capability of the new entity. A field
                // added to PlayerStats must also be added here, or it resets on every respawn.
                newStats.setStr(oldStats.getStr());
                newStats.setDex(oldStats.getDex());
                newStats.setAgi(oldStats.getAgi());
                newStats.setVit(oldStats.getVit());
                newStats.setIntel(oldStats.getIntel());
                newStats.setLuk(oldStats.getLuk());
                newStats.setLevel(oldStats.getLevel());
                newStats.setPoints(oldStats.getPoints());
                newStats.setActiveProfession(oldStats.getActiveProfession());
                // This list must match the profession names used in clearInactiveBadges and in the
                // "profession set" switch. Level, XP and branch are copied for each name.
                for (String prof : new String[] {"BLACKSMITH","CHEF","FARMER","MINER","FISHERMAN","ALCHEMIST","LUMBERJACK"}) {
                    newStats.setProfessionLevel(prof, oldStats.getProfessionLevel(prof));
                    newStats.setProfessionXP(prof, oldStats.getProfessionXP(prof));
                    newStats.setProfessionBranch(prof, oldStats.getProfessionBranch(prof));
                }
                // The learned enchantments are carried over through m_128391_, called on the new
                // stats' own tag.
                newStats.getLearnedEnchantments().m_128391_(oldStats.getLearnedEnchantments());
                // Attributes are applied only after all values are copied, so the new entity's
                // health and other effects follow the copied stats rather than the defaults.
                newStats.applyAttributes(newPlayer);
                
                // Level, points, base stats and professions survive death. Only the base XP toward
                // the next level is lost.
                if (event.isWasDeath()) {
                    newStats.setXp(0); // Punish player by resetting base XP to 0
                } else {
                    newStats.setXp(oldStats.getXp()); // Retain base XP when not a death
                }
            });
        });
        // The old capabilities are invalidated again once the copy is done, undoing the reviveCaps
        // call above.
        oldPlayer.invalidateCaps();
    }

    @SubscribeEvent
    public static void onPlayerRespawn(net.minecraftforge.event.entity.player.PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();
        // The respawned entity has new capability data, so the packet brings the client in line
        // with the copied values.
        if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                com.cylavik.core.network.ModMessages.sendToPlayer(new com.cylavik.core.network.packet.S2CSyncStatsPacket(stats), serverPlayer);
            });
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(net.minecraftforge.event.entity.player.PlayerEvent.PlayerChangedDimensionEvent event) {
        Player player = event.getEntity();
        // The stats are sent again after a dimension change.
        if (!player.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                com.cylavik.core.network.ModMessages.sendToPlayer(new com.cylavik.core.network.packet.S2CSyncStatsPacket(stats), serverPlayer);
            });
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(net.minecraftforge.event.entity.living.LivingDeathEvent event) {
        // Only deaths whose source yields a Player from m_7639_ count, so deaths with no such
        // player give no XP.
        if (event.getSource().m_7639_() instanceof Player player) {
            if (player.m_9236_().m_5776_()) return;
            net.minecraft.world.entity.LivingEntity deadEntity = event.getEntity();

            // Only Enemy entities give XP. Other creatures killed by a player are ignored, with no
            // sync sent.
            if (deadEntity instanceof net.minecraft.world.entity.monster.Enemy) {
                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                    int playerLevel = stats.getLevel();
                    // At level 100 or above, XP and level-ups are skipped, but the sync packet
                    // below is still sent.
                    if (playerLevel < 100) {
                        int mobLevel = deadEntity.getPersistentData().m_128451_("CylavikMobLevel");
                        if (mobLevel <= 0) mobLevel = 1; // Default baseline level 1 if missing

                        int targetKills;
                        // Kills needed grow by 25 for every ten mob levels. For example, mob level
                        // 25 gives (24 / 10) * 25 + 50 = 100, mob level 98 gives 275, and level 99
                        // or above is fixed at 300.
                        if (mobLevel >= 99) {
                            targetKills = 300;
                        } else {
                            targetKills = 50 + ((mobLevel - 1) / 10) * 25; // 50, 75, 100, ... 275
                        }

                        // Base XP such that targetKills kills fill the XP requirement of the mob's level
                        double mobRequiredXp = (30.0 * mobLevel * mobLevel + 100.0 * mobLevel + 100.0);
                        // The mob's own level is fed into the same curve the player uses for requiredXp
                        // below. Level 10: 30*100 + 1000 + 100 = 4100, and 4100 / 50 = 82. Level 11:
                        // 4830 / 75 = 64.4, which rounds up to 65.
                        double baseXP = Math.ceil(mobRequiredXp / targetKills);

                        // Level-difference multiplier
                        int levelDiff = mobLevel - playerLevel;
                        // Higher-level mobs add 10% per level of difference, and lower ones take
                        // away 15% per level. At 6 or more levels below, the floor of 0.1 applies:
                        // mob 1 against player 10 gives 1 - 1.35, which is held at 0.1.
                        double multiplier = 1.0;
                        if (levelDiff >= 0) {
                            multiplier = 1.0 + (levelDiff * 0.1);
                        } else {
                            multiplier = Math.max(0.1, 1.0 + (levelDiff * 0.15));
                        }

                        // Example: mob level 10 against player level 5 gives 82 * 1.5 = 123. Mob
                        // level 1 against player 10 gives ceil(230 / 50) = 5, times 0.1 = 0.5,
                        // which Math.round turns into 1, so a kill always yields at least 1 XP.
                        int gainedXP = (int) Math.round(baseXP * multiplier);
                        stats.setXp(stats.getXp() + gainedXP);

                        // Check for multiple level-ups in case large XP gain is achieved
                        int requiredXp = 30 * playerLevel * playerLevel + 100 * playerLevel + 100;
                        // Each pass spends one level's worth of XP and raises the requirement. For
                        // example, a level 5 player holding 1423 XP pays 1350, drops to 73 XP,
                        // reaches level 6, and the next requirement becomes 30*36 + 600 + 100 =
                        // 1780.
                        while (stats.getXp() >= requiredXp && stats.getLevel() < 100) {
                            stats.setXp(stats.getXp() - requiredXp);
                            stats.setLevel(stats.getLevel() + 1);
                            stats.setPoints(stats.getPoints() + 1);
                            
                            // Apply attributes on level up to update HP, attack, dex/speed effects
                            stats.applyAttributes(player);

                            // Title packets are sent only to a ServerPlayer. The chat line and
                            // sound below run for any Player, once for each level gained.
                            if (player instanceof ServerPlayer serverPlayer) {
                                serverPlayer.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket(10, 40, 20));
                                serverPlayer.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket(net.minecraft.network.chat.Component.m_237113_("Congrats!").m_130940_(net.minecraft.ChatFormatting.YELLOW)));
                                serverPlayer.f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket(net.minecraft.network.chat.Component.m_237113_("level up to Lv. " + stats.getLevel()).m_130940_(net.minecraft.ChatFormatting.YELLOW)));
                            }
                            
                            player.m_5661_(net.minecraft.network.chat.Component.m_237113_("§6§lLEVEL UP! §fYou reached level " + stats.getLevel() + ". gained 1 Stat Points!"), false);
                            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), net.minecraft.sounds.SoundEvents.f_12275_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);

                            // Without recomputing here, a multi-level gain would be charged the
                            // old, lower requirement on every pass.
                            playerLevel = stats.getLevel(); // Update current level for next iteration/requirement check
                            requiredXp = 30 * playerLevel * playerLevel + 100 * playerLevel + 100;
                        }

                        // At the cap, any XP left after the loop is cleared, so XP does not pile
                        // up at level 100.
                        if (stats.getLevel() >= 100) {
                            stats.setXp(0);
                        }
                    }

                    // The sync sits outside the level check, so every Enemy kill by a server
                    // player refreshes the client, even at the cap.
                    if (player instanceof ServerPlayer serverPlayer) {
                        com.cylavik.core.network.ModMessages.sendToPlayer(new com.cylavik.core.network.packet.S2CSyncStatsPacket(stats), serverPlayer);
                    }
                });
            }
        }
    }

    @SubscribeEvent
    public static void onAnvilRepair(net.minecraftforge.event.entity.player.AnvilRepairEvent event) {
        Player player = event.getEntity();
        // Payment is handled only when the player's open menu is an AnvilMenu. Otherwise the
        // repair goes ahead with nothing charged.
        if (player instanceof ServerPlayer serverPlayer && serverPlayer.f_36096_ instanceof net.minecraft.world.inventory.AnvilMenu anvilMenu) {
            // The number from m_39028_ is used both as the silver coins charged and as the amount
            // passed to m_6749_, so one coin stands in for each unit the anvil cost.
            int coinCost = anvilMenu.m_39028_();
            if (coinCost <= 0) return;

            // countCoins counts only silver coins, so gold coins in the inventory do not pay for
            // anvil use.
            int playerCoins = countCoins(player);
            if (playerCoins >= coinCost) {
                // The count above is at least coinCost, which deductCoins needs in order to take
                // the full amount.
                deductCoins(player, coinCost);
                player.m_6749_(coinCost); // Give back the experience levels the anvil took
                player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§aPaid §e" + coinCost + " Cylavik Coins §afor anvil services."));
            } else {
                // Not enough coins! Deny and restore original inventory state
                player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§c[System] You need " + coinCost + " Cylavik Coins to use the anvil!"));

                // On refusal, the inputs are returned, the anvil slots are emptied and the output
                // is taken back, so the player keeps neither the result nor the anvil's cost.
                ItemStack leftInput = event.getLeft();
                ItemStack rightInput = event.getRight();

                // Give back the experience levels the anvil took
                player.m_6749_(coinCost);

                // Return items safely to player
                if (!player.m_150109_().m_36054_(leftInput.m_41777_())) {
                    player.m_36176_(leftInput.m_41777_(), false);
                }
                if (!player.m_150109_().m_36054_(rightInput.m_41777_())) {
                    player.m_36176_(rightInput.m_41777_(), false);
                }

                // Clear anvil slots
                anvilMenu.m_38853_(0).m_5852_(ItemStack.f_41583_);
                anvilMenu.m_38853_(1).m_5852_(ItemStack.f_41583_);
                anvilMenu.m_38853_(2).m_5852_(ItemStack.f_41583_);

                // Find and remove the output item from cursor/inventory
                ItemStack output = event.getOutput();
                boolean isRemoved = false;

                // 1. Is it currently hovering on cursor (handled by vanilla container clicks)?
                if (ItemStack.m_150942_(serverPlayer.f_36096_.m_142621_(), output)) {
                    serverPlayer.f_36096_.m_142503_(ItemStack.f_41583_);
                    isRemoved = true;
                }

                // 2. Scan player full inventory for stack matching the output
                if (!isRemoved) {
                    // The inventory scan runs only when the cursor did not hold the output. If
                    // nothing matches, the output stays with the player.
                    for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                        ItemStack invStack = player.m_150109_().m_8020_(i);
                        // Only the first stack matching the output (same item and tags, so not
                        // another copy of that item) is reduced, by the output's count.
                        if (!invStack.m_41619_() && ItemStack.m_150942_(invStack, output)) {
                            invStack.m_41774_(output.m_41613_());
                            break;
                        }
                    }
                }

                // Tell client to synchronize the inventory changes
                serverPlayer.f_36096_.m_38946_();
            }
        }
    }
    
    /**
     * Only the silver coin qualifies. Gold coins and every other item return false, and so does an
     * empty stack.
     */
    private static boolean isCylavikCoin(ItemStack stack) {
        if (stack.m_41619_()) return false;
        return stack.m_150930_(com.cylavik.core.init.ModItems.CYLAVIK_COIN_SILVER.get());
    }

    /**
     * Sums the counts of silver-coin stacks across all inventory slots. It returns 0 when there
     * are none.
     */
    private static int countCoins(Player player) {
        int total = 0;
        int size = player.m_150109_().m_6643_();
        for (int i = 0; i < size; i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && isCylavikCoin(stack)) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    /**
     * Takes coins slot by slot in index order. For example, with amount 10 and silver stacks of 4
     * and 64, the first stack is set to 0 and remaining becomes 6, then m_41774_(6) is called on
     * the second stack and the method returns. If the coins run out first, every silver stack is
     * zeroed and the shortfall is dropped without an error.
     */
    private static void deductCoins(Player player, int amount) {
        int remaining = amount;
        int size = player.m_150109_().m_6643_();
        for (int i = 0; i < size; i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && isCylavikCoin(stack)) {
                int count = stack.m_41613_();
                // A stack that covers what is still owed ends the method at once, so later stacks
                // are left untouched.
                if (count >= remaining) {
                    stack.m_41774_(remaining);
                    return;
                } else {
                    remaining -= count;
                    stack.m_41764_(0);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onVillagerTrades(net.minecraftforge.event.village.VillagerTradesEvent event) {
        // Only trade levels 1 to 5 are wrapped. A level that has no list in the map is skipped.
        for (int level = 1; level <= 5; level++) {
            java.util.List<net.minecraft.world.entity.npc.VillagerTrades.ItemListing> listings = event.getTrades().get(level);
            if (listings != null) {
                // The wrappers are collected first, because the loop iterates the event's own
                // list. Clearing it before the loop ends would drop the listings still to be
                // wrapped.
                java.util.List<net.minecraft.world.entity.npc.VillagerTrades.ItemListing> wrapped = new java.util.ArrayList<>();
                for (net.minecraft.world.entity.npc.VillagerTrades.ItemListing listing : listings) {
                    wrapped.add(new CoinTradeWrapper(listing));
                }
                // The list is cleared and refilled in place rather than replaced, so the map held
                // by the event ends up holding the wrappers.
                listings.clear();
                listings.addAll(wrapped);
            }
        }
    }

    @SubscribeEvent
    public static void onWandererTrades(net.minecraftforge.event.village.WandererTradesEvent event) {
        // Wandering traders get the same treatment for both their generic and their rare listings,
        // each rebuilt the same way as the villager levels.
        java.util.List<net.minecraft.world.entity.npc.VillagerTrades.ItemListing> generic = event.getGenericTrades();
        java.util.List<net.minecraft.world.entity.npc.VillagerTrades.ItemListing> wrappedGeneric = new java.util.ArrayList<>();
        for (net.minecraft.world.entity.npc.VillagerTrades.ItemListing l : generic) {
            wrappedGeneric.add(new CoinTradeWrapper(l));
        }
        generic.clear();
        generic.addAll(wrappedGeneric);

        java.util.List<net.minecraft.world.entity.npc.VillagerTrades.ItemListing> rare = event.getRareTrades();
        java.util.List<net.minecraft.world.entity.npc.VillagerTrades.ItemListing> wrappedRare = new java.util.ArrayList<>();
        for (net.minecraft.world.entity.npc.VillagerTrades.ItemListing l : rare) {
            wrappedRare.add(new CoinTradeWrapper(l));
        }
        rare.clear();
        rare.addAll(wrappedRare);
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The requires check is on the root literal, so every sub-command below is unreachable
        // when m_6761_(2) fails for the source.
        dispatcher.register(Commands.m_82127_("cylavik")
            .requires(source -> source.m_6761_(2))

            // Sub-command 1: add player levels for self
            .then(Commands.m_82127_("addlevel")
                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                    .executes(ctx -> {
                        ServerPlayer player = ctx.getSource().m_81375_();
                        int amount = IntegerArgumentType.getInteger(ctx, "amount");
                        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                            // The new level is capped at 100. For example, level 97 plus 5 gives a
                            // target of 100, an addedLevel of 3 and three more points.
                            int targetLevel = Math.min(100, stats.getLevel() + amount);
                            int addedLevel = targetLevel - stats.getLevel();
                            stats.setLevel(targetLevel);
                            stats.setPoints(stats.getPoints() + (addedLevel * 1));
                            if (stats.getLevel() >= 100) {
                                stats.setXp(0);
                            }
                            stats.applyAttributes(player);
                            ModMessages.sendToPlayer(new S2CSyncStatsPacket(stats), player);

                            // The level-up titles are sent even when addedLevel is 0, such as for
                            // a player who is already at 100.
                            player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 40, 20));
                            player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(net.minecraft.network.chat.Component.m_237113_("Congrats!").m_130940_(net.minecraft.ChatFormatting.YELLOW)));
                            player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(net.minecraft.network.chat.Component.m_237113_("level up to Lv. " + stats.getLevel()).m_130940_(net.minecraft.ChatFormatting.YELLOW)));
                        });
                        // The feedback is sent whether or not the capability was present, because
                        // it is outside the ifPresent.
                        ctx.getSource().m_288197_(() -> Component.m_237113_("Successfully added levels to yourself (Max Level 100 Cap)."), true);
                        return 1;
                    })
                )
            )

            // Sub-command 2: reset stats for self
            .then(Commands.m_82127_("reset")
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                        // Level goes back to 1 and every base stat and all points to 0, so no
                        // spent points are refunded on top of the reset.
                        stats.setLevel(1);
                        stats.setXp(0);
                        stats.setPoints(0);
                        stats.setStr(0);
                        stats.setDex(0);
                        stats.setAgi(0);
                        stats.setVit(0);
                        stats.setIntel(0);
                        stats.setLuk(0);
                        // Profession levels, XP and branches are not set here. Only
                        // changeProfession("NONE") is called for them.
                        stats.changeProfession("NONE");
                        stats.applyAttributes(player);
                        ModMessages.sendToPlayer(new S2CSyncStatsPacket(stats), player);
                    });
                    ctx.getSource().m_288197_(() -> Component.m_237113_("Reset all player stats and professions to default."), true);
                    return 1;
                })
            )

            // Sub-command: /cylavik profession <set/reset/addlevel/addxp/resetlevel> <target> [profName] [amount]
            .then(Commands.m_82127_("profession")
                // 1. SET PROFESSION: /cylavik profession set <target> <profName>
                .then(Commands.m_82127_("set")
                    .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("profName", StringArgumentType.string())
                            .executes(ctx -> {
                                ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
                                // The name is uppercased so that any casing of a profession name
                                // matches the switch cases.
                                String profName = StringArgumentType.getString(ctx, "profName").toUpperCase();
                                target.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                                    stats.changeProfession(profName);
                                    stats.applyAttributes(target);
                                    
                                    String friendlyName = "";
                                    int profColor = 0xFFFFFFFF; 
                                    // An unknown name leaves friendlyName empty, so no title is
                                    // shown. The name is still passed to changeProfession and
                                    // echoed in the feedback.
                                    switch (profName) {
                                        case "BLACKSMITH": friendlyName = "Blacksmith"; profColor = 0xFFB0BEC5; break;
                                        case "CHEF":       friendlyName = "Chef";       profColor = 0xFFFFB300; break;
                                        case "FARMER":     friendlyName = "Farmer";     profColor = 0xFF81C784; break;
                                        case "MINER":      friendlyName = "Miner";      profColor = 0xFFFF8A65; break;
                                        case "FISHERMAN":  friendlyName = "Fisherman";  profColor = 0xFF4FC3F7; break;
                                        case "ALCHEMIST":  friendlyName = "Alchemist";  profColor = 0xFFE040FB; break;
                                        case "LUMBERJACK": friendlyName = "Lumberjack"; profColor = 0xFF4CAF50; break;
                                    }
                                    if (!friendlyName.isEmpty()) {
                                        // profColor is reassigned in the switch, so the style
                                        // lambdas need this effectively final copy.
                                        final int finalColor = profColor;
                                        target.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 50, 20));
                                        target.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(
                                            Component.m_237113_("Welcome " + target.m_6302_()).m_130938_(style -> style.m_178520_(finalColor))
                                        ));
                                        target.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(
                                            Component.m_237113_("to " + friendlyName + "'s Guild").m_130938_(style -> style.m_178520_(finalColor))
                                        ));
                                    }

                                    ModMessages.sendToPlayer(new S2CSyncStatsPacket(stats), target);
                                });
                                ctx.getSource().m_288197_(() -> Component.m_237113_(
                                    "Successfully set " + target.m_6302_() + "'s active profession to " + profName + "."
                                ), true);
                                return 1;
                            })
                        )
                    )
                )

                // 2. RESET PROFESSION: /cylavik profession reset <target>
                .then(Commands.m_82127_("reset")
                    .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .executes(ctx -> {
                            ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
                            target.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                                stats.changeProfession("NONE");
                                stats.applyAttributes(target);
                                ModMessages.sendToPlayer(new S2CSyncStatsPacket(stats), target);
                            });
                            ctx.getSource().m_288197_(() -> Component.m_237113_(
                                "Reset " + target.m_6302_() + "'s profession to NONE."
                            ), true);
                            return 1;
                        })
                    )
                )

                // 3. ADD LEVEL: /cylavik profession addlevel <target> <profName> <amount>
                .then(Commands.m_82127_("addlevel")
                    .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("profName", StringArgumentType.string())
                            .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                .executes(ctx -> {
                                    ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
                                    String profName = StringArgumentType.getString(ctx, "profName").toUpperCase();
                                    int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                    target.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                                        // Profession levels have no upper cap here, unlike the
                                        // player level cap of 100 in the self addlevel command.
                                        int curLvl = stats.getProfessionLevel(profName);
                                        stats.setProfessionLevel(profName, curLvl + amount);
                                        ModMessages.sendToPlayer(new S2CSyncStatsPacket(stats), target);
                                    });
                                    ctx.getSource().m_288197_(() -> Component.m_237113_(
                                        "Added " + amount + " levels to " + profName + " profession for " + target.m_6302_() + "."
                                    ), true);
                                    return 1;
                                })
                            )
                        )
                    )
                )

                // 4. ADD XP: /cylavik profession addxp <target> <profName> <amount>
                .then(Commands.m_82127_("addxp")
                    .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("profName", StringArgumentType.string())
                            .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                .executes(ctx -> {
                                    ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
                                    String profName = StringArgumentType.getString(ctx, "profName").toUpperCase();
                                    int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                    target.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                                        // No S2CSyncStatsPacket is sent in this command. Whether
                                        // the client hears of the change rests on addProfessionXP,
                                        // which is also given the target.
                                        stats.addProfessionXP(target, profName, amount);
                                    });
                                    ctx.getSource().m_288197_(() -> Component.m_237113_(
                                        "Successfully added " + amount + " XP to " + profName + " profession for " + target.m_6302_() + "."
                                    ), true);
                                    return 1;
                                })
                            )
                        )
                    )
                )

                // 5. RESET LEVEL: /cylavik profession resetlevel <target> <profName>
                .then(Commands.m_82127_("resetlevel")
                    .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("profName", StringArgumentType.string())
                            .executes(ctx -> {
                                ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
                                String profName = StringArgumentType.getString(ctx, "profName").toUpperCase();
                                target.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                                    // The profession level goes back to 1 and its XP to 0. The
                                    // branch and the active profession are left as they were.
                                    stats.setProfessionLevel(profName, 1);
                                    stats.setProfessionXP(profName, 0);
                                    ModMessages.sendToPlayer(new S2CSyncStatsPacket(stats), target);
                                });
                                ctx.getSource().m_288197_(() -> Component.m_237113_(
                                    "Reset " + profName + " profession level back to 1 for " + target.m_6302_() + "."
                                ), true);
                                return 1;
                            })
                        )
                    )
                )
            )
        );
    }
}
