/*
 * Renders client frames through Host and checks the recorded draw calls, each with a kind,
 * corners, colour and text, on a 427 by 240 screen. The HUD test sets player state on the server
 * and relies on the client following it before the frame is drawn. The fields give each test its
 * own game and player. close clears the screen and turns the f_92062_ flag back off, since the
 * first test sets it to blank the frame.
 */
package com.cylavik.core.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Drawn;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Host;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class HUDRendererTest {
    private final Host host = Host.boot(8);
    private final ServerPlayer player = host.join("Hud");
    private final LocalPlayer local = host.client(player);

    @AfterEach
    void close() {
        host.minecraft.m_91152_(null);
        host.minecraft.f_91066_.f_92062_ = false;
    }

    private static boolean has(GuiGraphics g, String kind, int x, int y, int x2, int y2) {
        // Matches the kind and the top-left corner; a negative x2 skips the bottom-right check,
        // which is why the item and text lookups pass -1, -1.
        return g.standinDrawn().stream().anyMatch(d -> d.kind().equals(kind) && d.x() == x && d.y() == y && (x2 < 0 || d.x2() == x2 && d.y2() == y2));
    }

    @Test
    void theHudTakesThePlaceOfTheVanillaBarsAndHidesWithTheGui() {
        player.standinSetPermissionLevel(4);
        // addlevel 2 on a new player gives the level 3 shown as "★ 3 (0/670 XP)".
        host.command(player, "/cylavik addlevel 2");
        player.m_21153_(7.5F); // the client's health and armor follow the server's
        local.m_36324_().m_38705_(10);
        player.m_21051_(Attributes.f_22284_).standinSetBase(10);
        local.m_20301_(150);
        player.m_150109_().f_35977_ = 2; // the client's inventory follows the server's
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42009_));
        // 30000 ticks is one 24000-tick day plus 6000, which the HUD shows as Day 2 at 12:00.
        host.level.setDayTime(30000);
        host.level.setWeather(true, false);
        GuiGraphics g = host.minecraft.standinRenderFrame(0, 0);
        // The chat panel is the only vanilla overlay still drawn; every other vanilla overlay
        // gives way to the mod's own bars.
        assertEquals(List.of("minecraft:chat_panel"), g.standinDrawn().stream().filter(d -> d.kind().equals("overlay")).map(Drawn::text).toList());
        assertTrue(g.standinTexts().containsAll(List.of("❤", "7/20", "★ 3 (0/670 XP)", "🍖", "🛡", "🫧", "🌧 Day 2", "  ⏰ 12:00")));
        // 427 x 240: the hotbar frame at x 122, y 218; slot 2 highlighted; the off-hand box 29 px to its left
        assertTrue(has(g, "fill", 122, 218, 304, 240) && has(g, "fill", 162, 218, 184, 219) && has(g, "item", 96, 221, -1, -1));
        // The food bar is 68 px wide (236 to 304) and its fill ends at 270, 34 px in, which is
        // half.
        assertTrue(has(g, "fill", 236, 207, 304, 209) && has(g, "fill", 236, 207, 270, 209)); // food bar half full

        host.minecraft.f_91066_.f_92062_ = true;
        // With the flag set, the frame records no draw calls at all, not just no HUD.
        assertEquals(List.of(), host.minecraft.standinRenderFrame(0, 0).standinDrawn());
    }

    @Test
    void thePauseMenuGetsAPanel() {
        host.pressKey(GLFW.GLFW_KEY_ESCAPE);
        // A 220 by 152 panel is centred on the 427 by 240 screen: (427 - 220) / 2 = 103 after
        // truncation and (240 - 152) / 2 = 44.
        assertTrue(has(host.minecraft.standinRenderFrame(0, 0), "fill", 103, 44, 323, 196));
    }

    @Test
    void theInventoryIsRestyled() {
        InventoryMenu menu = (InventoryMenu) local.f_36095_;
        menu.craftSlots.m_6836_(1, new ItemStack(Items.f_42398_));
        menu.craftResult.m_6836_(0, new ItemStack(Items.f_41960_));
        host.minecraft.m_91152_(new InventoryScreen(local));
        GuiGraphics g = host.minecraft.standinRenderFrame(0, 0);
        // panel at 125, 37: crafting slot 2 moved to x 124, the result to x 146
        assertTrue(has(g, "item", 125 + 124, 37 + 18, -1, -1) && has(g, "item", 125 + 146, 37 + 28, -1, -1));
        // The 176 by 166 panel is centred the same way, at 125, 37, and its title text sits above
        // it at y 25.
        assertTrue(has(g, "fill", 125, 37, 301, 203) && has(g, "text", 174, 25, -1, -1) && has(g, "text", 229, 45, -1, -1));
        // Only the title and the Crafting label may fall in this band, in the order they are
        // drawn; any other text there fails the list match.
        assertEquals(List.of("★ Inventory ★", "Crafting"), g.standinDrawn().stream()
                .filter(d -> d.kind().equals("text") && d.x() > 170 && d.y() >= 0 && d.y() < 60).map(Drawn::text).toList());
        assertTrue(has(g, "text", 222, 37 - 9999, -1, -1) && has(g, "text", 133, 37 - 9999, -1, -1)); // the labels, off-screen
    }
}
