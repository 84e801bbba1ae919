/*
 * Tests the MINER profession's GEOLOGY_MASTER branch. Each check places a block at pos and breaks
 * it. breakBlock returning true means the break went on as usual; false means the mod took it over
 * and put the drop in the inventory. Further tests check that XP, tool wear and experience still
 * come, that deepslate transmutation is rare, and that the sneak-use skill sets and times its
 * flags in persistent data.
 */
package com.cylavik.core.event;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Host;

import static com.cylavik.core.CylavikCoreTest.stats;
import static com.cylavik.core.event.MinerEventsTest.become;
import static org.junit.jupiter.api.Assertions.*;

class GeologyMasterEventsTest {
    private final Host host = Host.boot(7);
    private final ServerPlayer player = host.join("Geo");
    private final Inventory inventory = player.m_150109_();
    private final BlockPos pos = new BlockPos(3, 40, 3);

    /**
     * The block is placed fresh at pos on every call, so mining can be repeated without moving.
     */
    private boolean mine(net.minecraft.world.level.block.Block block) {
        host.level.m_7731_(pos, block.m_49966_(), 3);
        return host.breakBlock(player, pos);
    }

    private boolean told(String text) {
        // Searches the whole action bar history, so a message stays found once shown.
        return player.standinActionBar().stream().map(Component::getString).anyMatch(s -> s.contains(text));
    }

    @Test
    void oresGoIntoTheInventoryFromLevelSixAndSmeltedFromLevelEight() {
        // The same branch and level under FARMER has no effect: the break is normal and no ore
        // reaches the inventory.
        become(host, player, "FARMER", 8, "GEOLOGY_MASTER");
        assertTrue(mine(Blocks.IRON_ORE));
        assertEquals(0, inventory.standinCount(Items.f_151050_));

        become(host, player, "MINER", 6, "GEOLOGY_MASTER");
        assertFalse(mine(Blocks.IRON_ORE));
        // The mod's break leaves pos with m_60795_ true.
        assertTrue(host.level.m_8055_(pos).m_60795_());
        assertEquals(1, inventory.standinCount(Items.f_151050_));
        assertFalse(mine(Blocks.f_152550_));
        assertEquals(1, inventory.standinCount(Items.f_151035_));

        // At level 8 (6 + 2), these ores give Items.f_42417_ and Items.f_151052_ instead.
        host.command(player, "/cylavik profession addlevel Geo MINER 2");
        mine(Blocks.GOLD_ORE);
        mine(Blocks.COPPER_ORE);
        assertEquals(1, inventory.standinCount(Items.f_42417_));
        assertEquals(1, inventory.standinCount(Items.f_151052_));
    }

    @Test
    void aGeologyMasterStillEarnsMinerXpFromOres() {
        become(host, player, "MINER", 6, "GEOLOGY_MASTER");
        assertFalse(mine(Blocks.IRON_ORE));
        // One iron ore still earns 120 MINER XP.
        assertEquals(120, stats(player).getProfessionXP("MINER"));
        assertEquals(1, inventory.standinCount(Items.f_151050_));
        assertEquals(1, player.m_21205_().m_41773_()); // the pickaxe wears
        assertFalse(mine(Blocks.DIAMOND_ORE));
        // Diamond ore still yields between 3 and 7 experience.
        assertTrue(host.level.standinExperiencePopped >= 3 && host.level.standinExperiencePopped <= 7);
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        assertTrue(mine(Blocks.IRON_ORE)); // bare-handed: left to vanilla, so no ore in the bag
        // The count stays at 1 from the earlier break.
        assertEquals(1, inventory.standinCount(Items.f_151050_));
    }

    @Test
    void deepslateAlchemyRarelyTurnsUpAMineral() {
        become(host, player, "MINER", 7, "GEOLOGY_MASTER");
        int breaks = 0;
        // Up to 2000 breaks, stopping once the message appears; breaks then equals the number of
        // breaks done, including the lucky one.
        for (; breaks < 2000 && !told("Alchemical Transmutation successful!"); breaks++) mine(Blocks.f_152550_);
        // More than 1 rules out a first-break success; under 2000 shows the message came at all.
        assertTrue(breaks > 1 && breaks < 2000);
        // Every break still gives its usual Items.f_151035_, the lucky one included.
        assertEquals(breaks, inventory.standinCount(Items.f_151035_));
        int minerals = 0;
        for (var item : new net.minecraft.world.item.Item[] { Items.f_42413_, Items.f_42416_, Items.f_42417_, Items.f_42451_,
                Items.f_42534_, Items.f_42415_, Items.f_42616_, Items.f_42419_ }) minerals += inventory.standinCount(item);
        assertTrue(minerals == 1 || minerals == 2);
    }

    @Test
    void soundOfPreciousSetsTheXRayFlagsThenCoolsDown() {
        become(host, player, "MINER", 9, "GEOLOGY_MASTER");
        host.level.setGameTime(1000);
        host.sneak(player);
        host.useItem(player);
        CompoundTag data = player.getPersistentData();
        assertTrue(data.m_128471_("XRayActive"));
        // Worked numbers from game time 1000: active until 7000 (6000 ticks) and cooling down
        // until 13000 (12000 ticks).
        assertEquals(7000, data.m_128454_("XRayActiveTime"));
        assertEquals(13000, data.m_128454_("XRayCooldown"));

        host.level.setGameTime(1600);
        assertFalse(host.rightClickBlock(player, pos).isCanceled());
        // At 1600 the click is not cancelled, and 13000 - 1600 = 11400 ticks, which is 570 seconds
        // at 20 ticks per second.
        assertTrue(told("Skill on Cooldown! (570s remaining)"));
        host.level.setGameTime(13000);
        assertTrue(host.rightClickBlock(player, pos).isCanceled());
        // At 13000 the skill fires again, and the cooldown moves to 13000 + 12000.
        assertEquals(25000, data.m_128454_("XRayCooldown"));
    }
}
