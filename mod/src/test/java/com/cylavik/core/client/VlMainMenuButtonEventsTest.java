/*
 * Opens the title screen through Host, lists each widget as class, message, position and size,
 * then renders with the pointer over a button and clicks through to world selection and back. The
 * labels read as their translation keys. close clears the screen after each test.
 */
package com.cylavik.core.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Host;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class VlMainMenuButtonEventsTest {
    private final Host host = Host.boot(8);

    @AfterEach
    void close() { host.minecraft.m_91152_(null); }

    private List<String> boxesAndKinds() {
        return host.screen().standinWidgets().stream().map((AbstractWidget w) -> w.getClass().getSimpleName() + " "
                + w.m_6035_().getString() + " " + w.getX() + "," + w.getY() + " " + w.getWidth() + "x" + w.getHeight()).toList();
    }

    @Test
    void theTitleMenuKeepsFiveFlatButtonsAndWorldSelectIsRestyled() {
        host.minecraft.m_91152_(new TitleScreen());
        // Mods and options share the y 154 row as two 72 px halves, 138 to 210 and 216 to 288, so
        // 72 + 6 + 72 spans the 150 px of the full-width buttons; mods is listed first.
        assertEquals(List.of("VlRetroMenuButton menu.singleplayer 138,110 150x18", "VlRetroMenuButton menu.multiplayer 138,132 150x18",
                "VlRetroMenuButton fml.menu.mods 216,154 72x18", "VlRetroMenuButton menu.options 138,154 72x18",
                "VlRetroMenuButton menu.quit 138,176 150x18"), boxesAndKinds());
        // The pointer at 213, 115 lies inside the singleplayer box, 138 to 288 across and 110 to
        // 128 down.
        GuiGraphics g = host.minecraft.standinRenderFrame(213, 115); // over Singleplayer: a dark wash and red text
        // 0x60000000 is black at alpha 0x60, filled across the whole button width.
        assertTrue(g.standinDrawn().stream().anyMatch(d -> d.kind().equals("fill") && d.x() == 138 && d.y() == 110 && d.x2() == 288 && d.color() == 0x60000000));
        assertTrue(g.standinDrawn().stream().anyMatch(d -> "menu.singleplayer".equals(d.text()) && d.color() == 0xFFFF3333));

        host.click("menu.singleplayer"); // the new button presses the old one
        assertInstanceOf(SelectWorldScreen.class, host.screen());
        // Every widget on the world list screen must be the mod's button type; the supplier prints
        // the list when this fails.
        assertTrue(boxesAndKinds().stream().allMatch(s -> s.startsWith("VlRetroMenuButton ")), boxesAndKinds()::toString);
        assertEquals(List.of("selectWorld.select", "selectWorld.create", "gui.cancel"), host.screen().standinLabels());
        // A false return means the click did nothing, because no world is selected.
        assertFalse(host.screen().standinClickButton("selectWorld.select")); // no world chosen: stays inactive
        // The inactive select button draws its label in 0xFFA0A0A0 grey, not the red hover colour.
        assertTrue(host.minecraft.standinRenderFrame(0, 0).standinDrawn().stream().anyMatch(d -> "selectWorld.select".equals(d.text()) && d.color() == 0xFFA0A0A0));
        host.click("gui.cancel");
        assertInstanceOf(TitleScreen.class, host.screen());
    }
}
