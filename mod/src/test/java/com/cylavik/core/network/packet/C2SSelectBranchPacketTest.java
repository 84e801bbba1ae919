/*
 * Tests choosing a profession branch end to end on the test host. A helper makes the player a
 * MINER, adds five levels by command, opens the job screen with J and clicks Geology Master. The
 * tests then read the stored branch.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.network.ModMessages;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Host;

import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class C2SSelectBranchPacketTest {
    private final Host host = Host.boot(7);
    private final ServerPlayer player = host.join("Dig");

    private void chooseGeologyAtLevelSix() {
        // The profession commands are issued as this player, so it is given permission level 4
        // first.
        player.standinSetPermissionLevel(4);
        host.command(player, "/cylavik profession set Dig MINER");
        host.command(player, "/cylavik profession addlevel Dig MINER 5");
        host.pressKey(GLFW.GLFW_KEY_J);
        host.click("Geology Master");
    }

    @Test
    void theJobScreenButtonSetsTheBranch() {
        chooseGeologyAtLevelSix();
        assertNull(host.screen());
        assertEquals("GEOLOGY_MASTER", stats(player).getProfessionBranch("MINER"));
        // The client's stats must match the server's, so the chosen branch has reached the client.
        assertEquals("GEOLOGY_MASTER", stats(host.client(player)).getProfessionBranch("MINER"));
    }

    @Test
    void aBranchOnceSetIsKept() {
        chooseGeologyAtLevelSix();
        // This packet is sent after a branch is already set; the unchanged value shows that a
        // second choice is refused.
        ModMessages.sendToServer(new C2SSelectBranchPacket("MINER", "MASTERY"));
        assertEquals("GEOLOGY_MASTER", stats(player).getProfessionBranch("MINER"));
    }
}
