/*
 * Checks the miner profession on a Host booted with seed 6: break speed, ore XP, a depth-bound
 * effect, doubled ore drops, level-10 perks and badge, and the branch abilities for vein mining,
 * tunnelling and sonar. The become helper sets profession, level and MINER branch and hands over a
 * pickaxe; place writes blocks, and dropped and told read item entities and action-bar text back.
 * Each test builds the blocks it needs, breaks or right-clicks them through the host, then
 * inspects the world, drops, XP and messages.
 */
package com.cylavik.core.event;

import com.cylavik.core.init.ModItems;
import com.cylavik.core.CylavikCoreTest;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Host;

import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class MinerEventsTest {
    private final Host host = Host.boot(6);
    private final ServerPlayer player = host.join("Digger");

    /** The player becomes a profession at a level (and branch of MINER) and holds a pickaxe. */
    static void become(Host host, ServerPlayer player, String profession, int level, String branch) {
        CylavikCoreTest.become(host, player, profession, level);
        stats(player).setProfessionBranch("MINER", branch);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42432_));
    }

    /**
     * Always writes with flag 3 and returns the position, so a block can be placed and broken in
     * one expression.
     */
    private BlockPos place(Block block, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        host.level.m_7731_(pos, block.m_49966_(), 3);
        return pos;
    }

    private int dropped(Item item) {
        return host.level.standinEntities().stream().filter(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(item))
                .mapToInt(e -> ((ItemEntity) e).m_32055_().m_41613_()).sum();
    }

    /**
     * Looks at the action bar only, unlike the lumberjack test's helper, which also searches chat.
     */
    private boolean told(String text) {
        return player.standinActionBar().stream().map(Component::getString).anyMatch(s -> s.contains(text));
    }

    @Test
    void catsEyeSpeedAndOreXpAreTheMinersAlone() {
        // A farmer with the MASTERY miner branch is the control: neither the speed, the XP nor the
        // depth effect should apply, even at y 30.
        become(host, player, "FARMER", 5, "MASTERY");
        BlockPos ore = place(Blocks.IRON_ORE, 3, 64, 3);
        assertEquals(1.0F, host.breakSpeed(player, ore, 1.0F));
        host.breakBlock(player, ore);
        player.m_6027_(0.5, 30, 0.5);
        host.tick();
        assertEquals(0, stats(player).getProfessionXP("MINER"));
        assertNull(player.m_21124_(MobEffects.f_19611_));

        // As a level-5 miner the speed doubles; the ore must be placed again because the first
        // break removed it.
        become(host, player, "MINER", 5, "NONE");
        assertEquals(2.0F, host.breakSpeed(player, ore, 1.0F), 1e-5);
        host.breakBlock(player, place(Blocks.IRON_ORE, 3, 64, 3));
        assertEquals(120, stats(player).getProfessionXP("MINER"));
        // The player is still at y 30 from before, deep enough for the effect; moving back to y 64
        // must remove it on the next tick.
        host.tick();
        assertNotNull(player.m_21124_(MobEffects.f_19611_));
        player.m_6027_(0.5, 64, 0.5);
        host.tick();
        assertNull(player.m_21124_(MobEffects.f_19611_));
    }

    @Test
    void doubleDepositSometimesDropsTheOreTwice() {
        become(host, player, "MINER", 5, "NONE");
        int breaks = 0;
        // Breaks fresh ore until the double-deposit message appears; breaks then counts every
        // break including the lucky one, so drops are one per break plus one extra.
        for (; breaks < 100 && !told("[Double Deposit]"); breaks++) host.breakBlock(player, place(Blocks.IRON_ORE, 3, 64, 3));
        // Above 1 and below 100 shows that with this seed the message is neither instant nor
        // missing.
        assertTrue(breaks > 1 && breaks < 100);
        assertEquals(breaks + 1, dropped(Items.f_151050_));
    }

    @Test
    void cavemanGetsScrapFromDebrisNoFallDamageDeepDownAndTheBadgeOnce() {
        become(host, player, "MINER", 10, "NONE");
        BlockPos debris = place(Blocks.f_50722_, 3, 64, 3);
        assertFalse(host.breakBlock(player, debris));
        assertTrue(host.level.m_8055_(debris).m_60795_());
        assertEquals(2, dropped(Items.f_42419_));
        assertEquals(0, dropped(Items.f_42792_));

        // Below y 0 a 10-block fall does no harm while the same fall at y 64 costs 7, so the
        // protection depends on depth rather than on the fall.
        player.m_6027_(0.5, -10, 0.5);
        host.fall(player, 10);
        assertEquals(player.m_21233_(), player.m_21223_());
        player.m_6027_(0.5, 64, 0.5);
        host.fall(player, 10);
        assertEquals(player.m_21233_() - 7, player.m_21223_());

        host.tick();
        assertEquals(1, player.m_150109_().standinCount(ModItems.BADGE_OF_MINER.get()));
        // Emptying every slot lets the next tick show the badge is not handed out again.
        player.m_150109_().f_35974_.replaceAll(stack -> ItemStack.f_41583_); // dropped or stored away
        host.tick();
        assertEquals(0, player.m_150109_().standinCount(ModItems.BADGE_OF_MINER.get()));
    }

    @Test
    void demolitionVeinMinesSixteenMoreOresAndTunnelsThreeByThreeWhenSneaking() {
        become(host, player, "MINER", 7, "MASTERY");
        // Twenty ores in a row: the broken one plus sixteen more go, leaving three, and each of
        // the seventeen drops one or two, hence 17 to 34.
        for (int x = 0; x < 20; x++) place(Blocks.IRON_ORE, x, 40, 0);
        host.breakBlock(player, new BlockPos(0, 40, 0));
        int left = 0;
        for (int x = 0; x < 20; x++) if (host.level.m_8055_(new BlockPos(x, 40, 0)).m_60713_(Blocks.IRON_ORE)) left++;
        assertEquals(3, left);
        assertTrue(dropped(Items.f_151050_) >= 17 && dropped(Items.f_151050_) <= 34);

        // A 3×3 face of stone two deep in z, so a one-deep tunnel can be told from a deeper one.
        for (int x = -1; x <= 1; x++) for (int y = 19; y <= 21; y++) for (int z = 0; z <= 1; z++) place(Blocks.STONE, x, y, z);
        player.m_146922_(180); // facing north
        // Without sneaking, breaking a corner leaves its neighbours standing.
        host.breakBlock(player, new BlockPos(1, 21, 0));
        assertTrue(host.level.m_8055_(new BlockPos(0, 21, 0)).m_60713_(Blocks.STONE));
        host.sneak(player);
        // Sneaking and breaking the centre clears the whole z 0 face while z 1 stays, so the
        // tunnel is three by three and one block deep.
        host.breakBlock(player, new BlockPos(0, 20, 0));
        for (int x = -1; x <= 1; x++) for (int y = 19; y <= 21; y++) {
            assertTrue(host.level.m_8055_(new BlockPos(x, y, 0)).m_60795_());
            assertTrue(host.level.m_8055_(new BlockPos(x, y, 1)).m_60713_(Blocks.STONE));
        }
    }

    @Test
    void seismicSonarUncoversOresWithACooldownAndBlastsDoNoHarm() {
        become(host, player, "MINER", 9, "MASTERY");
        // A fixed game time makes the cooldown exact: the empty scan at tick 100 still starts a
        // 15-second cooldown, 300 ticks at 20 per second, so a scan at tick 400 is allowed again.
        host.level.setGameTime(100);
        BlockPos stone = place(Blocks.STONE, 0, 40, 0);
        host.rightClickBlock(player, stone);
        assertTrue(told("No ores detected in this radius."));

        // The ore sits next to stone at x 5; a successful scan is expected to clear that neighbour
        // and leave the ore itself.
        BlockPos ore = place(Blocks.DIAMOND_ORE, 4, 40, 0);
        place(Blocks.STONE, 5, 40, 0);
        host.rightClickBlock(player, stone);
        assertTrue(told("Seismic Sonar is on cooldown! (15s remaining)"));
        host.level.setGameTime(400);
        assertTrue(host.rightClickBlock(player, stone).isCanceled());
        assertTrue(told("Sonar waves exposed 1 ore blocks in range!"));
        assertTrue(host.level.m_8055_(ore.m_7918_(1, 0, 0)).m_60795_());
        assertTrue(host.level.m_8055_(ore).m_60713_(Blocks.DIAMOND_ORE));

        // Two 5-point hits of the damage types used here, one naming no entities and one crediting
        // the player, must both leave health full.
        host.hurt(player, host.level.m_269111_().standinSource(DamageTypes.f_268565_, null, null), 5);
        host.hurt(player, host.level.m_269111_().standinSource(DamageTypes.f_268448_, null, player), 5); // TNT they lit
        assertEquals(player.m_21233_(), player.m_21223_());
    }
}
