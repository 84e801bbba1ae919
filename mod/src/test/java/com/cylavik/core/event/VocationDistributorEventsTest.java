/*
 * Tests what joining gives a new player: one profession book, a guidebook with four pages, a
 * welcome chat message and a sound. Relogging the same player gives none of these again.
 */
package com.cylavik.core.event;

import com.cylavik.core.init.ModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.Host;

import static org.junit.jupiter.api.Assertions.*;

class VocationDistributorEventsTest {
    private final Host host = Host.boot(5);
    private final ServerPlayer player = host.join("Newbie");

    @Test
    void firstLoginGivesTheProfessionBookAndTheGuideBook() {
        assertEquals(1, player.m_150109_().standinCount(ModItems.PROFESSION_BOOK.get()));
        ItemStack guide = player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42615_)).findFirst().orElseThrow();
        assertEquals("§6§lCylavik Guidebook", guide.m_41783_().m_128461_("title"));
        assertEquals(4, guide.m_41783_().getList("pages", 8).size());
        // The welcome is the first chat message the player receives.
        assertTrue(player.standinChat().get(0).getString().contains("Welcome to Cylavik!"));
        assertTrue(host.level.getSounds().stream().anyMatch(s -> s.sound() == SoundEvents.f_12275_));
    }

    @Test
    void aLaterLoginGivesNothing() {
        // relog returns a new player object, so the checks read that one instead of the old
        // player.
        ServerPlayer again = host.relog(player);
        assertEquals(0, again.m_150109_().standinCount(ModItems.PROFESSION_BOOK.get()));
        assertTrue(again.standinChat().isEmpty());
    }
}
