/*
 * Tests choosing a class from the profession book. The player starts with one book, and using it
 * opens the book screen. Joining a profession there spends the book, sets the profession on both
 * server and client, and shows a welcome title. An unknown name, or having no book, changes
 * nothing.
 */
package com.cylavik.core.network.packet;

import com.cylavik.core.client.screen.ProfessionBookScreen;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;

import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class C2SSelectClassPacketTest {
    private final Host host = Host.boot(4);
    private final ServerPlayer player = host.join("Steve");

    private int books() { return player.m_150109_().standinCount(ModItems.PROFESSION_BOOK.get()); }

    @Test
    void joiningWithTheBookTakesOneAndSetsTheProfession() {
        assertEquals(1, books());
        // Selects the hotbar slot that holds the book, so useItem acts on it.
        for (int slot = 0; slot < 9; slot++)
            if (player.m_150109_().m_8020_(slot).m_150930_(ModItems.PROFESSION_BOOK.get())) player.m_150109_().f_35977_ = slot;
        host.useItem(player);
        assertInstanceOf(ProfessionBookScreen.class, host.screen());
        // Only opening the screen does not spend the book.
        assertEquals(1, books());
        host.click(">");
        host.click("Join Profession");
        assertEquals(0, books());
        assertEquals("CHEF", stats(player).getActiveProfession());
        assertEquals("CHEF", stats(host.client(player)).getActiveProfession());
        assertEquals("Welcome Steve", player.f_8906_.standinTitle().getString());
    }

    @Test
    void aNameOffTheListOrNoBookChangesNothing() {
        // WIZARD is not taken while the book is still held, so the book count stays at 1.
        ModMessages.sendToServer(new C2SSelectClassPacket("WIZARD"));
        assertEquals(1, books());
        // Empties every inventory slot, so the next packet arrives with no book at all.
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) player.m_150109_().m_6836_(slot, ItemStack.f_41583_);
        ModMessages.sendToServer(new C2SSelectClassPacket("miner"));
        assertEquals("NONE", stats(player).getActiveProfession());
        assertNull(player.f_8906_.standinTitle());
    }
}
