/*
 * Drives the shepherd weaving screen that opens from a sneaking right-click on a villager with
 * this profession. A design can be woven only when the inventory covers the banner, dyes and coins
 * it lists. Weaving uses them up, renames the banner, writes its patterns and grants SHEPHERD XP.
 */
package com.cylavik.core.event;

import com.cylavik.core.client.screen.VlShepherdScreen;
import com.cylavik.core.init.ModItems;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Host;

import static com.cylavik.core.CylavikCoreTest.stats;
import static com.cylavik.core.event.FletcherInteractEventsTest.sneakRightClick;
import static org.junit.jupiter.api.Assertions.*;

class ShepherdInteractEventsTest {
    private final Host host = Host.boot(10);
    private final ServerPlayer player = host.join("Weaver");

    @Test
    void weavingTurnsABannerDyesAndCoinsIntoTheDesignWhenTheyCoverIt() {
        // One banner, one dye in each of two colours and 10 coins: enough for the cheaper design
        // only.
        player.m_150109_().m_36054_(new ItemStack(Items.f_42660_));
        player.m_150109_().m_36054_(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("red_dye"))));
        player.m_150109_().m_36054_(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("blue_dye"))));
        player.m_150109_().m_36054_(new ItemStack(ModItems.COIN.get(), 10));
        sneakRightClick(host, player, VillagerProfession.f_35597_);
        Screen screen = assertInstanceOf(VlShepherdScreen.class, host.screen());
        // The 240 by 200 panel is centred, so its corner is half the free space on each axis; on a
        // screen 480 wide, left is (480 - 240) / 2 = 120.
        int left = (screen.f_96543_ - 240) / 2, top = (screen.f_96544_ - 200) / 2;
        screen.standinClick(left + 70, top + 45); // Royal Knight: 4 dyes + 20 coins
        // Royal Knight asks for 4 dyes and 20 coins against the 2 and 10 held, so its weave button
        // does not respond.
        assertFalse(screen.standinClickButton("Weave Banner"));
        screen.standinClick(left + 15, top + 45); // Guild Emblem: 2 dyes + 10 coins
        assertTrue(host.screenText().contains("Requires: 1 Banner + 2 Dyes + 10 Coins"));
        // Weaving closes the screen and replaces the plain banner with the designed one.
        host.click("Weave Banner");
        assertNull(host.screen());
        ItemStack banner = player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42660_)).findFirst().orElseThrow();
        assertEquals("§d§lGuild Emblem Banner", banner.m_41786_().getString());
        // The two dyes become two patterns, stored in the banner's block entity tag.
        assertEquals("{Patterns:[{Pattern:\"mo\",Color:14}, {Pattern:\"bo\",Color:15}]}", banner.m_41737_("BlockEntityTag").toString());
        assertEquals("[1 profession_book, 1 written_book, 1 white_banner]", // the joining gifts; dyes and coins used up
                player.m_150109_().f_35974_.stream().filter(s -> !s.m_41619_()).toList().toString());
        // Only the single weave took place, so its 10 XP is the whole SHEPHERD total.
        assertEquals(10, stats(player).getProfessionXP("SHEPHERD"));
    }
}
