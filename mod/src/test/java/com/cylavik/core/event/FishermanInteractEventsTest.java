/*
 * Tests the fisherman market screen. The first sneak-right-click on a villager set to
 * VillagerProfession.f_35591_ deals orders, stored as FishermanOrder names under
 * FishermanActiveOrder1 to 3 in the player's persistent data. The helper then gives the first
 * order's items, sets FishermanCompletedToday, and opens the screen again. The tests cover
 * delivery pay, the daily cap (through the screen and through a raw
 * C2SFishermanDeliverOrderPacket), and reroll costs counted in FishermanRerollCount.
 */
package com.cylavik.core.event;

import com.cylavik.core.client.screen.VlFishermanMarketScreen;
import com.cylavik.core.init.FishermanOrder;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SFishermanDeliverOrderPacket;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;

import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class FishermanInteractEventsTest {
    private final Host host = Host.boot(11);
    private final ServerPlayer player = host.join("Angler");
    private final Villager fisherman = host.spawn(EntityType.f_20492_.m_20615_(host.level), 2, 64, 0.5);

    /** Sneak-right-clicks the fisherman (which deals the orders), gives the first order's items and opens again. */
    private FishermanOrder openWithFirstOrderCarried(int completedToday) {
        fisherman.m_34375_(new VillagerData(VillagerProfession.f_35591_, 1));
        host.sneak(player);
        // This first open is what deals the orders; the stored string must be a FishermanOrder
        // constant name for valueOf below.
        host.rightClickEntity(player, fisherman);
        FishermanOrder order = FishermanOrder.valueOf(player.getPersistentData().m_128461_("FishermanActiveOrder1"));
        player.m_150109_().m_36054_(new ItemStack(order.getRequiredItem(), order.getQuantity()));
        // Set after dealing and before reopening, so the screen opened next sees this count.
        player.getPersistentData().m_128405_("FishermanCompletedToday", completedToday);
        host.rightClickEntity(player, fisherman);
        assertInstanceOf(VlFishermanMarketScreen.class, host.screen());
        return order;
    }

    @Test
    void deliveringAnOrderPaysCoinsAndFishermanXp() {
        FishermanOrder order = openWithFirstOrderCarried(0);
        assertTrue(host.screenText().contains("Qty: " + order.getQuantity()));
        host.click("Deliver");
        assertNull(host.screen());
        assertEquals(0, player.m_150109_().standinCount(order.getRequiredItem()));
        // The player starts with no coins, so the count equals the order's reward.
        assertEquals(order.getRewardCoins(), player.m_150109_().standinCount(ModItems.COIN.get()));
        assertEquals(order.getRewardXp(), stats(player).getProfessionXP("FISHERMAN"));
        // The daily counter goes from 0 to 1.
        assertEquals(1, player.getPersistentData().m_128451_("FishermanCompletedToday"));
    }

    @Test
    void nineDeliveriesADayIsTheCap() {
        FishermanOrder order = openWithFirstOrderCarried(9);
        host.click("Deliver");
        // With 9 already done the screen stays open, so the click did nothing.
        assertNotNull(host.screen());
        ModMessages.sendToServer(new C2SFishermanDeliverOrderPacket(fisherman.m_19879_(), order.getId()));
        // Sent directly, the packet is refused too: the items stay and no coin is paid.
        assertEquals(order.getQuantity(), player.m_150109_().standinCount(order.getRequiredItem()));
        assertEquals(0, player.m_150109_().standinCount(ModItems.COIN.get()));
        host.minecraft.m_91152_(null);
    }

    @Test
    void rerollDealsNewOrdersFreeThreeTimesADayThenForDoublingCoins() {
        openWithFirstOrderCarried(0);
        // Exactly one coin, enough for the first paid reroll but not the second.
        player.m_150109_().m_36054_(new ItemStack(ModItems.COIN.get()));
        CompoundTag data = player.getPersistentData();
        String dealt = data.m_128461_("FishermanActiveOrder1") + data.m_128461_("FishermanActiveOrder2") + data.m_128461_("FishermanActiveOrder3");
        // Three free rerolls; the dealt orders, joined, must differ afterwards.
        for (int i = 0; i < 3; i++) host.click("Reroll (FREE)");
        assertNotEquals(dealt, data.m_128461_("FishermanActiveOrder1") + data.m_128461_("FishermanActiveOrder2") + data.m_128461_("FishermanActiveOrder3"));
        // The fourth reroll costs 1 coin, leaving 0.
        host.click("Reroll (1 Coins)");
        assertEquals(0, player.m_150109_().standinCount(ModItems.COIN.get()));
        host.click("Reroll (2 Coins)");
        // The fifth, priced at 2 coins, is refused with 0 coins, so the count stops at 4 (prices
        // 1, then 2: doubling).
        assertEquals(4, data.m_128451_("FishermanRerollCount"));
        host.minecraft.m_91152_(null);
    }
}
