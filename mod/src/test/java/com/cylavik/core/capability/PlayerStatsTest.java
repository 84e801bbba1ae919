/*
 * Raises a profession through the addxp command and reads the result from the client's copy of the
 * stats, so each assertion also covers the sync.
 */
package com.cylavik.core.capability;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import standin.Host;

import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.assertEquals;

class PlayerStatsTest {
    private final Host host = Host.boot(8);
    private final ServerPlayer player = host.join("Cook");

    @Test
    void professionXpLevelsUpToTenAndReachesTheClient() {
        player.standinSetPermissionLevel(4);
        host.command(player, "/cylavik profession addxp Cook chef 2000");
        PlayerStats client = stats(host.client(player));
        // 2000 XP leaves level 2 with 200 over, so level 1 takes 1800; the command's lowercase
        // chef and the getters' CHEF name the same profession.
        assertEquals(2, client.getProfessionLevel("CHEF"));
        assertEquals(200, client.getProfessionXP("CHEF"));
        host.command(player, "/cylavik profession addxp Cook chef 1000000");
        // A huge grant stops at level 10 with XP reset to 0 instead of carrying over.
        assertEquals(10, client.getProfessionLevel("CHEF"));
        assertEquals(0, client.getProfessionXP("CHEF"));
    }
}
