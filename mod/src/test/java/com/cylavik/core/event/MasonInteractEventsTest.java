/*
 * Drives the mason carving screen opened by sneak-right-clicking a mason villager. The test clicks
 * fixed offsets inside the centred 240 by 200 panel to pick a stone and a design, sets the
 * quantity and carves; each carved block costs one stone and one coin, so the coin count caps the
 * quantity. A second pass removes the stone while the screen is open and checks that initialising
 * the screen again notices it and refuses to carve.
 */
package com.cylavik.core.event;

import com.cylavik.core.client.screen.VlMasonScreen;
import com.cylavik.core.init.ModItems;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.Host;

import static com.cylavik.core.CylavikCoreTest.stats;
import static com.cylavik.core.event.FletcherInteractEventsTest.sneakRightClick;
import static org.junit.jupiter.api.Assertions.*;

class MasonInteractEventsTest {
    private final Host host = Host.boot(9);
    private final ServerPlayer player = host.join("Carver");

    @Test
    void carvingTurnsStoneAndACoinEachIntoTheChosenBlockButNotPastTheCoins() {
        player.m_150109_().m_36054_(new ItemStack(Items.f_41905_, 4));
        player.m_150109_().m_36054_(new ItemStack(ModItems.COIN.get(), 3));
        sneakRightClick(host, player, VillagerProfession.f_35595_);
        Screen screen = assertInstanceOf(VlMasonScreen.class, host.screen());
        // The panel is centred, so offsets from left and top hit the same controls at any window
        // size.
        int left = (screen.f_96543_ - 240) / 2, top = (screen.f_96544_ - 200) / 2;
        screen.standinClick(left + 30, top + 50); // the stone in the bag
        screen.standinClick(left + 25, top + 100); // its first design: stone bricks
        // Max settles on 3, the smaller of four stones and three coins.
        host.click("Max");
        assertTrue(host.screenText().contains("Qty: §b3"));
        host.click("+");
        assertFalse(screen.standinClickButton("Carve Block")); // 4 would need 4 coins
        host.click("-");
        host.click("Carve Block");
        assertNull(host.screen());
        assertEquals(1, player.m_150109_().standinCount(Items.f_41905_));
        assertEquals(0, player.m_150109_().standinCount(ModItems.COIN.get()));
        assertEquals(3, player.m_150109_().standinCount(Items.f_42018_));
        // Three carvings give 6 XP, 2 per block.
        assertEquals(6, stats(player).getProfessionXP("MASON"));

        player.m_150109_().m_36054_(new ItemStack(ModItems.COIN.get(), 3));
        sneakRightClick(host, player, VillagerProfession.f_35595_);
        screen = host.screen();
        screen.standinClick(left + 30, top + 50);
        player.m_150109_().f_35974_.replaceAll(s -> s.m_150930_(Items.f_41905_) ? ItemStack.f_41583_ : s); // the stone is gone
        screen.init(host.minecraft, screen.f_96543_, screen.f_96544_); // the window is resized
        assertTrue(host.screenText().contains("No Carvable Stones Found"));
        assertFalse(screen.standinClickButton("Carve Block"));
    }
}
