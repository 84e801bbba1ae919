/*
 * Tests the stat allocation confirmed from the client stat screen, and the server's refusals. The
 * first test syncs points to the client, drafts two points on the screen and confirms, then checks
 * both the server stats and the client's copy. The second sends packets directly and expects
 * invalid drafts to change nothing.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.network.ModMessages;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Host;

import java.util.List;
import java.util.Map;

import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class C2SConfirmAllocationPacketTest {
    private final Host host = Host.boot(6);
    private final ServerPlayer player = host.join("Steve");
    private final PlayerStats stats = stats(player);

    @Test
    void confirmingTheDraftOnTheStatScreenSpendsThePoints() {
        stats.setPoints(3);
        stats.setVit(2);
        // The client screen knows about the points only after this sync.
        ModMessages.sendToPlayer(new S2CSyncStatsPacket(stats), player);
        host.pressKey(GLFW.GLFW_KEY_R);
        // Moves to the page whose plus button raises str, as the later str checks show.
        host.click(">");
        host.click("+");
        host.click("+");
        host.click("Confirm");
        // After confirming, going back a page shows max HP 20 of 22 and DEF 0.5.
        host.click("<");
        assertTrue(host.screenText().containsAll(List.of("❤ MAX.HP: 20/22", "🛡 DEF: 0.5")));
        host.minecraft.m_91152_(null);
        assertEquals(2, stats.getStr());
        // 3 points minus the 2 spent leaves 1.
        assertEquals(1, stats.getPoints());
        // The client's copy matches the server after the confirm.
        assertEquals(2, stats(host.client(player)).getStat("str"));
        assertEquals(1, stats(host.client(player)).getUnspentPoints());
    }

    @Test
    void overspendingOrANegativeValueIsRefused() {
        stats.setPoints(1);
        // Asks for 2 points while only 1 is available.
        ModMessages.sendToServer(new C2SConfirmAllocationPacket(Map.of("str", 2)));
        // The total 2 + (-1) = 1 fits the one point, yet the draft is still refused.
        ModMessages.sendToServer(new C2SConfirmAllocationPacket(Map.of("str", 2, "dex", -1)));
        assertEquals(0, stats.getStr());
        assertEquals(1, stats.getPoints());
    }
}
