/*
 * Tests farmer profession effects. Each test sets the farmer level and branch, places blocks at
 * fixed positions and acts through Host. The cases are trampling, fruit from leaves, moist tilling
 * at level ten, the MasterTiller hoe doubling harvests, and the MASTERY branch's bonemeal,
 * right-click harvest, sneak-use extraction and golden crops. Drops are counted by summing item
 * entities in the level, and XP by reading FARMER profession XP. Random drops are checked over
 * repeated breaks, and only their bounds are asserted.
 */
package com.cylavik.core.event;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Host;

import java.util.List;

import static com.cylavik.core.CylavikCoreTest.become;
import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class FarmerEventsTest {
    private final Host host = Host.boot(21);
    private final ServerPlayer player = host.join("Tiller");
    private final BlockPos pos = new BlockPos(2, 64, 2);
    /**
     * A single hoe stack is shared within each test. After host.craft, the main-hand stack carries
     * the MasterTiller tag.
     */
    private final ItemStack hoe = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("iron_hoe")));

    /**
     * After the player becomes a farmer, the main hand is emptied so each test starts with no
     * tool.
     */
    private void farmerAt(int level, String branch) {
        become(host, player, "FARMER", level);
        stats(player).setProfessionBranch("FARMER", branch);
        hold(ItemStack.f_41583_);
    }

    private void hold(ItemStack stack) { player.m_21008_(InteractionHand.MAIN_HAND, stack); }

    /**
     * Sums the stack counts of every item entity of the given item now in the level, so drops from
     * earlier steps of the same test are included.
     */
    private int dropped(Item item) {
        return host.level.standinEntities().stream().filter(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(item))
                .mapToInt(e -> ((ItemEntity) e).m_32055_().m_41613_()).sum();
    }

    @Test
    void softTouchKeepsFarmlandAndBountifulHoeShakesFruitFromLeaves() {
        host.level.m_7731_(pos, Blocks.f_50093_.m_49966_(), 3);
        // Before the player is a farmer, trampling succeeds. As a level-5 farmer, trampling the
        // re-placed block must fail.
        assertTrue(host.trampleFarmland(player, pos, 2));
        farmerAt(5, "NONE");
        host.level.m_7731_(pos, Blocks.f_50093_.m_49966_(), 3);
        assertFalse(host.trampleFarmland(player, pos, 2));
        hold(hoe);
        // The leaves are placed again before each of the ten breaks. The fruit of both kinds must
        // then total between 1 and 10.
        for (int i = 0; i < 10; i++) {
            host.level.m_7731_(pos, Blocks.OAK_LEAVES.m_49966_(), 3);
            assertTrue(host.breakBlock(player, pos));
        }
        int fruit = dropped(Items.f_42410_) + dropped(Items.f_42780_);
        assertTrue(fruit > 0 && fruit <= 10, "fruit " + fruit);
    }

    @Test
    void longRainTillsMoistFarmlandThatStaysWet() {
        farmerAt(10, "NONE");
        hold(hoe);
        host.tick();
        // A single tick at level 10 sets CylavikBadge_Farmer in the player's persistent data.
        assertTrue(player.getPersistentData().m_128471_("CylavikBadge_Farmer"));
        host.level.m_7731_(pos, Blocks.DIRT.m_49966_(), 3);
        host.till(player, pos);
        // Tilling dirt with the badge gives farmland whose f_53243_ value is already 7.
        assertEquals(7, host.level.m_8055_(pos).m_61143_(FarmBlock.f_53243_));
        host.level.m_7731_(pos.m_7918_(1, 0, 0), Blocks.STONE.m_49966_(), 3);
        host.till(player, pos.m_7918_(1, 0, 0)); // stone is no soil
        assertTrue(host.level.m_8055_(pos.m_7918_(1, 0, 0)).m_60713_(Blocks.STONE));
        // Farmland reset to 0 must be back at 7 after 100 ticks.
        host.level.m_7731_(pos, Blocks.f_50093_.m_49966_().m_61124_(FarmBlock.f_53243_, 0), 3);
        for (int i = 0; i < 100; i++) host.tick();
        assertEquals(7, host.level.m_8055_(pos).m_61143_(FarmBlock.f_53243_));
    }

    @Test
    void aMasterTillerHoeDoublesHarvestsThatGiveCropXp() {
        farmerAt(5, "NONE");
        host.craft(player, hoe);
        // The crafted hoe's MasterTiller value equals the farmer level, 5, and crafting it gave
        // 150 XP.
        assertEquals(5, player.m_21205_().m_41783_().m_128451_("MasterTiller"));
        assertEquals(150, stats(player).getProfessionXP("FARMER"));
        host.level.m_7731_(pos, Blocks.f_50092_.m_49966_().m_61124_(CropBlock.f_52244_, 7), 3);
        // The break reports false, yet the crop is gone, both drops come in twos, and 80 XP is
        // added (150 to 230).
        assertFalse(host.breakBlock(player, pos));
        assertTrue(host.level.m_8055_(pos).m_60795_());
        assertEquals(2, dropped(Items.f_42405_));
        assertEquals(2, dropped(Items.f_42404_));
        assertEquals(230, stats(player).getProfessionXP("FARMER"));
    }

    @Test
    void masteryGrowsExtractsScythesAndReapsGoldenCrops() {
        farmerAt(9, "MASTERY");
        hold(new ItemStack(Items.f_42499_, 2));
        host.level.m_7731_(pos, Blocks.f_50092_.m_49966_(), 3);
        host.bonemeal(player, pos);
        // One bonemeal use jumps the crop straight to age 7 and uses one of the two held.
        assertEquals(7, host.level.m_8055_(pos).m_61143_(CropBlock.f_52244_));
        assertEquals(1, player.m_21205_().m_41613_());

        hold(hoe);
        BlockPos other = new BlockPos(3, 64, 2);
        // An anonymous CropBlock with a single fixed drop is placed at age 7. Right-clicking it is
        // cancelled, but its age stays 7.
        host.level.m_7731_(other, new CropBlock("wheat_seeds", "wheat") {
            @Override public List<ItemStack> getDrops(BlockState state) { return List.of(new ItemStack(Items.f_42405_)); }
        }.m_52289_(7), 3);
        assertTrue(host.rightClickBlock(player, other).isCanceled());
        assertEquals(7, host.level.m_8055_(other).m_61143_(CropBlock.f_52244_));

        hold(new ItemStack(Items.f_42405_, 2));
        host.sneak(player);
        host.useItem(player);
        assertEquals(1, player.m_21205_().m_41613_());
        // A sneak-use with two of f_42405_ held uses one and leaves four f_42404_ in the
        // inventory.
        assertEquals(4, player.m_150109_().standinCount(Items.f_42404_));

        hold(hoe);
        host.rightClickBlock(player, pos);
        // Right-clicking the grown crop with the hoe resets it to age 0. It takes one f_42404_
        // from the inventory (4 to 3) and drops one f_42405_.
        assertEquals(0, host.level.m_8055_(pos).m_61143_(CropBlock.f_52244_));
        assertEquals(3, player.m_150109_().standinCount(Items.f_42404_));
        assertEquals(1, dropped(Items.f_42405_));

        hold(ItemStack.f_41583_);
        // Crafting with an empty hand makes the new hoe the held tool for the golden crop breaks.
        host.craft(player, hoe);
        int xp = stats(player).getProfessionXP("FARMER");
        for (int i = 0; i < 40; i++) {
            host.level.m_7731_(pos, Blocks.f_50249_.m_49966_().m_61124_(CropBlock.f_52244_, 7), 3);
            host.breakBlock(player, pos);
        }
        int golden = dropped(Items.f_42677_);
        assertTrue(golden > 0);
        // Forty breaks drop 160 items, golden ones included, which is four per break.
        assertEquals(160, dropped(Items.f_42619_) + golden);
        // Each break adds 120 XP (4800 over 40), and each golden drop adds 500 more.
        assertEquals(xp + 4800 + 500 * golden, stats(player).getProfessionXP("FARMER"));
    }
}
