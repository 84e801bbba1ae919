/*
 * Checks that an item stack carrying an integer "FertilizerTier" tag, right-clicked on a crop,
 * raises the crop's stage by an amount tied to the tier and uses up one item. The same item
 * without the tag changes nothing. The ageAfterUsing helper resets the block at pos to
 * CropBlock.f_52244_ = 1 on every call. That way each use within a test starts from the same
 * stage, and the stack in the main hand is replaced each time.
 */
package com.cylavik.core.event;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.Test;
import standin.Host;

import static org.junit.jupiter.api.Assertions.assertEquals;

class FarmerFertilizerEventsTest {
    private final Host host = Host.boot(1);
    private final ServerPlayer player = host.join("Farmer");
    private final BlockPos pos = new BlockPos(2, 64, 2);

    /**
     * Returns the CropBlock.f_52244_ value read back from the level after the click, starting from
     * 1. Tier 2 ends at 5 and tier 4 at 7 below, so the lift grows with the tier.
     */
    private int ageAfterUsing(ItemStack stack) {
        host.level.m_7731_(pos, Blocks.f_50092_.m_49966_().m_61124_(CropBlock.f_52244_, 1), 3);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        host.rightClickBlock(player, pos);
        return host.level.m_8055_(pos).m_61143_(CropBlock.f_52244_);
    }

    @Test
    void tieredFertilizerGrowsTheCropAndIsUsedUp() {
        ItemStack fertilizer = new ItemStack(Items.f_42499_, 3);
        fertilizer.m_41784_().m_128405_("FertilizerTier", 2);
        assertEquals(5, ageAfterUsing(fertilizer));
        // Read from the hand, not from the local stack: one use takes 3 down to 2.
        assertEquals(2, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());

        ItemStack master = new ItemStack(Items.f_42499_, 1);
        master.m_41784_().m_128405_("FertilizerTier", 4);
        assertEquals(7, ageAfterUsing(master));
    }

    @Test
    void fertilizerGrowsBeetrootsByTheirOwnStages() {
        // Beetroots are checked through BlockStateProperties.AGE_3 rather than CropBlock.f_52244_,
        // so the growth follows that block's own stage range.
        host.level.m_7731_(pos, Blocks.f_50444_.m_49966_(), 3);
        ItemStack fertilizer = new ItemStack(Items.f_42499_, 2);
        fertilizer.m_41784_().m_128405_("FertilizerTier", 1);
        player.m_21008_(InteractionHand.MAIN_HAND, fertilizer);
        host.rightClickBlock(player, pos);
        assertEquals(2, host.level.m_8055_(pos).m_61143_(BlockStateProperties.AGE_3));
        // The local stack itself drops from 2 to 1 here.
        assertEquals(1, fertilizer.m_41613_());
    }

    @Test
    void plainBoneMealIsLeftAlone() {
        // Without the tag, the stage stays at its starting 1 and none of the 3 items is used.
        assertEquals(1, ageAfterUsing(new ItemStack(Items.f_42499_, 3)));
        assertEquals(3, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
    }
}
