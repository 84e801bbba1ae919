/*
 * Drives the farmer guild screen end to end. The player carries Items.f_42499_ and Items.f_42404_
 * and sneak-right-clicks a villager given VillagerProfession.f_35590_, and the screen must be a
 * VlFarmerScreen. One test crafts through the screen's buttons. The other sends
 * C2SFarmerCraftPacket directly with bad quantities and checks that no input is taken.
 */
package com.cylavik.core.event;

import com.cylavik.core.client.screen.VlFarmerScreen;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SFarmerCraftPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.Host;

import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class FarmerInteractEventsTest {
    private final Host host = Host.boot(13);
    private final ServerPlayer player = host.join("Grower");
    private final Villager farmer = host.spawn(EntityType.f_20492_.m_20615_(host.level), 2, 64, 0.5);

    /**
     * Asserts the screen type, so a test fails here if sneaking or the profession setting doesn't
     * lead to the guild screen.
     */
    private void openGuildWith(int boneMeal, int seeds) {
        player.m_150109_().m_36054_(new ItemStack(Items.f_42499_, boneMeal));
        player.m_150109_().m_36054_(new ItemStack(Items.f_42404_, seeds));
        farmer.m_34375_(new VillagerData(VillagerProfession.f_35590_, 1));
        host.sneak(player);
        host.rightClickEntity(player, farmer);
        assertInstanceOf(VlFarmerScreen.class, host.screen());
    }

    @Test
    void craftingTierOneTurnsBoneMealAndSeedsIntoFertilizerAndFarmerXp() {
        openGuildWith(20, 10);
        // One "+" click shows quantity 2, so the screen starts at 1.
        host.click("+");
        assertTrue(host.screenText().contains("Qty: §e2"));
        host.click("Craft");
        assertNull(host.screen());
        ItemStack fertilizer = player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42499_)).findFirst().orElseThrow();
        assertEquals(2, fertilizer.m_41613_());
        assertEquals(1, fertilizer.m_41783_().m_128451_("FertilizerTier"));
        assertEquals("§a§lFertilizer I (+25%)", fertilizer.m_41786_().getString());
        // Worked numbers: crafting 2 takes all 20 Items.f_42499_ and all 10 Items.f_42404_, which
        // is 10 and 5 per unit. It leaves only the 2 tagged stacks and grants 20 XP, 10 per unit.
        assertEquals(2, player.m_150109_().standinCount(Items.f_42499_));
        assertEquals(0, player.m_150109_().standinCount(Items.f_42404_));
        assertEquals(20, stats(player).getProfessionXP("FARMER"));
    }

    @Test
    void theServerRefusesNegativeAndOverflowingQuantities() {
        openGuildWith(20, 10);
        // Both packets skip the screen and its limits; the unchanged counts of 20 and 10 below
        // show neither was honoured.
        ModMessages.sendToServer(new C2SFarmerCraftPacket(farmer.m_19879_(), "tier_1", -1));
        ModMessages.sendToServer(new C2SFarmerCraftPacket(farmer.m_19879_(), "tier_1", Integer.MAX_VALUE));
        assertEquals(20, player.m_150109_().standinCount(Items.f_42499_));
        assertEquals(10, player.m_150109_().standinCount(Items.f_42404_));
        // The screen is still open because no craft went through; this call with null runs at the
        // end of each test here that leaves one open.
        host.minecraft.m_91152_(null);
    }
}
