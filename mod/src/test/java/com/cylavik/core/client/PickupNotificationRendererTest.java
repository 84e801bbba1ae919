/*
 * Drives the pickup toasts from the server inventory and the O key, and reads the result from
 * rendered frames and the local player's action bar. Toasts start enabled, since the first O press
 * reports DISABLED. toggleWithO returns the newest action-bar message, and toasts picks out the
 * text drawn in the toast column.
 */
package com.cylavik.core.client;

import net.minecraft.client.gui.GuiGraphics.Drawn;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Host;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class PickupNotificationRendererTest {
    private final Host host = Host.boot(8);
    private final ServerPlayer player = host.join("Picker");
    private final LocalPlayer local = host.client(player);

    private String toggleWithO() {
        host.tick();
        host.pressKey(GLFW.GLFW_KEY_O);
        List<Component> bar = local.standinActionBar();
        return bar.get(bar.size() - 1).getString();
    }

    private List<String> toasts() {
        return host.minecraft.standinRenderFrame(0, 0).standinDrawn().stream()
                .filter(d -> d.kind().equals("text") && d.x() == 427 - 150 + 30).map(Drawn::text).toList();
    }

    @Test
    void itemsGainedShowAsUpToFourToastsAndOTogglesThem() {
        assertEquals("§e[Cylavik HUD] Pickup Notifications: §cDISABLED", toggleWithO());
        assertEquals("§e[Cylavik HUD] Pickup Notifications: §aENABLED", toggleWithO());
        // Counts run from 1 to 6, and the sixth item repeats the second, so that toast grows from
        // x2 to x8 instead of another toast appearing.
        Item[] gained = {Items.f_42398_, Items.f_42401_, Items.f_42402_, Items.f_42403_, Items.f_42405_, Items.f_42401_};
        for (int i = 0; i < gained.length; i++) {
            player.m_150109_().m_36054_(new ItemStack(gained[i], i + 1)); // the client's inventory follows
            host.tick();
        }
        // the first toast (stick) gave way to the fifth; more string adds to its toast (names are keys here, cut at 12)
        assertEquals(List.of("item.minecra... x8", "item.minecra... x3", "item.minecra... x4", "item.minecra... x5"), toasts());

        assertEquals("§e[Cylavik HUD] Pickup Notifications: §cDISABLED", toggleWithO());
        // Disabling also removes toasts already on screen, not only new ones.
        assertEquals(List.of(), toasts());
        assertEquals("§e[Cylavik HUD] Pickup Notifications: §aENABLED", toggleWithO());

        host.minecraft.m_91152_(new TitleScreen()); // an O typed into an open screen is no toggle
        int said = local.standinActionBar().size();
        host.tick();
        host.pressKey(GLFW.GLFW_KEY_O);
        // An unchanged action-bar count proves that no toggle message was sent.
        assertEquals(said, local.standinActionBar().size());
        host.minecraft.m_91152_(null);
    }
}
