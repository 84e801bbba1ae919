/*
 * Tests the butcher villager's purify screen. The player gets some flesh and six of a second item,
 * sneaks and right-clicks a butcher villager, and then drives VlButcherScreen by its button
 * labels. Purifying turns the flesh into named jerky and uses up five of the six second items. The
 * player's distance from the villager is checked when the purify click arrives.
 */
package com.cylavik.core.event;

import com.cylavik.core.client.screen.VlButcherScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Host;

import static org.junit.jupiter.api.Assertions.*;

class ButcherInteractEventsTest {
    private final Host host = Host.boot(12);
    private final ServerPlayer player = host.join("Butch");
    private final Inventory inventory = player.m_150109_();

    @AfterEach
    void close() { host.minecraft.m_91152_(null); }

    /**
     * Max sets the quantity to all the flesh carried, and the Qty line must show that number.
     */
    private void openAtButcherWith(int flesh) {
        inventory.m_36054_(new ItemStack(Items.f_42583_, flesh));
        inventory.m_36054_(new ItemStack(Items.f_42413_, 6));
        Villager villager = EntityType.f_20492_.m_20615_(host.level);
        villager.m_34375_(new VillagerData(VillagerProfession.f_35587_, 1));
        host.spawn(villager, 2.5, 64, 0.5);
        host.sneak(player);
        // The right-click must come back cancelled, and the butcher screen must be open.
        assertTrue(host.rightClickEntity(player, villager).isCanceled());
        assertInstanceOf(VlButcherScreen.class, host.screen());
        host.click("Max");
        assertTrue(host.screenText().contains("Qty: §e" + flesh));
    }

    @Test
    void purifyingTurnsRottenFleshAndFiveCoalIntoJerky() {
        openAtButcherWith(3);
        host.click("Purify Flesh");
        assertEquals(0, inventory.standinCount(Items.f_42583_));
        // Six minus the five used leaves one.
        assertEquals(1, inventory.standinCount(Items.f_42413_));
        ItemStack jerky = inventory.f_35974_.stream().filter(s -> s.m_150930_(Items.f_42580_)).findFirst().orElseThrow();
        // One jerky is made for each flesh, so 3 in gives 3 out.
        assertEquals(3, jerky.m_41613_());
        assertEquals("§6§lPurified Meat Jerky", jerky.m_41786_().getString());
    }

    @Test
    void aButcherSixBlocksAwayPurifiesNothing() {
        openAtButcherWith(3);
        // The player moves to x 9.5, seven blocks along x from the villager at 2.5, while the
        // screen stays open. The click that follows changes nothing.
        player.m_6027_(9.5, 64, 0.5);
        host.click("Purify Flesh");
        assertEquals(3, inventory.standinCount(Items.f_42583_));
    }
}
