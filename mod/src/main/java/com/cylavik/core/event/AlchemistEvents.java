/*
 * Runs an alchemist profession off Forge game events, reading each player's profession, level and
 * branch from the stats capability. It grants profession XP for harvesting, crafting and brewing,
 * and unlocks brewing and potion perks by level and branch. Brewed outputs are stamped with the
 * brewer's UUID, and the thrown, drunk and tooltip handlers compare that UUID with the current
 * player before scaling effect durations. Thrown potions carry flags in the projectile's
 * persistent data, set when the projectile joins the level and read when it hits. A badge item,
 * granted once at level 10 and found by scanning the player's slots, blocks some damage and
 * harmful effects and can refund thrown potions. An elixir item keeps its cooldown in the player's
 * persistent data.
 */
package com.cylavik.core.event;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.ModItems;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.brewing.BrewingRecipe;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.common.crafting.StrictNBTIngredient;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.brewing.PotionBrewEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Registered on the default game event bus. Every handler is static, and the only shared state is
 * the reflected field below.
 */
@Mod.EventBusSubscriber(modid = "cylavik_core")
public class AlchemistEvents {

    /**
     * Reflective handle on the stand's countdown field. It stays null when all three lookups fail,
     * and its one reader checks for null before use.
     */
    private static final Field brewTimeField;
    static {
        Field fTime = null;
        try {
            // First try SRG name
            fTime = ObfuscationReflectionHelper.findField(BrewingStandBlockEntity.class, "f_589_98_");
        } catch (Exception e1) {
            try {
                // Then try mapped name 'brewTime'
                fTime = BrewingStandBlockEntity.class.getDeclaredField("brewTime");
            } catch (Exception e2) {
                try {
                    // Finally look the SRG name up directly
                    fTime = BrewingStandBlockEntity.class.getDeclaredField("f_589_98_");
                } catch (Exception e3) {
                }
            }
        }
        // Each failed lookup only falls through to the next name, so the first name that resolves
        // is kept, or null if none does.
        brewTimeField = fTime;
        if (brewTimeField != null) {
            // Opened so getInt and setInt in the tick handler can reach it whatever its access
            // modifier.
            brewTimeField.setAccessible(true);
        }
    }

    /**
     * Gives 500 XP for breaking a nether wart block whose age property reads 3. Other blocks,
     * other ages and players whose active profession is not ALCHEMIST get nothing.
     */
    @SubscribeEvent
    public static void onAlchemistHarvest(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // The pattern cast also supplies the ServerPlayer that addProfessionXP is given.
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        // A player without the stats capability is skipped, because ifPresent never runs the body.
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            if ("ALCHEMIST".equals(activeProf)) {
                BlockState state = event.getState();
                Block block = state.m_60734_();
                
                int xp = 0;
                // Fully grown Nether Wart (Age 3)
                if (block instanceof NetherWartBlock && state.m_61143_(NetherWartBlock.f_54967_) == 3) {
                    xp = 500;
                }

                // xp stays 0 for anything but mature wart, so no award call is made.
                if (xp > 0) {
                    stats.addProfessionXP(serverPlayer, "ALCHEMIST", xp);
                }
            }
        });
    }

    /**
     * Awards XP per crafted unit: the rate picked by item type is multiplied by the stack count,
     * so a stack of 3 at the 150 rate gives 450.
     */
    @SubscribeEvent
    public static void onAlchemistCraft(PlayerEvent.ItemCraftedEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        ItemStack stack = event.getCrafting();
        if (stack.m_41619_()) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            if ("ALCHEMIST".equals(activeProf)) {
                // XP for crafting alchemy-related items
                Item item = stack.m_41720_();
                int xp = 0;

                // The first matching branch wins. Items not listed leave xp at 0 and skip the
                // award.
                if (item == Items.f_42501_) xp = 10 * stack.m_41613_();
                else if (item == Items.f_42592_) xp = 150 * stack.m_41613_();
                else if (item == Items.f_42677_ || item == Items.f_42546_) xp = 100 * stack.m_41613_();
                else if (item == Items.f_42542_) xp = 80 * stack.m_41613_();
                else if (item == Items.f_42593_) xp = 50 * stack.m_41613_();

                if (xp > 0) {
                    stats.addProfessionXP(serverPlayer, "ALCHEMIST", xp);
                }
            }
        });
    }

    /**
     * Runs in the END phase of each player tick, on the server side only, to apply the level 1
     * brewing speed-up and the one-time level 10 badge grant.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) return;

        Player player = event.player;
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            // The level is read for whatever profession is active, but both perks below also
            // require that profession to be ALCHEMIST.
            int lvl = stats.getProfessionLevel(activeProf);

            // 1. Alchemist Level 1 - Catalytic Aura (speeds up the open brewing stand)
            if ("ALCHEMIST".equals(activeProf)) {
                if (lvl >= 1) {
                    // Acts only while the player has a brewing stand menu open. Slot 0's container
                    // is the stand's block entity, whose countdown is then edited through the
                    // reflected field.
                    if (player.f_36096_ instanceof BrewingStandMenu menu) {
                        try {
                            Container stand = menu.m_38853_(0).f_40218_;
                            if (stand instanceof BrewingStandBlockEntity blockEntity && brewTimeField != null) {
                                int currentBrewTime = brewTimeField.getInt(blockEntity);
                                // One extra decrement every 4 ticks makes the countdown run 1.25
                                // times as fast: a brew that needs 400 ticks ends after about 320.
                                // The > 1 test leaves the last step to the stand, which brews when
                                // its own countdown reaches zero.
                                if (currentBrewTime > 1 && player.m_9236_().m_46467_() % 4 == 0) {
                                    // One extra brew tick every 4 game ticks
                                    brewTimeField.setInt(blockEntity, currentBrewTime - 1); 
                                }
                            }
                        } catch (Exception ignored) {}
                    }
                }

                // 2. Alchemist Level 10 Badge Drop
                if (lvl == 10) {
                    // Fires only at exactly level 10. The grant needs the flag unset and no badge
                    // held. The flag is set only after a grant, so a holder is not given a second
                    // badge, and a granted player is not granted again even after losing it.
                    CompoundTag data = player.getPersistentData();
                    boolean hasBadge = holdsBadgeInInventory(player);
                    if (!data.m_128471_("CylavikBadge_Alchemist") && !hasBadge) {
                        ItemStack badge = new ItemStack(ModItems.BADGE_OF_ALCHEMIST.get());
                        if (!player.m_150109_().m_36054_(badge)) {
                            player.m_36176_(badge, false);
                        }
                        player.m_5661_(Component.m_237113_("§6§l[Alchemist] §aYou have reached Level 10! The Legend of Alchemist Badge is yours!"), false);
                        // Set after the grant so later ticks at level 10 skip this block.
                        data.m_128379_("CylavikBadge_Alchemist", true);
                    }
                }
            }
        });
    }

    /**
     * Credits the player whose open stand produced the brew. That means XP per output, a 20%
     * chance from level 5 to spawn copies above the stand, and potion upgrades on the MASTERY
     * branch from level 6.
     */
    @SubscribeEvent
    public static void onPotionBrewPost(PotionBrewEvent.Post event) {
        // The event carries no player or stand, so look for an online player whose open brewing stand matches the event's items.
        for (ServerLevel level : ServerLifecycleHooks.getCurrentServer().m_129785_()) {
            // Each online player in each level is checked. The first one in a level whose open
            // stand matches gets the rewards.
            for (ServerPlayer player : level.m_6907_()) {
                if (player.f_36096_ instanceof BrewingStandMenu menu) {
                    try {
                        Container stand = menu.m_38853_(0).f_40218_;
                        if (stand instanceof BrewingStandBlockEntity blockEntity) {
                            // Compare inputs to identify the brewing stand
                            boolean matches = true;
                            // Slots are compared by reference, not by contents. Only a stand whose
                            // five slots hold the very same ItemStack objects as the event counts
                            // as a match.
                            for (int i = 0; i < 5; i++) {
                                if (blockEntity.m_8020_(i) != event.getItem(i)) {
                                    matches = false;
                                    break;
                                }
                            }

                            if (matches) {
                                // The stand's position anchors the spawned copies, the sound and
                                // the particles.
                                BlockPos pos = blockEntity.m_58899_();
                                // This is the stand!
                                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                                    String activeProf = stats.getActiveProfession();
                                    if ("ALCHEMIST".equals(activeProf)) {
                                        int lvl = stats.getProfessionLevel("ALCHEMIST");
                                        String branch = stats.getProfessionBranch("ALCHEMIST");

                                        // --- Brewing XP ---
                                        int totalBrewXP = 0;
                                        // Only the three output slots are read. Each non-empty one
                                        // is tagged with the brewer and scored by getPotionBrewXP;
                                        // for example, two stronger outputs and one plain one
                                        // total 4000 + 4000 + 2000 = 10000.
                                        for (int i = 0; i < 3; i++) {
                                            ItemStack potion = event.getItem(i);
                                            if (!potion.m_41619_()) {
                                                // Save the brewer's UUID in the brewed ItemStack's NBT
                                                potion.m_41784_().m_128362_("CylavikBrewedBy", player.m_20148_());

                                                totalBrewXP += getPotionBrewXP(potion);
                                            }
                                        }
                                        if (totalBrewXP > 0) {
                                            stats.addProfessionXP(player, "ALCHEMIST", totalBrewXP);
                                        }

                                        // --- Alchemist Level 5 - Chemical Duplication ---
                                        if (lvl >= 5 && player.m_217043_().m_188501_() < 0.20f) {
                                            boolean duplicated = false;
                                            for (int i = 0; i < 3; i++) {
                                                ItemStack potion = event.getItem(i);
                                                if (!potion.m_41619_()) {
                                                    ItemStack duplicate = potion.m_41777_();
                                                    duplicate.m_41784_().m_128473_("CylavikBrewedBy"); // Prevent double-buff
                                                    // Spawned at half a block in on both horizontal axes
                                                    // and 1.2 above the stand's block position, which
                                                    // places it over the block's center.
                                                    ItemEntity itemEntity = new ItemEntity(
                                                        level,
                                                        pos.m_123341_() + 0.5,
                                                        pos.m_123342_() + 1.2,
                                                        pos.m_123343_() + 0.5,
                                                        duplicate
                                                    );
                                                    level.m_7967_(itemEntity);
                                                    duplicated = true;
                                                }
                                            }
                                            // Feedback is sent only when at least one output
                                            // existed to copy.
                                            if (duplicated) {
                                                player.m_5661_(Component.m_237113_("§b§l[Chemical Replication] §aYour precision duplicated the potion outputs!"), true);
                                                level.m_5594_(null, pos, SoundEvents.f_11772_, SoundSource.BLOCKS, 1.0f, 1.5f);
                                                level.m_8767_(ParticleTypes.f_123806_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.2, pos.m_123343_() + 0.5, 15, 0.2, 0.2, 0.2, 0.1);
                                            }
                                        }

                                        // --- Alchemist Level 6 - The Over-Heal Catalyst (Mastery branch) ---
                                        if (lvl >= 6 && "MASTERY".equals(branch)) {
                                            // Runs after XP and duplication, so brewing XP was
                                            // scored on the potions before any upgrade.
                                            upgradeHealingPotions(event, level, pos, player);
                                        }
                                    }
                                });
                                // Ends the player scan for this level once a match is handled. The
                                // remaining levels are still scanned.
                                break;
                            }
                        }
                    } catch (Exception ignored) {}
                }
            }
        }
    }

    /**
     * Scores one brewed output. The elixir check comes first. The five listed potion types return
     * 0 even in either bottle item, because their test runs before the bottle test. Any other
     * potion gets 4000 if its type is in the stronger list or its item is one of the two bottle
     * items checked, and 2000 otherwise.
     */
    private static int getPotionBrewXP(ItemStack potion) {
        if (potion.m_150930_(ModItems.ELIXIR_OF_IMMORTALITY.get())) return 15000;
        
        Potion p = PotionUtils.m_43579_(potion);
        if (p == Potions.f_43598_ || p == Potions.f_43599_ || p == Potions.f_43600_ || p == Potions.f_43601_ || p == Potions.f_43602_) {
            return 0; // base potions
        }
        
        // Strong potions or splash/lingering bottles give extra XP
        boolean isStrong = (p == Potions.f_43581_ || p == Potions.f_43589_ || p == Potions.f_43609_ || p == Potions.f_43614_ || p == Potions.f_43592_ || p == Potions.f_43583_ || p == Potions.f_43586_);
        boolean isAdvancedType = potion.m_150930_(Items.f_42736_) || potion.m_150930_(Items.f_42739_);
        if (isStrong || isAdvancedType) {
            return 4000;
        }
        return 2000; // base brewing XP
    }

    /**
     * Changes, in place, each output whose potion type is one of the two listed types to its
     * paired type, and writes it back to the event. It then plays feedback once if any slot
     * changed.
     */
    private static void upgradeHealingPotions(PotionBrewEvent.Post event, ServerLevel level, BlockPos pos, Player player) {
        boolean upgraded = false;
        for (int i = 0; i < 3; i++) {
            ItemStack potion = event.getItem(i);
            if (!potion.m_41619_()) {
                Potion p = PotionUtils.m_43579_(potion);
                if (p == Potions.f_43623_) { // Regeneration
                    PotionUtils.m_43549_(potion, Potions.f_43581_); // Level II
                    event.setItem(i, potion);
                    upgraded = true;
                } else if (p == Potions.f_43587_) { // Healing
                    PotionUtils.m_43549_(potion, Potions.f_43589_); // Level II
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

    /**
     * Prepares thrown potions as they enter a server level so the impact handler can act on them.
     * Elixir throws are flagged and start the cooldown. Potions brewed by the thrower get scaled
     * durations and MASTERY flags.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        
        if (event.getEntity() instanceof ThrownPotion potion) {
            // Only potions whose owner is a player are handled. Any other owner, or none, falls
            // through unchanged.
            Entity cause = potion.m_19749_();
            if (cause instanceof Player player) {
                ItemStack potionStack = potion.m_7846_();
                
                // 1. Handle Elixir of Immortality Cooldown
                if (potionStack.m_150930_(ModItems.ELIXIR_OF_IMMORTALITY.get())) {
                    potion.getPersistentData().m_128379_("CylavikIsElixirOfImmortality", true);
                    
                    // Record the throw time in the player's persistent data for the cooldown
                    long currentTime = player.m_9236_().m_46467_();
                    player.getPersistentData().m_128356_("CylavikElixirCooldown", currentTime);
                }

                // 2. Handle the brewer's concentrated potion duration multiplier
                if (potionStack.m_41782_() && potionStack.m_41783_().m_128441_("CylavikBrewedBy")) {
                    UUID brewer = potionStack.m_41783_().m_128342_("CylavikBrewedBy");
                    // The bonus applies only when the thrower is the player who brewed the potion.
                    // A potion passed to someone else keeps its stock durations.
                    if (brewer.equals(player.m_20148_())) {
                        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                            String activeProf = stats.getActiveProfession();
                            if ("ALCHEMIST".equals(activeProf)) {
                                int lvl = stats.getProfessionLevel("ALCHEMIST");
                                String branch = stats.getProfessionBranch("ALCHEMIST");

                                // The multiplier is 1 + 0.25 per level, with level 5 set to 2.5
                                // instead of 2.25; level 4 gives 2.0, so a 3600-tick effect
                                // becomes 7200. The same formula is repeated in onPotionDrink and
                                // onItemTooltip, so all three must change together.
                                double multiplier = 1.0 + (lvl * 0.25);
                                if (lvl == 5) multiplier = 2.5;

                                List<MobEffectInstance> upgradedEffects = new ArrayList<>();
                                for (MobEffectInstance inst : PotionUtils.m_43547_(potionStack)) {
                                    // Instant effects have no duration; the potion applies them itself.
                                    if (inst.m_19544_().m_8093_()) continue;
                                    // The cast truncates: 333 ticks at 1.25 is 416.25, stored as
                                    // 416.
                                    int newDuration = (int) (inst.m_19557_() * multiplier);
                                    upgradedEffects.add(new MobEffectInstance(
                                        inst.m_19544_(),
                                        newDuration,
                                        inst.m_19564_(),
                                        inst.m_19571_(),
                                        inst.m_19572_(),
                                        inst.m_19575_()
                                    ));
                                }
                                // The rebuilt list is written to the stack, and the stack is set
                                // back on the projectile so the new durations travel with it.
                                PotionUtils.m_43552_(potionStack, upgradedEffects);
                                potion.m_37446_(potionStack);
                                
                                // The panacea flags below are read in onPotionSplash. Both are
                                // written every time, true or false. The cleanse flag matters only
                                // together with the splash flag, because it is checked inside that
                                // branch.
                                potion.getPersistentData().m_128347_("CylavikSplashMultiplier", multiplier);

                                // --- Alchemist Mastery (Level 7) - Panacea Splash ---
                                potion.getPersistentData().m_128379_("CylavikPanaceaSplash", "MASTERY".equals(branch) && lvl >= 7);

                                // --- Alchemist Mastery (Level 8) - Cleansing Panacea ---
                                potion.getPersistentData().m_128379_("CylavikPanaceaCleanse", "MASTERY".equals(branch) && lvl >= 8);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Handles finishing the use of an item. The elixir applies two effects for 400 ticks (20
     * seconds) and restarts the cooldown. A drinkable potion the player brewed is applied again
     * with durations scaled by the alchemist multiplier.
     */
    @SubscribeEvent
    public static void onPotionDrink(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        ItemStack potionStack = event.getItem();
        if (potionStack.m_150930_(ModItems.ELIXIR_OF_IMMORTALITY.get())) {
            // Both effects last 400 ticks. Amplifiers 2 and 1 show in game as levels III and II.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 400, 2, false, true, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 400, 1, false, true, true));
            
            // Start the 5-min cooldown in the player's persistent data
            long currentTime = player.m_9236_().m_46467_();
            player.getPersistentData().m_128356_("CylavikElixirCooldown", currentTime);
            
            player.m_5661_(Component.m_237113_("§d★ [Elixir] Imbued with the Elixir of Immortality!"), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 0.5f, 1.5f);
        } else if (potionStack.m_150930_(Items.f_42589_) && potionStack.m_41782_() && potionStack.m_41783_().m_128441_("CylavikBrewedBy")) {
            UUID brewer = potionStack.m_41783_().m_128342_("CylavikBrewedBy");
            if (brewer.equals(player.m_20148_())) {
                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                    String activeProf = stats.getActiveProfession();
                    if ("ALCHEMIST".equals(activeProf)) {
                        int lvl = stats.getProfessionLevel("ALCHEMIST");
                        double multiplier = 1.0 + (lvl * 0.25);
                        if (lvl == 5) multiplier = 2.5;

                        // Each non-instant effect is added again at the scaled length; for
                        // example, 3600 ticks at level 2 (multiplier 1.5) gives 5400.
                        for (MobEffectInstance inst : PotionUtils.m_43547_(potionStack)) {
                            // Instant effects have no duration; the potion applies them itself.
                            if (inst.m_19544_().m_8093_()) continue;
                            int newDuration = (int) (inst.m_19557_() * multiplier);
                            player.m_7292_(new MobEffectInstance(
                                inst.m_19544_(),
                                newDuration,
                                inst.m_19564_(),
                                inst.m_19571_(),
                                inst.m_19572_(),
                                inst.m_19575_()
                            ));
                        }
                    }
                });
            }
        }
    }

    /**
     * Adds a duration-bonus line to the tooltip of any of the three potion items that the viewing
     * player brewed, as long as their multiplier is above 1.
     */
    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        Player player = event.getEntity();
        // Without a player there is no one to compare with the brewer, so the tooltip is left as
        // is.
        if (player == null) return;

        if ((stack.m_150930_(Items.f_42589_) || stack.m_150930_(Items.f_42736_) || stack.m_150930_(Items.f_42739_)) 
                && stack.m_41782_() && stack.m_41783_().m_128441_("CylavikBrewedBy")) {
            UUID brewer = stack.m_41783_().m_128342_("CylavikBrewedBy");
            if (brewer.equals(player.m_20148_())) {
                player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                    String activeProf = stats.getActiveProfession();
                    if ("ALCHEMIST".equals(activeProf)) {
                        int lvl = stats.getProfessionLevel("ALCHEMIST");
                        double multiplier = 1.0 + (lvl * 0.25);
                        if (lvl == 5) multiplier = 2.5;

                        // The bonus is the multiplier's excess as a rounded percent. Level 5 gives
                        // 2.5, shown as +150%; level 0 gives 0 and adds no line.
                        int bonusPct = (int) Math.round((multiplier - 1.0) * 100);
                        if (bonusPct > 0) {
                            event.getToolTip().add(Component.m_237113_("§d★ Potion Concentration: +" + bonusPct + "% Duration")
                                .m_130940_(ChatFormatting.LIGHT_PURPLE)
                                .m_130940_(ChatFormatting.ITALIC));
                        }
                    }
                });
            }
        }
    }

    @SubscribeEvent
    public static void onPotionSweep(ProjectileImpactEvent event) {
    }

    /**
     * Resolves custom potion impacts on the server. The elixir and the panacea splash each cancel
     * the normal impact, apply their own effects within a radius, play feedback and discard the
     * projectile.
     */
    @SubscribeEvent
    public static void onPotionSplash(ProjectileImpactEvent event) {
        if (event.getProjectile().m_9236_().m_5776_()) return;
        if (!(event.getProjectile() instanceof ThrownPotion potion)) return;

        // The flags are the ones onEntityJoin wrote. A potion with neither flag set reaches the
        // end of this handler without changes.
        CompoundTag nbt = potion.getPersistentData();
        
        // Elixir of Immortality splash
        if (nbt.m_128471_("CylavikIsElixirOfImmortality")) {
            // Canceling stops the normal impact handling, so only the effects below apply.
            event.setCanceled(true);
            ServerLevel level = (ServerLevel) potion.m_9236_();
            BlockPos pos = BlockPos.m_274561_(potion.m_20185_(), potion.m_20186_(), potion.m_20189_());
            
            double radius = 4.0;
            // The box is built around the block position. Each player is then checked by squared
            // distance from the projectile, up to 16 for radius 4, so only those within a sphere
            // are affected.
            AABB area = new AABB(pos).m_82400_(radius);
            List<Player> targets = level.m_45976_(Player.class, area);
            
            for (Player target : targets) {
                if (target.m_20280_(potion) <= radius * radius) {
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 400, 2, false, true, true));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 400, 1, false, true, true));
                    target.m_5661_(Component.m_237113_("§d★ [Elixir] Blessed with the Elixir of Immortality!"), true);
                }
            }
            
            level.m_6263_(null, potion.m_20185_(), potion.m_20186_(), potion.m_20189_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 0.8f, 1.2f);
            level.m_8767_(ParticleTypes.f_123767_, potion.m_20185_(), potion.m_20186_(), potion.m_20189_(), 30, 0.6, 0.6, 0.6, 0.15);
            potion.m_146870_();
            // Returning here keeps an elixir that also carries panacea flags from being handled
            // twice.
            return;
        }
        
        // Panacea Splash (Mastery branch, level 7+)
        if (nbt.m_128471_("CylavikPanaceaSplash")) {
            event.setCanceled(true);
            ServerLevel level = (ServerLevel) potion.m_9236_();
            BlockPos pos = BlockPos.m_274561_(potion.m_20185_(), potion.m_20186_(), potion.m_20189_());
            ItemStack potionStack = potion.m_7846_();
            
            // Effects come from the stack as rewritten in onEntityJoin, so their durations already
            // include the brewer's multiplier.
            List<MobEffectInstance> effects = PotionUtils.m_43547_(potionStack);
            double radius = 8.0; // 8-block radius
            AABB area = new AABB(pos).m_82400_(radius);
            // Every living entity within 8 blocks is considered, not only players, using the
            // squared limit of 64.
            List<LivingEntity> targets = level.m_45976_(LivingEntity.class, area);

            boolean hasCleanse = nbt.m_128471_("CylavikPanaceaCleanse");
            
            for (LivingEntity target : targets) {
                if (target.m_20280_(potion) <= radius * radius) {
                    // 1. Remove harmful negative effects (Panacea Level 8 feature)
                    if (hasCleanse) {
                        // Harmful effects are collected first and removed afterwards, so the
                        // target's active effects are not changed while they are being iterated.
                        List<MobEffect> harmfulList = new ArrayList<>();
                        for (MobEffectInstance active : target.m_21220_()) {
                            if (active.m_19544_().m_19483_() == MobEffectCategory.HARMFUL) {
                                harmfulList.add(active.m_19544_());
                            }
                        }
                        for (MobEffect effect : harmfulList) {
                            target.m_21195_(effect);
                        }
                    }
                    
                    // 2. Apply positive effects from the splash potion
                    for (MobEffectInstance inst : effects) {
                        // Effects from the potion that fail this check are skipped. Instant ones
                        // are applied once, with the projectile as source, its owner as cause and
                        // a final factor of 1.0. The others are added as fresh copies with their
                        // stored duration.
                        if (inst.m_19544_().m_19486_()) { // beneficial effects only
                            if (inst.m_19544_().m_8093_()) {
                                inst.m_19544_().m_19461_(potion, potion.m_19749_(), target, inst.m_19564_(), 1.0);
                            } else {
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
            }
            
            level.m_6263_(null, potion.m_20185_(), potion.m_20186_(), potion.m_20189_(), SoundEvents.f_12436_, SoundSource.PLAYERS, 1.0f, 1.0f);
            level.m_8767_(ParticleTypes.f_123748_, potion.m_20185_(), potion.m_20186_(), potion.m_20189_(), 20, 0.5, 0.5, 0.5, 0.1);
            potion.m_146870_();
        }
    }

    /**
     * Cancels damage with any of four listed source ids for a player holding the badge in any
     * place holdsBadgeInInventory searches. Other sources, and players without the badge, are
     * unaffected.
     */
    @SubscribeEvent
    public static void onMagicDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (holdsBadgeInInventory(player)) {
            String dmgType = event.getSource().m_19385_();
            if (dmgType.equals("indirectMagic") || dmgType.equals("magic") || dmgType.equals("wither") || dmgType.equals("poison")) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Denies any harmful effect to a badge holder. Effects in other categories still apply.
     */
    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (event.getEntity() instanceof Player player) {
            if (holdsBadgeInInventory(player)) {
                if (event.getEffectInstance().m_19544_().m_19483_() == MobEffectCategory.HARMFUL) {
                    event.setResult(Event.Result.DENY);
                }
            }
        }
    }

    /**
     * Runs when an item is right-clicked. It can veto an elixir still on cooldown, and it may
     * refund one of the two bottle items for badge holders.
     */
    @SubscribeEvent
    public static void onPotionThrowFree(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        ItemStack stack = event.getItemStack();

        // 0. Enforce Elixir of Immortality cooldown has expired
        if (stack.m_150930_(ModItems.ELIXIR_OF_IMMORTALITY.get())) {
            // No stored time means the elixir was never used, so there is no cooldown.
            long lastUseTime = player.getPersistentData().m_128454_("CylavikElixirCooldown");
            long currentTime = player.m_9236_().m_46467_();
            long elapsedTime = currentTime - lastUseTime;
            // 5 minutes cooldown = 300 seconds = 6000 game ticks
            if (player.getPersistentData().m_128441_("CylavikElixirCooldown") && elapsedTime < 6000) {
                // Remaining time is rounded down to whole seconds at 20 ticks each: 1000 ticks
                // elapsed leaves 5000, shown as 250s.
                long secondsLeft = (6000 - elapsedTime) / 20;
                player.m_5661_(Component.m_237113_("§c[Cooldown] Elixir of Immortality is on cooldown for another " + secondsLeft + "s!"), true);
                // Canceling the event stops the use, so the elixir is neither drunk nor thrown.
                event.setCanceled(true);
                return;
            }
        }

        // 1. Badge holders have a chance to throw splash/lingering potions for free
        if (stack.m_150930_(Items.f_42736_) || stack.m_150930_(Items.f_42739_)) {
            if (holdsBadgeInInventory(player)) {
                // The roll is made once per use and succeeds 30% of the time. On success, growing
                // the stack by one offsets the bottle the throw then consumes.
                if (player.m_217043_().m_188501_() < 0.30f) {
                    stack.m_41769_(1); // Refund the thrown potion 30% of the time
                    // Refresh inventory client state
                    serverPlayer.f_36096_.m_38946_();
                }
            }
        }
    }

    /**
     * Searches the open menu's slots, then the cursor stack, then every inventory slot, and
     * returns true on the first badge found. The first two steps are skipped when the menu field
     * is null.
     */
    private static boolean holdsBadgeInInventory(Player player) {
        // Check inventory slots
        if (player.f_36096_ != null) {
            for (Slot slot : player.f_36096_.f_38839_) {
                ItemStack stack = slot.m_7993_();
                if (!stack.m_41619_() && stack.m_150930_(ModItems.BADGE_OF_ALCHEMIST.get())) {
                    return true;
                }
            }
            ItemStack carried = player.f_36096_.m_142621_(); // getCarried()
            if (!carried.m_41619_() && carried.m_150930_(ModItems.BADGE_OF_ALCHEMIST.get())) {
                return true;
            }
        }
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack invStack = player.m_150109_().m_8020_(i);
            if (!invStack.m_41619_() && invStack.m_150930_(ModItems.BADGE_OF_ALCHEMIST.get())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registered on the mod bus rather than the game bus, because common setup is a mod lifecycle
     * event.
     */
    @Mod.EventBusSubscriber(modid = "cylavik_core", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModSetup {
        @SubscribeEvent
        public static void commonSetup(FMLCommonSetupEvent event) {
            // enqueueWork defers the registration to the main thread, after the parallel setup
            // phase.
            event.enqueueWork(() -> {
                ItemStack basePotion = new ItemStack(Items.f_42736_);
                PotionUtils.m_43549_(basePotion, Potions.f_43589_);
                
                // Strict NBT matching accepts as input only a stack equal in item and tag to
                // basePotion. The second ingredient then turns it into the elixir.
                BrewingRecipeRegistry.addRecipe(new BrewingRecipe(
                    StrictNBTIngredient.of(basePotion),
                    Ingredient.m_43929_(Items.f_42436_),
                    new ItemStack(ModItems.ELIXIR_OF_IMMORTALITY.get())
                ));
            });
        }
    }
}
