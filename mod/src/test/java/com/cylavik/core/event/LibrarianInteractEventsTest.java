/*
 * Tests the librarian respec screen, opened by sneak-right-clicking a villager set to
 * VillagerProfession.f_35594_ after adding coins. "Rewrite Body" refunds spent stat points for 15
 * coins. "Rewrite Soul" clears the profession branch and lowers the level. The second test checks
 * that Rewrite Soul does nothing for a player with no branched profession, whether through the
 * screen or through a raw C2SLibrarianRespecPacket.
 */
package com.cylavik.core.event;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.client.screen.VlLibrarianRespecScreen;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SLibrarianRespecPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Host;

import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class LibrarianInteractEventsTest {
    private final Host host = Host.boot(12);
    private final ServerPlayer player = host.join("Reader");
    private final Villager librarian = host.spawn(EntityType.f_20492_.m_20615_(host.level), 2, 64, 0.5);

    private void openRespecWithCoins(int coins) {
        player.m_150109_().m_36054_(new ItemStack(ModItems.COIN.get(), coins));
        librarian.m_34375_(new VillagerData(VillagerProfession.f_35594_, 1));
        host.sneak(player);
        host.rightClickEntity(player, librarian);
        assertInstanceOf(VlLibrarianRespecScreen.class, host.screen());
    }

    private int coins() { return player.m_150109_().standinCount(ModItems.COIN.get()); }

    @Test
    void rewriteBodyRefundsStatPointsAndRewriteSoulResetsTheBranchToLevelSix() {
        PlayerStats stats = stats(player);
        stats.setStr(5);
        stats.setVit(3);
        // 5 spent on Str, 3 on Vit and 2 unspent, so a refund gives 10.
        stats.setPoints(2);
        // Lets the /cylavik commands below run for this player.
        player.standinSetPermissionLevel(4);
        host.command(player, "/cylavik profession set Reader MINER");
        host.command(player, "/cylavik profession addlevel Reader MINER 7");
        host.pressKey(GLFW.GLFW_KEY_J);
        host.click("Geology Master");
        // Set starts at level 1 and 7 are added, reaching 8; the J key screen is where the branch
        // is chosen.
        assertEquals(8, stats.getProfessionLevel("MINER"));

        openRespecWithCoins(35);
        host.click("Rewrite Body");
        assertTrue(host.screenText().contains("This will refund all spent points. (Cost: 15 Coins)"));
        host.click("Confirm Rewrite");
        assertNull(host.screen());
        assertEquals(10, stats.getPoints());
        assertEquals(0, stats.getStr() + stats.getVit());
        // 35 - 15 leaves 20 coins.
        assertEquals(20, coins());

        // No new coins: the 20 left pay for Rewrite Soul, which leaves 0.
        openRespecWithCoins(0);
        host.click("Rewrite Soul");
        host.click("Confirm Rewrite");
        assertEquals("NONE", stats.getProfessionBranch("MINER"));
        // The client's copy shows the cleared branch too, so the change reached the client.
        assertEquals("NONE", stats(host.client(player)).getProfessionBranch("MINER"));
        // Level 8 drops to 6 and the MINER XP is wiped.
        assertEquals(6, stats.getProfessionLevel("MINER"));
        assertEquals(0, stats.getProfessionXP("MINER"));
        assertEquals(0, coins());
    }

    @Test
    void rewriteSoulNeedsAProfessionWithABranch() {
        openRespecWithCoins(20);
        assertTrue(host.screenText().contains("§cNo Profession"));
        host.click("Rewrite Soul");
        // No warning appears, so there is no confirm step to click.
        assertFalse(host.screenText().contains("§c§lWARNING!"));
        ModMessages.sendToServer(new C2SLibrarianRespecPacket(librarian.m_19879_(), "BRANCH"));
        // The direct packet is refused too, and all 20 coins stay.
        assertEquals(20, coins());
        host.minecraft.m_91152_(null);
    }
}
