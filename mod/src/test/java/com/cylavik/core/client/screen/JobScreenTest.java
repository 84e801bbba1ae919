/*
 * Opens the job screen with J and then changes the profession by command while the screen stays
 * open, so the assertions show that the screen follows the stats sync without being reopened.
 * close clears the screen after each test.
 */
package com.cylavik.core.client.screen;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Host;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JobScreenTest {
    private final Host host = Host.boot(6);
    private final ServerPlayer player = host.join("Jo");

    private void openAsLevelTwoFarmer() {
        player.standinSetPermissionLevel(4);
        host.pressKey(GLFW.GLFW_KEY_J);
        // Before any profession is set, the screen shows the empty state.
        assertTrue(host.screenText().contains("No Active Vocation"));
        host.command(player, "/cylavik profession set Jo FARMER");
        host.command(player, "/cylavik profession addxp Jo FARMER 2000");
    }

    @AfterEach
    void close() { host.minecraft.m_91152_(null); }

    @Test
    void showsTheActiveProfessionAsTheSyncBringsIt() {
        openAsLevelTwoFarmer();
        // 2000 XP gives level 2 with 200 over, and 3600 is the XP that level 2 needs.
        assertTrue(host.screenText().containsAll(List.of("🌾  Farmer", "Level: 2 / 10", "XP: 200 / 3600")));
    }

    @Test
    void aLockedPerkSaysWhenItUnlocks() {
        openAsLevelTwoFarmer();
        // With the pointer at 263, 60 the frame shows the text for a perk locked until level 5,
        // which the level-2 farmer has not reached.
        assertTrue(host.minecraft.standinRenderFrame(103 + 160, 20 + 40).standinTexts().contains("Unlock at Vocation Level 5"));
    }
}
