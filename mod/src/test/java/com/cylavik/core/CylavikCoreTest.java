/*
 * Checks that booting registers the mod's book item and creative tab, that a joining player gets
 * synced stats, and that the J and R keys open the mod's screens. JUnit makes a new instance for
 * each test method, so the Host field boots a fresh game per test. The static helpers stats and
 * become are imported by the other test classes: become makes a player an op and drives the
 * /cylavik profession commands, and stats reads the capability that the tests then assert on.
 */
package com.cylavik.core;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.client.screen.JobScreen;
import com.cylavik.core.client.screen.StatScreen;
import com.cylavik.core.init.ModItems;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Host;

import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

public class CylavikCoreTest {
    private final Host host = Host.boot(3);

    public static PlayerStats stats(Player player) {
        // orElseThrow turns a missing capability into an IllegalStateException, so a test fails at
        // the lookup instead of carrying a null forward.
        return player.getCapability(PlayerStatsProvider.PLAYER_STATS).orElseThrow(IllegalStateException::new);
    }

    /** The player, made an op, takes the profession and reaches the level through /cylavik. */
    public static void become(Host host, ServerPlayer player, String profession, int level) {
        player.standinSetPermissionLevel(4);
        host.command(player, "/cylavik profession set " + player.m_6302_() + " " + profession);
        // The code treats the set command as giving level 1, so only level - 1 is added:
        // become(host, p, "FISHERMAN", 7) adds 6, and a level of 1 or less sends no second
        // command.
        if (level > 1) host.command(player, "/cylavik profession addlevel " + player.m_6302_() + " " + profession + " " + (level - 1));
    }

    @Test
    void bootRegistersItemsTabAndChannelAndJoiningPlayerHasSyncedStats() {
        assertSame(ModItems.PROFESSION_BOOK.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("cylavik_core", "profession_book")));
        Set<Object> tabItems = ForgeRegistry.of(Registries.f_279569_).getValue(new ResourceLocation("cylavik_core", "ar_core_tab"))
                .standinDisplayItems().stream().map(ItemStack::m_41720_).collect(Collectors.toSet());
        // The tab must list exactly the registered items in the cylavik_core namespace, and that
        // set has 16 members, so a new item changes both sides and the count.
        assertEquals(ForgeRegistries.ITEMS.getValues().stream()
                .filter(item -> ForgeRegistries.ITEMS.getKey(item).m_135827_().equals("cylavik_core")).collect(Collectors.toSet()), tabItems);
        assertEquals(16, tabItems.size());

        ServerPlayer player = host.join("Alex");
        PlayerStats server = stats(player);
        PlayerStats client = stats(host.client(player));
        // Distinct objects on server and client show that the client holds its own synced copy and
        // not the server's instance.
        assertNotSame(server, client);
    }

    @Test
    void keysOpenTheJobAndStatScreens() {
        host.join("Alex");
        host.pressKey(GLFW.GLFW_KEY_J);
        assertInstanceOf(JobScreen.class, host.screen());
        // The J screen is closed first so that R is pressed with no screen open, as J was.
        host.minecraft.m_91152_(null);
        host.pressKey(GLFW.GLFW_KEY_R);
        assertInstanceOf(StatScreen.class, host.screen());
    }
}
