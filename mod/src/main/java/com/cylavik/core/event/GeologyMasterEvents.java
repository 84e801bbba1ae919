/*
 * Adds two abilities for a player whose active profession is MINER and whose MINER branch is
 * GEOLOGY_MASTER. A right-click with a PickaxeItem while m_6144_ holds, on air or on a block, goes
 * through tryToggleXRay. That method writes X-ray flags and absolute tick deadlines into
 * persistent data and cancels the click only on success. Breaking an ore, or one of two deepslate
 * blocks, with state accepted by m_36298_ replaces the vanilla break with a manual one. Its loot
 * grows with level: inventory delivery from 6, a 1% extra mineral from 7 and smelted drops from 8.
 */
package com.cylavik.core.event;

import com.cylavik.core.capability.PlayerStatsProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cylavik_core")
public class GeologyMasterEvents {

    /**
     * Returns true only when the ability fires. It returns false if the item is not a PickaxeItem,
     * m_6144_ is false, the capability is absent, the gates fail or the cooldown is running.
     */
    private static boolean tryToggleXRay(Player player, ItemStack heldItem) {
        if (heldItem.m_41720_() instanceof PickaxeItem && player.m_6144_()) {
            // An AtomicBoolean lets the lambda report back, because a local captured by a lambda
            // must be effectively final.
            AtomicBoolean success = new AtomicBoolean(false);
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                String activeProf = stats.getActiveProfession();
                int lvl = stats.getProfessionLevel(activeProf);

                // Fetch specialization branch of MINER
                String branch = stats.getProfessionBranch("MINER");

                // lvl is the level of the active profession, which this check forces to be MINER,
                // so a Miner level of at least 9 is required.
                if ("MINER".equals(activeProf) && lvl >= 9 && "GEOLOGY_MASTER".equals(branch)) {
                    long currentTime = player.m_9236_().m_46467_();
                    long cooldownTime = player.getPersistentData().m_128454_("XRayCooldown");

                    // The cooldown is stored as an absolute m_46467_ value, so the skill fires
                    // once the clock reaches it.
                    if (currentTime >= cooldownTime) {
                        success.set(true);
                        // Grant X-Ray Vision for 6000 ticks (5 minutes)
                        player.getPersistentData().m_128379_("XRayActive", true);
                        // Both deadlines start from the same currentTime, so the cooldown outlasts
                        // the effect. Firing at 1000 keeps the effect until 7000 and blocks reuse
                        // until 13000.
                        player.getPersistentData().m_128356_("XRayActiveTime", currentTime + 6000L);

                        // Set 12000 ticks (10 minutes) cooldown
                        player.getPersistentData().m_128356_("XRayCooldown", currentTime + 12000L);

                        // Persistent data is written on whichever side runs this code. The sound
                        // and particles are emitted only when m_5776_ is false, where the level
                        // can be cast to ServerLevel.
                        if (!player.m_9236_().m_5776_()) {
                            ServerLevel serverLevel = (ServerLevel) player.m_9236_();
                            serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0F, 1.5F);
                            serverLevel.m_8767_(ParticleTypes.f_123747_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 5, 0.2, 0.2, 0.2, 0.05);
                        }
                    } else {
                        // Integer division truncates: at 10000 with the cooldown at 13000, 3000
                        // ticks show 150 s, 39 ticks show 1 s and 19 ticks show 0 s.
                        long remainingTicks = cooldownTime - currentTime;
                        long remainingSeconds = remainingTicks / 20L;
                        player.m_5661_(
                                Component.m_237113_("§c§l[Geology X-Ray] §eSkill on Cooldown! (" + remainingSeconds + "s remaining)"),
                                true
                        );
                    }
                }
            });
            return success.get();
        }
        return false;
    }

    @SubscribeEvent
    public static void onRightClickItemXRay(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack heldItem = event.getItemStack();
        // Only a successful toggle cancels the event; while on cooldown the message appears but
        // the item use goes ahead.
        if (tryToggleXRay(player, heldItem)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlockXRay(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        ItemStack heldItem = event.getItemStack();
        // This gives the same toggle when the click lands on a block, and a success cancels the
        // block's own right-click handling.
        if (tryToggleXRay(player, heldItem)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    // LOW, so MinerEvents.onBlockBreak runs first and the Miner's base passives still apply.
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onBlockBreakGeology(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // Returns early on the m_5776_ side or for a non-ServerPlayer, because the manual break
        // below needs a ServerLevel.
        if (player.m_9236_().m_5776_() || !(player instanceof ServerPlayer serverPlayer)) return;

        BlockPos pos = event.getPos();
        ServerLevel serverLevel = (ServerLevel) player.m_9236_();
        BlockState state = event.getState();
        ItemStack tool = player.m_21205_();

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);

            // Fetch specialization branch of MINER
            String branch = stats.getProfessionBranch("MINER");

            // No minimum level applies here; lvl only decides which tiers below run.
            if (!"MINER".equals(activeProf) || !"GEOLOGY_MASTER".equals(branch)) {
                return;
            }

            Block block = state.m_60734_();
            boolean isOre = state.m_204336_(Tags.Blocks.ORES);
            // Deepslate means exactly these two blocks. A block that is also ore-tagged qualifies
            // for both tier 7 and tier 8.
            boolean isDeepslate = block == Blocks.f_152550_ || block == Blocks.f_152551_;

            // The event is cancelled and the block replaced by hand, so the drops built below take
            // the place of vanilla's. The state captured before removal feeds both the loot and
            // the particle event. Without the right tool the break is left to vanilla, which
            // drops nothing.
            if ((isOre || isDeepslate) && player.m_36298_(state)) {
                // Cancel vanilla destruction drops
                event.setCanceled(true);

                // Break natively server-side; the tool wears and the block's experience drops as
                // in a vanilla break
                serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                // tool is the main-hand stack read before the break, so it wears here before the
                // loot roll below uses it.
                tool.m_41686_(serverLevel, state, pos, player);
                // The XP amount is still read from the event after cancelling, so the amount
                // computed for this break is dropped.
                block.m_49805_(serverLevel, pos, event.getExpToDrop());

                // Compile vanilla loot table with Fortune
                List<ItemStack> drops = new ArrayList<>(Block.m_49874_(state, serverLevel, pos, null, player, tool));

                // --- TIER 7: ALCHEMICAL TRANSMUTATION ---
                RandomSource random = player.m_217043_();
                // This rolls only for the two deepslate blocks at level 7 or more, with a 1%
                // chance per break.
                if (lvl >= 7 && isDeepslate && random.m_188501_() < 0.01F) {
                    ItemStack alchemicalDrop = getRandomAlchemicalMineral(random);
                    if (!alchemicalDrop.m_41619_()) {
                        drops.add(alchemicalDrop);
                        player.m_5661_(
                                Component.m_237113_("§6§l[Geology Master] §aAlchemical Transmutation successful! Found §e" + alchemicalDrop.m_41786_().getString()),
                                true
                        );
                        serverLevel.m_8767_(ParticleTypes.f_123748_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 8, 0.3, 0.3, 0.3, 0.05);
                    }
                }

                // --- TIER 8: PYROCHEMICAL REFINING ---
                if (lvl >= 8 && isOre) {
                    // Replacing by index keeps the order and size of the list. Stacks with no
                    // smelted match stay unchanged, and a tier-7 mineral can be converted too when
                    // the block is both ore and deepslate.
                    for (int i = 0; i < drops.size(); i++) {
                        ItemStack drop = drops.get(i);
                        ItemStack smelted = getSmeltedEquivalent(drop);
                        if (!smelted.m_41619_()) {
                            drops.set(i, smelted);
                        }
                    }
                }

                // Drop yielded loot; from level 6 it goes straight into the inventory
                for (ItemStack drop : drops) {
                    // Empty stacks are skipped. From level 6 the inventory call comes first, and
                    // if it reports false the stack spawns at the player, half a block up.
                    if (!drop.m_41619_()) {
                        if (lvl >= 6) {
                            if (!player.m_150109_().m_36054_(drop)) {
                                ItemEntity itemEntity = new ItemEntity(serverLevel, player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(), drop);
                                serverLevel.m_7967_(itemEntity);
                            }
                        } else {
                            // Below level 6, drops spawn at the block centre, 0.5 in on each axis.
                            ItemEntity itemEntity = new ItemEntity(serverLevel, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, drop);
                            serverLevel.m_7967_(itemEntity);
                        }
                    }
                }

                // Trigger block breaking player particles
                serverLevel.m_46796_(2001, pos, Block.m_49956_(state));
            }
        });
    }

    private static ItemStack getRandomAlchemicalMineral(RandomSource random) {
        // Cases 0 to 7 each give a stack of one or two. Any other roll falls through to the empty
        // stack, which the caller skips.
        int roll = random.m_188503_(8);
        return switch (roll) {
            case 0 -> new ItemStack(Items.f_42413_, 1);
            case 1 -> new ItemStack(Items.f_42416_, 1);
            case 2 -> new ItemStack(Items.f_42417_, 1);
            case 3 -> new ItemStack(Items.f_42451_, 2);
            case 4 -> new ItemStack(Items.f_42534_, 2);
            case 5 -> new ItemStack(Items.f_42415_, 1);
            case 6 -> new ItemStack(Items.f_42616_, 1);
            case 7 -> new ItemStack(Items.f_42419_, 1);
            default -> ItemStack.f_41583_;
        };
    }

    /**
     * Maps three specific items to another item with the same count, so a stack of 3 of an input
     * becomes 3 of its output. Anything else returns the empty stack, which tells the caller to
     * keep the original.
     */
    private static ItemStack getSmeltedEquivalent(ItemStack rawDrop) {
        if (rawDrop.m_150930_(Items.f_151050_)) {
            return new ItemStack(Items.f_42416_, rawDrop.m_41613_());
        } else if (rawDrop.m_150930_(Items.f_151053_)) {
            return new ItemStack(Items.f_42417_, rawDrop.m_41613_());
        } else if (rawDrop.m_150930_(Items.f_151051_)) {
            return new ItemStack(Items.f_151052_, rawDrop.m_41613_());
        }
        return ItemStack.f_41583_;
    }
}
