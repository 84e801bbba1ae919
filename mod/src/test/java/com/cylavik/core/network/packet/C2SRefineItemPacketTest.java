/*
 * Tests anvil refining sent as packets by a level-7 MASTERY smith who holds a sword in the main
 * hand and 3 of one material in the off hand. Each accepted refine uses one off-hand item and
 * writes its roll under RefineStats in the sword's tag. Rolling with a lock costs 10 coins and
 * keeps the locked stat. A target of 0, an anvil out of reach and an attempt to lower the refined
 * level are refused and use nothing.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Host;

import static com.cylavik.core.event.BlacksmithEventsTest.item;
import static com.cylavik.core.event.BlacksmithEventsTest.smith;
import static org.junit.jupiter.api.Assertions.*;

class C2SRefineItemPacketTest {
    private final Host host = Host.boot(22);
    private final ServerPlayer player = host.join("Smith");
    private final BlockPos anvil = new BlockPos(2, 64, 0);

    /**
     * The constructor runs for each test, so every test starts with a fresh sword, three off-hand
     * items and an anvil at x 2.
     */
    C2SRefineItemPacketTest() {
        smith(host, player, 7, "MASTERY");
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item("iron_sword")));
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42416_, 3));
        host.level.m_7731_(anvil, Blocks.f_50322_.m_49966_(), 3);
    }

    /**
     * Only the first lock flag can be set here; the other three stay false. Returns the main-hand
     * tag so callers can read the roll.
     */
    private CompoundTag refine(boolean lock0, int level) {
        ModMessages.sendToServer(new C2SRefineItemPacket(anvil, lock0, false, false, false, level));
        return player.m_21205_().m_41783_();
    }

    private String lastActionBar() {
        return player.standinActionBar().get(player.standinActionBar().size() - 1).getString();
    }

    @Test
    void aLockedStatIsKeptForTenCoinsAndRefusedWithoutThem() {
        // The first unlocked refine at level 6 rolls stat 0 and uses one item: 3 becomes 2.
        CompoundTag rolled = refine(false, 6).m_128469_("RefineStats");
        String stat = rolled.m_128461_("Stat0");
        double value = rolled.m_128459_("Val0");

        // A locked roll needs 10 coins the player lacks, so it is refused and uses nothing.
        refine(true, 6);
        assertEquals("§cNot enough Cylavik Coins! Need 10 to roll with locks.", lastActionBar());
        assertEquals(2, player.m_21206_().m_41613_());

        player.m_150109_().m_36054_(new ItemStack(ModItems.COIN.get(), 10));
        // With 10 coins the locked roll keeps stat 0's name and value, spends every coin and one
        // more item: 2 becomes 1.
        CompoundTag locked = refine(true, 6).m_128469_("RefineStats");
        assertEquals(stat, locked.m_128461_("Stat0"));
        assertEquals(value, locked.m_128459_("Val0"));
        assertTrue(locked.m_128471_("Lock0"));
        assertEquals(0, player.m_150109_().standinCount(ModItems.COIN.get()));
        assertEquals(1, player.m_21206_().m_41613_());
    }

    @Test
    void aTargetBelowSixOrAnAnvilOutOfReachRefinesNothing() {
        // Target 0 is refused, and so is an anvil at x 40, too far from the player.
        refine(false, 0);
        BlockPos far = new BlockPos(40, 64, 0);
        host.level.m_7731_(far, Blocks.f_50322_.m_49966_(), 3);
        ModMessages.sendToServer(new C2SRefineItemPacket(far, false, false, false, false, 6));
        assertFalse(player.m_21205_().m_41784_().m_128441_("RefineLvl"));
        // The off hand still holds 3, so neither attempt used anything.
        assertEquals(3, player.m_21206_().m_41613_());
    }

    @Test
    void aRefinedItemCannotBeDowngraded() {
        refine(false, 7);
        // Asking for 6 after 7 leaves RefineLvl at 7.
        assertEquals(7, refine(false, 6).m_128451_("RefineLvl"));
        assertEquals("§cYou cannot downgrade this item's refined level!", lastActionBar());
        // Only the first refine used an item: 3 becomes 2.
        assertEquals(2, player.m_21206_().m_41613_());
    }
}
