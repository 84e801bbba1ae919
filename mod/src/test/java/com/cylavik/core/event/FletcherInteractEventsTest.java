/*
 * Tests the fletcher infusion screen. The player carries 40 Items.f_42412_, a potion stack built
 * with PotionUtils.m_43549_ and Potions.f_43584_, and some coins, then opens the screen through
 * sneakRightClick. One test infuses and checks what is used up and what is made; the other checks
 * the button is refused with too few coins.
 */
package com.cylavik.core.event;

import com.cylavik.core.client.screen.VlFletcherScreen;
import com.cylavik.core.init.ModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import org.junit.jupiter.api.Test;
import standin.Host;

import java.util.List;

import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class FletcherInteractEventsTest {
    private final Host host = Host.boot(8);
    private final ServerPlayer player = host.join("Archer");

    /** Sneak-right-clicks a new villager of the profession beside the player (both sides sneak). */
    static void sneakRightClick(Host host, ServerPlayer player, VillagerProfession profession) {
        Villager villager = EntityType.f_20492_.m_20615_(host.level);
        villager.m_34375_(new VillagerData(profession, 1));
        host.spawn(villager, 1, 64, 1);
        host.sneak(player);
        host.rightClickEntity(player, villager);
    }

    private void openWith(int coins) {
        player.m_150109_().m_36054_(new ItemStack(Items.f_42412_, 40));
        player.m_150109_().m_36054_(PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43584_));
        player.m_150109_().m_36054_(new ItemStack(ModItems.COIN.get(), coins));
        sneakRightClick(host, player, VillagerProfession.f_35592_);
    }

    @Test
    void infusingTurnsArrowsPotionAndCoinsIntoTippedArrows() {
        openWith(6);
        assertInstanceOf(VlFletcherScreen.class, host.screen());
        // The screen shows coin and arrow counts from the inventory, with colour codes.
        assertTrue(host.screenText().containsAll(List.of("Coins: §e6", "Arrows: §b40")));
        host.click("Infuse");
        assertNull(host.screen());
        // Worked numbers: 32 of 40 arrows are used, leaving 8; coins fall from 6 to 1, so one
        // infusion costs 5.
        assertEquals(8, player.m_150109_().standinCount(Items.f_42412_));
        assertEquals(1, player.m_150109_().standinCount(ModItems.COIN.get()));
        assertEquals(0, player.m_150109_().standinCount(Items.f_42589_));
        // The potion is gone and one Items.f_42590_ is in the inventory in its place.
        assertEquals(1, player.m_150109_().standinCount(Items.f_42590_));
        ItemStack tipped = player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42738_)).findFirst().orElseThrow();
        assertEquals(32, tipped.m_41613_());
        // The 32 tipped arrows carry the very potion of the input stack.
        assertSame(Potions.f_43584_, PotionUtils.m_43579_(tipped));
        assertEquals(10, stats(player).getProfessionXP("FLETCHER"));
    }

    @Test
    void infuseIsDisabledWithTooFewCoins() {
        // 4 coins is below the 5 the infusion took above.
        openWith(4);
        // standinClickButton returns false for a disabled button, and the 40 arrows stay.
        assertFalse(host.screen().standinClickButton("Infuse"));
        assertEquals(40, player.m_150109_().standinCount(Items.f_42412_));
        host.minecraft.m_91152_(null);
    }
}
