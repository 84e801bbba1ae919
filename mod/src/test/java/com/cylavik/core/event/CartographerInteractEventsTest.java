/*
 * Tests the cartographer's bounty board. A sneak right-click on a cartographer villager opens
 * VlBountyBoardScreen, whose offers are stored in the player's persistent data under
 * CartographerActiveBounty plus a slot number. Accepting gives a named paper contract tagged with
 * the bounty id. Claiming removes completed contracts and pays coins and XP. The second test
 * covers the refusals: a second accept while a contract is carried, a claim with nothing complete,
 * and a packet that names a bounty not on the board.
 */
package com.cylavik.core.event;

import com.cylavik.core.client.screen.VlBountyBoardScreen;
import com.cylavik.core.init.BountyOrder;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SAcceptBountyPacket;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.Host;

import java.util.Arrays;
import java.util.List;

import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class CartographerInteractEventsTest {
    private final Host host = Host.boot(13);
    private final ServerPlayer player = host.join("Ranger");
    /**
     * The villager is spawned while the test instance is built. This works because fields are set
     * up in order, so host and player already exist.
     */
    private final Villager cartographer = cartographer();

    private Villager cartographer() {
        Villager villager = EntityType.f_20492_.m_20615_(host.level);
        villager.m_34375_(new VillagerData(VillagerProfession.f_35588_, 1));
        return host.spawn(villager, 1.5, 64, 0.5);
    }

    private void openBoard() {
        host.sneak(player);
        host.rightClickEntity(player, cartographer);
        assertInstanceOf(VlBountyBoardScreen.class, host.screen());
    }

    /**
     * Slots start at 1. The stored name is parsed with valueOf, so an unknown name throws.
     */
    private BountyOrder onBoard(int slot) {
        return BountyOrder.valueOf(player.getPersistentData().m_128461_("CartographerActiveBounty" + slot));
    }

    @Test
    void contractFromTheRerolledBoardIsClaimedOnceCompletedForCoinsAndXp() {
        openBoard();
        Screen before = host.screen();
        host.click("Reroll (FREE)");
        assertNotSame(before, host.screen());
        assertEquals(1, player.getPersistentData().m_128451_("CartographerRerollCount"));
        BountyOrder first = onBoard(1);
        // The board shows the first offer's target name and its minimum level in the form Lv.N+.
        assertTrue(host.screenText().containsAll(List.of(first.getTargetName(), "Lv." + first.getMinLevel() + "+")));
        host.click("Accept");
        assertNull(host.screen());
        ItemStack contract = player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42516_)).findFirst().orElseThrow();
        CompoundTag tag = contract.m_41783_();
        assertEquals("§6§lBounty: " + first.getTargetName() + " Hunter", contract.m_41786_().getString());
        assertEquals(first.getId(), tag.m_128461_("CylavikBountyID"));
        // Progress is set straight to the required kill count, so the contract counts as complete
        // without any kills.
        tag.m_128405_("CylavikBountyProgress", first.getTargetKills());
        openBoard();
        // The claim button's label carries the number of completed contracts.
        host.click("Claim (1)");
        assertNull(host.screen());
        assertEquals(0, player.m_150109_().standinCount(Items.f_42516_));
        assertEquals(first.getRewardCoins(), player.m_150109_().standinCount(ModItems.COIN.get()));
        // XP is read from the client's stats, so the check also covers the sync to the client.
        assertEquals(first.getRewardXp(), stats(host.client(player)).getXp());
    }

    @Test
    void carriedContractDisablesAcceptNoneCompletedDisablesClaimAndOffBoardBountiesAreRejected() {
        openBoard();
        host.click("Accept");
        // The first accept closes the screen. Reopening the board and accepting again while
        // carrying that contract must give no second contract.
        openBoard();
        host.click("Accept");
        // No contract is complete, so Claim (0) changes nothing.
        host.click("Claim (0)");
        List<String> board = List.of(onBoard(1).getId(), onBoard(2).getId(), onBoard(3).getId());
        // Picks any bounty that is not among the three on the board, to request it by packet.
        BountyOrder other = Arrays.stream(BountyOrder.values()).filter(b -> !board.contains(b.getId())).findFirst().orElseThrow();
        ModMessages.sendToServer(new C2SAcceptBountyPacket(cartographer.m_19879_(), other.getId()));
        // Exactly one contract is still carried, and the board is still open.
        assertEquals(1, player.m_150109_().standinCount(Items.f_42516_));
        assertInstanceOf(VlBountyBoardScreen.class, host.screen());
        host.minecraft.m_91152_(null);
    }
}
