/*
 * Implements the Miner profession perks as Forge event handlers. Each handler reads the active
 * profession and its level from the PLAYER_STATS capability, and the Mastery abilities also need
 * the MINER branch to be MASTERY. Player ticks keep a night-vision effect below Y 60 and grant a
 * one-time level 10 badge. A pickaxe break awards ore XP and can trigger Caveman, Double Deposit,
 * vein mining and 3x3 tunneling. A pickaxe right-click on a stone-like block fires a sonar with a
 * cooldown that clears cover around nearby ores. Other handlers cancel two explosion damage types
 * and falls below Y 0, and scale dig speed. State is kept in the player's persistent data keys and
 * in a per-thread flag that stops bonuses from re-entering while a vein sweep runs.
 */
package com.cylavik.core.event;

import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.ModItems;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Every handler is static and works inside getCapability(...).ifPresent, so a player without
 * PLAYER_STATS is left unchanged by all of them.
 */
@Mod.EventBusSubscriber(modid = "cylavik_core")
public class MinerEvents {

    // GUNAKAN ThreadLocal UNTUK MENGHINDARI RECURSION STACK OVERFLOW
    private static final ThreadLocal<Boolean> isVeinMining = ThreadLocal.withInitial(() -> false);

    // ========================================================================
    // 1. PASSIVE NIGHT VISION (LEVEL 1) & BADGE MANAGEMENT
    // ========================================================================
    @SubscribeEvent

    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, and nothing runs when m_5776_ on the player's level is
        // true, so the body runs once per tick.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) return;
        
        Player player = event.player;
        // lvl is the level of whatever profession is active, so it only means the MINER level
        // inside the MINER check below.
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);

            CompoundTag data = player.getPersistentData();
            // CylavikLastProf holds the profession seen on an earlier tick. When it differs, a
            // full stats sync packet is sent and the new name is stored, so the packet goes out
            // once per switch rather than every tick.
            String lastProf = data.m_128461_("CylavikLastProf");
            if (!lastProf.equals(activeProf)) {
                if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
                    com.cylavik.core.network.ModMessages.sendToPlayer(new com.cylavik.core.network.packet.S2CSyncStatsPacket(stats), serverPlayer);
                }
                data.m_128359_("CylavikLastProf", activeProf);
            }

            if ("MINER".equals(activeProf)) {
                // A. NIGHT VISION PASIF MULAI LEVEL 1
                if (lvl >= 1) {
                    // Below Y 60 the effect is kept up. At or above it, the effect is removed, but
                    // only if MinerNightVisionApplied shows this code granted it.
                    if (player.m_20186_() < 60) { // Cek Y-level sebelum nyari buff efek
                        MobEffectInstance activeEffect = player.m_21124_(MobEffects.f_19611_);
                        // The effect is reapplied only when it is absent or m_19557_ is 1200 or
                        // less. A 36000-tick effect is therefore topped up in its last 1200 ticks
                        // instead of being reset every tick. At 20 ticks a second that is 30
                        // minutes, renewed in the final minute.
                        if (activeEffect == null || activeEffect.m_19557_() <= 1200) {
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 36000, 0, false, false, true));
                            // The flag gates both removal branches, so a player who never received
                            // the effect from this code never has it removed here.
                            data.m_128379_("MinerNightVisionApplied", true);
                        }
                    } else if (data.m_128471_("MinerNightVisionApplied")) {
                        player.m_21195_(MobEffects.f_19611_);
                        data.m_128473_("MinerNightVisionApplied");
                    }
                }

                // B. PEMBERIAN BADGE OF MINER PAS LEVEL 10
                if (lvl == 10) {
                    // The badge is granted only at exactly level 10, and once. The
                    // CylavikBadge_Miner flag stops repeats, and an existing badge in the
                    // inventory also blocks the grant; in that case the flag stays unset.
                    boolean hasBadge = holdsBadgeInInventory(player);
                    if (!data.m_128471_("CylavikBadge_Miner") && !hasBadge) {
                        ItemStack badge = new ItemStack(ModItems.BADGE_OF_MINER.get());
                        
                        // When m_36054_ returns false the badge was not placed, so it goes to
                        // m_36176_ instead of being lost.
                        if (!player.m_150109_().m_36054_(badge)) {
                            player.m_36176_(badge, false);
                        }
                        
                        player.m_5661_(Component.m_237113_("§6§l[Miner] §aYou have reached Level 10! You've been awarded the Badge of Miner."), false);
                        data.m_128379_("CylavikBadge_Miner", true);
                    }
                }
            } else {
                // Bersihkan Night Vision jika berganti profesi
                if (data.m_128471_("MinerNightVisionApplied")) {
                    // When the active profession is not MINER, the flag-guarded removal runs on
                    // the next tick after a switch and then clears the flag so it does not repeat.
                    player.m_21195_(MobEffects.f_19611_);
                    data.m_128473_("MinerNightVisionApplied");
                }
            }
        });
    }

    // ========================================================================
    // 2. MULTI-BRANCH SPECIALIZATION MECHANICS (MASTERY BRANCH)
    // ========================================================================
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // Only breaks by a ServerPlayer where m_5776_ is false continue. serverPlayer is needed
        // for XP and vein mining.
        if (player.m_9236_().m_5776_() || !(player instanceof net.minecraft.server.level.ServerPlayer serverPlayer)) return;

        // Pastikan alat yang digunakan adalah Pickaxe
        ItemStack held = player.m_21205_(); 
        // All perks below need a PickaxeItem in the main hand, so ore broken by hand or with
        // another tool earns no profession XP.
        if (!(held.m_41720_() instanceof PickaxeItem)) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);
            // branch is read for MINER specifically, while lvl is for the active profession; the
            // two agree only inside the MINER check below.
            String branch = stats.getProfessionBranch("MINER");

            BlockState state = event.getState();
            BlockPos pos = event.getPos();
            // This cast relies on the server-side check at the top of the method having passed.
            ServerLevel level = (ServerLevel) player.m_9236_();

            if ("MINER".equals(activeProf)) {
                // --- PASIF: XP PROFESI DARI ORE ---
                boolean isOre = checkIsOre(state);

                // XP is added before the Caveman branch returns, so the debris block still yields
                // its 2500 XP at level 10.
                if (isOre) {
                    // Berikan XP Profesi Master
                    int xpAmount = getOreXP(state);
                    if (xpAmount > 0) {
                        stats.addProfessionXP(serverPlayer, "MINER", xpAmount);
                    }
                }

                // --- MASTER LEVEL 10: CAVEMAN (BLOK ANCIENT DEBRIS LANGSUNG DROP NETHERITE SCRAP) ---
                if (lvl == 10 && state.m_60713_(Blocks.f_50722_)) {
                    // Batalkan drop asli blok
                    event.setCanceled(true);
                    // Ganti blok aslinya menjadi udara
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);

                    // Langsung Drop 2x Netherite Scrap bersih dari tanah!
                    net.minecraft.world.level.block.Block.m_49840_(level, pos, 
                        new ItemStack(net.minecraft.world.item.Items.f_42419_, 2));
                    
                    level.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_12651_, 
                        net.minecraft.sounds.SoundSource.BLOCKS, 1f, 1f);
                    player.m_5661_(Component.m_237113_("§5§l[Caveman] §aSuccessfully extracted 2x Netherite Scrap directly!"), true);
                    // Cancelling the event stops the normal break, which is why the block is
                    // replaced and the scrap spawned by hand above. Returning skips Double
                    // Deposit, vein mining and tunneling for this block.
                    return;
                }

                // --- LEVEL 5: DOUBLE DEPOSIT ---
                if (lvl >= 5 && isOre && !isVeinMining.get()) {
                    // Peluang 15% memproc drop ganda pasif di Miner
                    if (player.m_217043_().m_188501_() < 0.15f) {
                        // A 15% roll on the player's random source spawns a second copy of the
                        // computed drops on top of the normal break's drops. It is skipped while
                        // the vein-mining flag is set, because those blocks get their own roll in
                        // triggerVeinMining.
                        List<ItemStack> drops = net.minecraft.world.level.block.Block.m_49874_(state, level, pos, null, player, held);
                        for (ItemStack drop : drops) {
                            net.minecraft.world.level.block.Block.m_49840_(level, pos, drop.m_41777_());
                        }
                        player.m_5661_(Component.m_237113_("§6§l[Double Deposit] §aYou discovered double ore veins!"), true);
                    }
                }

                // --- LEVEL 6: VEIN MINING CAPABILITY ---
                boolean isDemoMaster = "MASTERY".equals(branch);
                // Vein mining needs the MASTERY branch, level 6 or more, an ore, and no sweep
                // already running on this thread. The ThreadLocal check stops a break raised
                // during triggerVeinMining from starting a nested sweep.
                if (isDemoMaster && lvl >= 6 && isOre && !isVeinMining.get()) {
                    triggerVeinMining(level, pos, state, serverPlayer, held);
                }

                // --- LEVEL 7: 3X3 TUNNELING CAPABILITY ---
                if (isDemoMaster && lvl >= 7 && player.m_6144_() && checkIsStoneLike(state)) {
                    // Tunneling needs level 7 or more, the MASTERY branch, m_6144_ true on the
                    // player and a stone-like block. Ore is only tunneled if checkIsStoneLike also
                    // matches it.
                    triggerTunneling(level, pos, player, held);
                }
            }
        });
    }

    // ========================================================================
    // 3. ACTIVE ABILITY LEVEL 8: SEISMIC SONAR PULSE
    // ========================================================================
    // Dipakai saat klik kanan balok menggunakan Pickaxe
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // RightClickBlock is raised once per hand, so skipping the off hand keeps the sonar from
        // firing twice for one click.
        if (event.getHand() == InteractionHand.OFF_HAND) return;
        
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_() || !(player instanceof net.minecraft.server.level.ServerPlayer serverPlayer)) return;

        ItemStack held = player.m_21205_();
        if (!(held.m_41720_() instanceof PickaxeItem)) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);
            String branch = stats.getProfessionBranch("MINER");

            boolean isDemoMaster = "MASTERY".equals(branch);

            if ("MINER".equals(activeProf) && isDemoMaster && lvl >= 8) {
                // A click on a block that is not stone-like falls through to normal interaction,
                // with no cooldown message and no timestamp change.
                BlockState state = serverLevel(player).m_8055_(event.getPos());
                if (checkIsStoneLike(state)) {
                    CompoundTag tag = player.getPersistentData();
                    long lastUse = tag.m_128454_("SeismicSonarTime");
                    long currentTime = player.m_9236_().m_46467_();

                    // The cooldown is 300 ticks (15 s). With no stored time the sonar was never
                    // used, so the first use goes through.
                    if (!tag.m_128441_("SeismicSonarTime") || currentTime - lastUse >= 300) {
                        event.setCanceled(true); // Cegah interaksi biasa dengan blok
                        triggerSeismicSonar(serverLevel(player), event.getPos(), serverPlayer);
                        // The timestamp is written after the sonar runs, using the same
                        // currentTime the cooldown check used.
                        tag.m_128356_("SeismicSonarTime", currentTime);
                    } else {
                        // Remaining time is truncated to whole seconds. With 130 ticks elapsed,
                        // (300 - 130) / 20 = 8. The last 19 ticks of the cooldown show 0s.
                        long remainSec = (300 - (currentTime - lastUse)) / 20;
                        player.m_5661_(Component.m_237113_("§cSeismic Sonar is on cooldown! (" + remainSec + "s remaining)"), true);
                    }
                }
            }
        });
    }

    // ========================================================================
    // 4. LEVEL 9: BLAST BOON (IMUNITAS TERHADAP LEDAKAN)
    // ========================================================================
    @SubscribeEvent
    public static void onExplosionDamage(LivingHurtEvent event) {
        if (event.getEntity() instanceof Player player) {
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                String activeProf = stats.getActiveProfession();
                int lvl = stats.getProfessionLevel(activeProf);
                String branch = stats.getProfessionBranch("MINER");

                boolean isDemoMaster = "MASTERY".equals(branch);

                if ("MINER".equals(activeProf) && isDemoMaster && lvl >= 9) {
                    // Only these two DamageTypes are cancelled; all other damage passes. Unlike
                    // most handlers here, this one has no side check.
                    if (event.getSource().m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268565_)
                            || event.getSource().m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268448_)) {
                        event.setCanceled(true); // Tubuh imun terhadap ledakan bahan peledak
                    }
                }
            });
        }
    }

    // ========================================================================
    // 5. LEVEL 10: BEDROCK WALKER (TANPA FALL DAMAGE DI BAWAH Y 0)
    // ========================================================================
    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) return;

            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                String activeProf = stats.getActiveProfession();
                int lvl = stats.getProfessionLevel(activeProf);

                // Bedrock Walker checks only the active level, at exactly 10, and not the MASTERY
                // branch.
                if ("MINER".equals(activeProf) && lvl == 10) {
                    // The Y test uses the player's position when the fall event arrives, so a
                    // landing at Y 0 or above still takes damage.
                    if (player.m_20186_() < 0) {
                        event.setCanceled(true); // Batalkan fall damage di bawah Y 0
                    }
                }
            });
        }
    }

    // ========================================================================
    // PASSIVE LEVEL SCALING: +20% Base Digging Speed per level
    // ========================================================================
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        ItemStack held = player.m_21205_();
        // This handler has no side check, so the same multiplier is computed wherever BreakSpeed
        // is raised.
        if (!(held.m_41720_() instanceof PickaxeItem)) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            
            if ("MINER".equals(activeProf)) {
                int lvl = stats.getProfessionLevel("MINER");
                // Speed bonus scaling (+20% speed per level / 3x speed di level 10)
                float multiplier = 1.0f + (lvl * 0.20f);
                // Speed scales linearly from getOriginalSpeed. Level 0 keeps 1.0x, level 5 gives
                // 1.0 + 5 × 0.20 = 2.0x, and level 10 gives 3.0x. Basing it on the original speed
                // overwrites, rather than compounds, any new speed set earlier.
                event.setNewSpeed(event.getOriginalSpeed() * multiplier);
            }
        });
    }

    // ========================================================================
    // ENGINE MESIN: VEIN MINING (BFS STRUCTURE WITH ITERATION LIMIT)
    // ========================================================================
    private static void triggerVeinMining(ServerLevel level, BlockPos startPos, BlockState targetState, ServerPlayer player, ItemStack tool) {
        // The flag is set before any block is broken so Double Deposit and vein mining in
        // onBlockBreak see it for the whole sweep.
        isVeinMining.set(true); // Kunci mesin agar pemecahan sekunder tidak men-trigger bonus lagi
        try {
            // This is a breadth-first search from the broken block. visited is filled when a
            // position is queued, so no position is queued twice, and only positions holding the
            // target block are queued.
            Queue<BlockPos> queue = new LinkedList<>();
            Set<BlockPos> visited = new HashSet<>();
            queue.add(startPos);
            visited.add(startPos);
            int brokenCount = 0;

            // Only extra blocks are counted, so up to 16 are broken besides the original. Matches
            // still in the queue when the cap is reached are left standing.
            while (!queue.isEmpty() && brokenCount < 16) { // Max 16 blok per eksekusi
                BlockPos current = queue.poll();
                
                // Lewati startPos karena event vanilla sudah memecahkannya
                if (!current.equals(startPos)) {
                    // startPos is not broken here because the event's own break handles it, but it
                    // is still expanded below to seed the search.
                    BlockState currentState = level.m_8055_(current);
                    // The block is checked again when polled because it may have changed since it
                    // was queued.
                    if (currentState.m_60713_(targetState.m_60734_())) {
                        level.m_46961_(current, false);
                        // currentState was read before m_46961_, so drops are computed from the
                        // ore and not from what replaced it.
                        List<ItemStack> drops = net.minecraft.world.level.block.Block.m_49874_(currentState, level, current, null, player, tool);
                        
                        // Random double deposit bonus untuk blok sekunder rambat
                        for (ItemStack drop : drops) {
                            ItemStack modified = drop.m_41777_();
                            // The 15% roll is made per drop stack, so one stack can double while
                            // another does not; a stack of 3 becomes 6.
                            if (player.m_217043_().m_188501_() < 0.15f) {
                                modified.m_41764_(modified.m_41613_() * 2);
                            }
                            net.minecraft.world.level.block.Block.m_49840_(level, current, modified);
                        }
                        brokenCount++;
                    }
                }

                // Direction.values() gives the six face directions, so only face-adjacent matches
                // join the vein. Diagonal ore is reached only through a shared matching neighbour.
                for (Direction dir : Direction.values()) {
                    BlockPos neighbor = current.m_121945_(dir);
                    if (!visited.contains(neighbor) && level.m_8055_(neighbor).m_60713_(targetState.m_60734_())) {
                        visited.add(neighbor);
                        queue.add(neighbor);
                    }
                }
            }
        } finally {
            // The flag is cleared in finally so an exception during the sweep cannot leave the
            // bonuses disabled on this thread.
            isVeinMining.set(false); // Buka kunci mesin
        }
    }

    // ========================================================================
    // ENGINE MESIN: 3X3 DIRECTIONAL TUNNELING
    // ========================================================================
    private static void triggerTunneling(ServerLevel level, BlockPos startPos, Player player, ItemStack tool) {
        // The facing from m_6350_ decides which axis collapses to 0, leaving a 3x3 plane across
        // that axis.
        Direction dir = player.m_6350_();
        
        int startX = -1, endX = 1;
        int startY = -1, endY = 1;
        int startZ = -1, endZ = 1;

        // Sesuaikan rentang kubus 3x3 berdasarkan arah hadap pemain
        if (dir == Direction.NORTH || dir == Direction.SOUTH) {
            // Facing north or south fixes dz at 0, so the nine blocks span X and Y. For example,
            // startPos (10, 64, 5) covers X 9..11 and Y 63..65 at Z 5.
            startZ = 0; endZ = 0;
        } else if (dir == Direction.EAST || dir == Direction.WEST) {
            // Facing east or west fixes dx, so the plane spans Z and Y.
            startX = 0; endX = 0;
        } else {
            // Any other facing fixes dy, giving a flat 3x3 in X and Z.
            startY = 0; endY = 0;
        }

        // Offset (0,0,0) is startPos itself. Blocks in the plane that are not stone-like are left
        // in place.
        for (int dx = startX; dx <= endX; dx++) {
            for (int dy = startY; dy <= endY; dy++) {
                for (int dz = startZ; dz <= endZ; dz++) {
                    BlockPos offsetPos = startPos.m_7918_(dx, dy, dz);
                    BlockState offsetState = level.m_8055_(offsetPos);
                    if (checkIsStoneLike(offsetState)) {
                        level.m_46961_(offsetPos, true); // Break with particle & drop
                    }
                }
            }
        }

        // One sound plays at the centre, however many of the nine blocks were broken.
        level.m_5594_(null, startPos, net.minecraft.sounds.SoundEvents.f_12601_, 
            net.minecraft.sounds.SoundSource.BLOCKS, 0.5f, 1.2f);
    }

    // ========================================================================
    // ENGINE MESIN: SEISMIC SONAR (RADIUS 10 SEARCH + COVER BLOCK REMOVAL)
    // ========================================================================
    private static void triggerSeismicSonar(ServerLevel level, BlockPos center, ServerPlayer player) {
        int radius = 10;
        // The search is a sphere of radius 10 clipped to 6 blocks above and below. Comparing
        // against radius squared avoids a square root.
        int radiusSqr = radius * radius;
        int oresFound = 0;
        
        // Sets are used so a cover block touching several ores is broken once and each ore is
        // counted once.
        Set<BlockPos> stoneToDestroy = new HashSet<>();
        Set<BlockPos> oresToHighlight = new HashSet<>();

        // CARI BALOK-BALOK DALAM RADIUS 10 BLOK (KEMAMPUAN SEISMIK)
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -6; dy <= 6; dy++) { // Tetap sekitar +/- 6 level Y
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos targetPos = center.m_7918_(dx, dy, dz);
                    // Offset (10, 0, 0) gives 100 and is kept, while (6, 6, 6) gives 108 and is
                    // skipped. (0, 8, 0) would pass at 64 but is never visited because of the dy
                    // limit.
                    if (targetPos.m_123331_(center) <= radiusSqr) {
                        BlockState state = level.m_8055_(targetPos);
                        if (checkIsOre(state)) {
                            oresToHighlight.add(targetPos);
                            // Lacak balok penutup di sekeliling ore!
                            for (Direction dir : Direction.values()) {
                                BlockPos neighborPos = targetPos.m_121945_(dir);
                                BlockState neighborState = level.m_8055_(neighborPos);
                                // Neighbours are taken from any ore inside the sphere, so cover
                                // blocks can lie just outside it.
                                if (isCoverBlock(level, neighborPos, neighborState)) {
                                    stoneToDestroy.add(neighborPos);
                                }
                            }
                        }
                    }
                }
            }
        }

        // 1. AUTO-BREAK BATU/DIRT PENUTUP OTOMATIS
        for (BlockPos stonePos : stoneToDestroy) {
            // Cover is broken only after the scan is finished, so the scan never sees its own
            // removals. The player is passed to each break.
            level.m_46953_(stonePos, true, player);
        }

        // 2. MUNCULKAN PARTIKEL DI POSISI ORE (HIGHLIGHT EFFECT)
        for (BlockPos orePos : oresToHighlight) {
            // Adding 0.5 to each coordinate places the particles at the centre of the ore block.
            level.m_8767_(net.minecraft.core.particles.ParticleTypes.f_175827_, 
                orePos.m_123341_() + 0.5, orePos.m_123342_() + 0.5, orePos.m_123343_() + 0.5,
                5, 0.3, 0.3, 0.3, 0.05);
            // oresFound ends equal to the number of distinct ore positions, and it picks the
            // message and sounds below.
            oresFound++;
        }

        // Umpan Balik Player
        if (oresFound > 0) {
            player.m_5661_(Component.m_237113_("§6§l[Seismic Sonar] §aSonar waves exposed " + oresFound + " ore blocks in range!"), true);
            level.m_5594_(null, center, net.minecraft.sounds.SoundEvents.f_11767_, 
                net.minecraft.sounds.SoundSource.PLAYERS, 1f, 1.2f);
            level.m_5594_(null, center, net.minecraft.sounds.SoundEvents.f_144243_, 
                net.minecraft.sounds.SoundSource.PLAYERS, 1f, 1f);
        } else {
            player.m_5661_(Component.m_237113_("§c[Seismic Sonar] No ores detected in this radius."), true);
            level.m_5594_(null, center, net.minecraft.sounds.SoundEvents.f_11824_, 
                net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 0.8f);
        }
    }

    // HELPER ENGINE METHODS

    private static int getOreXP(BlockState state) {
        net.minecraft.world.level.block.Block block = state.m_60734_();
        // Names are matched in upper case and tested from most to least valuable. A name such as
        // DEEPSLATE_DIAMOND_ORE matches the DIAMOND_ORE test and gets 500.
        String nameStr = block.toString().toUpperCase();

        // Ancient Debris mendapatkan XP sangat besar
        if (state.m_60713_(Blocks.f_50722_)) return 2500;

        // Ore Mewah Dunia Atas / Nether biasa
        if (nameStr.contains("DIAMOND_ORE") || nameStr.contains("EMERALD_ORE") || nameStr.contains("GOLD_ORE")) return 500;
        // A name that contains no higher-tier substring falls through to these tiers in order.
        if (nameStr.contains("IRON_ORE") || nameStr.contains("LAPIS_ORE") || nameStr.contains("REDSTONE_ORE")) return 120;
        if (nameStr.contains("COAL_ORE") || nameStr.contains("COPPER_ORE")) return 50;

        // Cek nama ore block lain atau kustom ore
        if (checkIsOre(state)) return 100; 

        // Only blocks that checkIsOre rejects reach this line. onBlockBreak calls this only for
        // ores, so there every result is at least 50.
        return 0; // Blok biasa tidak memberikan XP Profesi
    }

    private static boolean checkIsOre(BlockState state) {
        // The match is case-sensitive: lowercase "ore" is searched in both the m_7705_ string and
        // toString. The debris block is added explicitly because neither string needs to contain
        // it.
        String name = state.m_60734_().m_7705_();
        return name.contains("ore") || 
               state.m_60734_().toString().contains("ore") ||
               // PENTING: Jangan abaikan Ancient Debris karena bukan nama 'ore'
               state.m_60713_(Blocks.f_50722_);
    }

    private static boolean isCoverBlock(ServerLevel level, BlockPos pos, BlockState state) {
        // Abaikan udara dan semua blok yang memiliki fluida (Air atau Lava)
        if (state.m_60795_() || !state.m_60819_().m_76178_()) return false;

        // Abaikan blok tak bisa dihancurkan (bedrock) dan ore
        if (state.m_60800_(level, pos) < 0) return false;
        // Ores are excluded so the sonar clears what surrounds an ore and never the ore it
        // reveals. Air, fluid-holding states and blocks where m_60800_ is negative are rejected
        // above.
        if (checkIsOre(state)) return false;

        // Semua blok solid non-ore sisanya adalah penutup!
        return true;
    }

    private static boolean checkIsStoneLike(BlockState state) {
        // A block counts as stone-like if it has either tag, if its m_7705_ string contains one of
        // the listed substrings, or if it is one of the two named blocks. This test gates both
        // tunneling and the sonar click.
        String name = state.m_60734_().m_7705_();
        return state.m_204336_(BlockTags.f_13061_) || 
               state.m_204336_(BlockTags.f_13062_) ||
               name.contains("stone") || name.contains("deepslate") || 
               name.contains("netherrack") || name.contains("sand") || 
               name.contains("dirt") || name.contains("gravel") ||
               state.m_60713_(Blocks.f_50062_) || state.m_60713_(Blocks.f_50394_);
    }

    private static ServerLevel serverLevel(Player player) {
        // Callers must first confirm a ServerPlayer whose level has m_5776_ false;
        // onRightClickBlock does this before calling.
        return (ServerLevel) player.m_9236_();
    }

    private static boolean holdsBadgeInInventory(Player player) {
        // The open container's slots are searched first, then the stack from m_142621_, then every
        // index of m_150109_. A badge in any of these blocks another grant.
        if (player.f_36096_ != null) {
            for (Slot slot : player.f_36096_.f_38839_) {
                ItemStack stack = slot.m_7993_();
                // m_150930_ untuk cek item spesifik
                if (!stack.m_41619_() && stack.m_150930_(ModItems.BADGE_OF_MINER.get())) {
                    return true;
                }
            }
            ItemStack carried = player.f_36096_.m_142621_();
            if (!carried.m_41619_() && carried.m_150930_(ModItems.BADGE_OF_MINER.get())) {
                return true;
            }
        }
        // This scan runs whether or not f_36096_ was null, and covers indices up to m_6643_.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack invStack = player.m_150109_().m_8020_(i);
            if (!invStack.m_41619_() && invStack.m_150930_(ModItems.BADGE_OF_MINER.get())) {
                return true;
            }
        }
        // The result is false only when none of the three sources holds a matching non-empty
        // stack.
        return false;
    }
}
