/*
 * Drives the cleric blessing screen end to end through a booted host. A player is given coins,
 * sneaks and right-clicks a cleric villager, which must open VlAlchemistBlessingScreen, and the
 * tests then press its buttons by their labels. One test checks that a free reroll replaces the
 * screen and raises the AlchemistRerollCount counter, and that Bless charges the shown cost and
 * applies the effect. The other sends the purchase packet directly to check that the server
 * refuses it when coins are short.
 */
package com.cylavik.core.event;

import com.cylavik.core.client.screen.VlAlchemistBlessingScreen;
import com.cylavik.core.init.AlchemistBlessing;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SAlchemistBuyBlessingPacket;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class AlchemistInteractEventsTest {
    private final Host host = Host.boot(12);
    private final ServerPlayer player = host.join("Pilgrim");

    /**
     * Coins are added before the villager is opened, so the screen sees the balance from the
     * start. The cleric is returned so packet tests can address it by its entity id.
     */
    private Villager openAtCleric(int coins) {
        player.m_150109_().m_36054_(new ItemStack(ModItems.COIN.get(), coins));
        Villager cleric = EntityType.f_20492_.m_20615_(host.level);
        cleric.m_34375_(new VillagerData(VillagerProfession.f_35589_, 1));
        host.spawn(cleric, 1.5, 64, 0.5);
        host.sneak(player);
        host.rightClickEntity(player, cleric);
        assertInstanceOf(VlAlchemistBlessingScreen.class, host.screen());
        return cleric;
    }

    /** The first blessing on the open screen, read from its name drawn before the first "Cost: ". */
    private AlchemistBlessing firstShown() {
        List<String> text = host.screenText();
        // Finds the first line that begins with "Cost: " and takes the line just before it as the
        // blessing's name, so ["X", "Cost: 10"] gives "X". It throws if no cost line is drawn.
        String name = text.get(text.indexOf(text.stream().filter(s -> s.startsWith("Cost: ")).findFirst().orElseThrow()) - 1);
        // The screen draws short names, so each display name has its "Blessing of the " or
        // "Blessing of " prefix dropped before comparing. The order of the two replace calls keeps
        // the longer prefix from being cut to a leftover "the ". It throws if no blessing matches.
        return Arrays.stream(AlchemistBlessing.values())
                .filter(b -> b.getDisplayName().replace("Blessing of the ", "").replace("Blessing of ", "").equals(name)).findFirst().orElseThrow();
    }

    @Test
    void rerollShowsNewBlessingsAndBlessTakesTheCoinsAndGivesTheEffect() {
        openAtCleric(30);
        Screen first = host.screen();
        host.click("Reroll (FREE)");
        assertNotSame(first, host.screen());
        // This is the player's first reroll, so the persistent counter reads 1.
        assertEquals(1, player.getPersistentData().m_128451_("AlchemistRerollCount"));
        AlchemistBlessing blessing = firstShown();
        assertTrue(host.screenText().contains("Cost: " + blessing.getCoinCost()));
        host.click("Bless");
        // A successful blessing closes the screen.
        assertNull(host.screen());
        assertEquals(30 - blessing.getCoinCost(), player.m_150109_().standinCount(ModItems.COIN.get()));
        assertEquals(12000, player.m_21124_(blessing.getEffect()).m_19557_());
    }

    @Test
    void tooFewCoinsDisableBlessAndTheServerIgnoresTheRequest() {
        Villager cleric = openAtCleric(9);
        // With only 9 coins the click on Bless changes nothing. The purchase packet is then sent
        // by hand, so the server's own coin check is tested apart from the button.
        host.click("Bless");
        ModMessages.sendToServer(new C2SAlchemistBuyBlessingPacket(cleric.m_19879_(), "MIDNIGHT_OWL"));
        assertEquals(9, player.m_150109_().standinCount(ModItems.COIN.get()));
        assertTrue(player.m_21220_().isEmpty());
        // This class has no AfterEach hook, so the still-open screen is closed here.
        host.minecraft.m_91152_(null);
    }
}
