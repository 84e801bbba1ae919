/*
 * Tests the leatherworker dye screen, opened through the shared sneakRightClick with
 * VillagerProfession.f_35593_. The helper picks the boots by clicking a fixed spot in the panel.
 * The test then types a hex colour and dyes, then reopens and resets the colour, checking coins,
 * items and XP at each step.
 */
package com.cylavik.core.event;

import com.cylavik.core.client.screen.VlLeatherworkerScreen;
import com.cylavik.core.init.ModItems;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Host;

import static com.cylavik.core.CylavikCoreTest.stats;
import static com.cylavik.core.event.FletcherInteractEventsTest.sneakRightClick;
import static org.junit.jupiter.api.Assertions.*;

class LeatherworkerInteractEventsTest {
    private final Host host = Host.boot(11);
    private final ServerPlayer player = host.join("Tanner");

    private Screen openAndPickTheBoots() {
        sneakRightClick(host, player, VillagerProfession.f_35593_);
        Screen screen = assertInstanceOf(VlLeatherworkerScreen.class, host.screen());
        // Centres a 240 by 220 area on the screen's f_96543_ and f_96544_, and clicks 30 right and
        // 50 down from its top-left corner.
        screen.standinClick((screen.f_96543_ - 240) / 2 + 30, (screen.f_96544_ - 220) / 2 + 50);
        return screen;
    }

    /**
     * The first stack of Items.f_42463_ in f_35974_; it throws if the boots are gone.
     */
    private ItemStack boots() { return player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42463_)).findFirst().orElseThrow(); }

    @Test
    void dyeingSetsTheTypedColourAndResetClearsIt() {
        player.m_150109_().m_36054_(new ItemStack(Items.f_42463_));
        player.m_150109_().m_36054_(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("red_dye"))));
        player.m_150109_().m_36054_(new ItemStack(Items.f_42447_));
        player.m_150109_().m_36054_(new ItemStack(ModItems.COIN.get(), 20));
        Screen screen = openAndPickTheBoots();
        // The field already holds text ending in two characters; the backspaces strip them,
        // leaving "#6E4C".
        screen.standinTypeInto(0, "");
        host.pressKey(GLFW.GLFW_KEY_BACKSPACE);
        host.pressKey(GLFW.GLFW_KEY_BACKSPACE);
        assertFalse(screen.standinClickButton("Dye (1 Any Dye + 10 Coins)")); // "#6E4C" is no colour
        // Typing "12" restores six hex digits, which become 0x6E4C12.
        screen.standinTypeInto(0, "12");
        host.click("Dye (1 Any Dye + 10 Coins)");
        assertNull(host.screen());
        assertEquals(0x6E4C12, ((DyeableLeatherItem) Items.f_42463_).m_41121_(boots()));
        // One dye costs 10 of the 20 coins.
        assertEquals(10, player.m_150109_().standinCount(ModItems.COIN.get()));

        openAndPickTheBoots();
        host.click("Reset (10 Coins + 1 Water)");
        assertFalse(((DyeableLeatherItem) Items.f_42463_).m_41113_(boots()));
        // The reset takes the last 10 coins and the Items.f_42447_ stack, and leaves one
        // Items.f_42446_.
        assertEquals(1, player.m_150109_().standinCount(Items.f_42446_));
        assertEquals(0, player.m_150109_().standinCount(ModItems.COIN.get()) + player.m_150109_().standinCount(Items.f_42447_));
        // 20 XP in total for the dye and the reset.
        assertEquals(20, stats(player).getProfessionXP("LEATHERWORKER"));
    }
}
