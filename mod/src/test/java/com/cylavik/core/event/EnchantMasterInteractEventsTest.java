/*
 * Tests the ENCHANT_MASTER branch of the blacksmith profession. With a tool in hand, a sneak
 * right-click on an enchanting table opens VlEnchantMasterScreen. There the player steps through
 * enchantments with ">", raises the level with "+", and applies the choice to the held item. Other
 * tests send the apply packet directly to check that a level above the limit, or an enchantment
 * that does not suit the tool, changes nothing. Enchanted books test Soul Extract learning, and
 * the AfterEach hook closes any open screen.
 */
package com.cylavik.core.event;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.client.screen.VlEnchantMasterScreen;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SEnchantMasterApplyPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Host;

import java.util.List;
import java.util.Map;

import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class EnchantMasterInteractEventsTest {
    private final Host host = Host.boot(13);
    private final ServerPlayer player = host.join("Smith");
    private final BlockPos table = new BlockPos(2, 64, 0);

    @AfterEach
    void close() { host.minecraft.m_91152_(null); }

    /**
     * Reads the efficiency level on the main-hand item; the tests expect 0 when it is absent.
     */
    private int efficiencyOnPickaxe() {
        return EnchantmentHelper.m_44843_(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("efficiency")), player.m_21205_());
    }

    /**
     * Profession and branch are written straight into the stats, with no level set. A table is
     * then placed at the fixed position, and the sneak-click on it must be cancelled and open the
     * screen.
     */
    private void openTableAsEnchantMaster() {
        PlayerStats stats = stats(player);
        stats.setActiveProfession("BLACKSMITH");
        stats.setProfessionBranch("BLACKSMITH", "ENCHANT_MASTER");
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42432_));
        host.level.m_7731_(table, Blocks.ENCHANTING_TABLE.m_49966_(), 3);
        host.sneak(player);
        assertTrue(host.rightClickBlock(player, table).isCanceled());
        assertInstanceOf(VlEnchantMasterScreen.class, host.screen());
    }

    @Test
    void applyPutsTheChosenEnchantmentOnTheHeldItem() {
        openTableAsEnchantMaster();
        host.click(">");
        host.click(">");
        host.click("+");
        host.click("+");
        assertTrue(host.screenText().containsAll(List.of("§d§lenchantment.minecraft.efficiency", "Level: §eIII §8/ III")));
        // The apply label reads FREE, and applying leaves efficiency III on the held item.
        host.click("Apply (FREE)");
        assertEquals(3, efficiencyOnPickaxe());
    }

    @Test
    void aLevelAboveTheLimitIsRefused() {
        openTableAsEnchantMaster();
        // Level 4 is above the III limit shown on the screen, so nothing is applied.
        ModMessages.sendToServer(new C2SEnchantMasterApplyPacket(table, "minecraft:efficiency", 4));
        assertEquals(0, efficiencyOnPickaxe());
        ModMessages.sendToServer(new C2SEnchantMasterApplyPacket(table, "minecraft:sharpness", 3)); // a sword's, not a pickaxe's
        // After both packets are refused, the item has no enchantments at all.
        assertTrue(EnchantmentHelper.m_44831_(player.m_21205_()).isEmpty());
    }
    @Test
    void soulExtractLearnsTheBooksEnchantmentsAndUsesTheBook() {
        PlayerStats stats = stats(player);
        stats.setActiveProfession("BLACKSMITH");
        stats.setProfessionBranch("BLACKSMITH", "ENCHANT_MASTER");
        stats.setProfessionLevel("BLACKSMITH", 6);
        ItemStack book = new ItemStack(Items.f_42690_);
        EnchantmentHelper.m_44865_(Map.of(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("efficiency")), 3), book);
        player.m_21008_(InteractionHand.MAIN_HAND, book.m_41777_());
        host.useItem(player);
        // At level 6, using the book leaves it in hand, so absorbing needs level 7.
        assertEquals(1, player.m_21205_().m_41613_());

        stats.setProfessionLevel("BLACKSMITH", 7);
        // At level 7, each of the two uses must consume a fresh copy of the book. The first use
        // learns efficiency III. The second finds it already known, but still absorbs the book.
        for (int i = 0; i < 2; i++) {
            player.m_21008_(InteractionHand.MAIN_HAND, book.m_41777_());
            host.useItem(player);
            assertTrue(player.m_21205_().m_41619_());
        }
        // The learned level is read from the client's stats, so the sync to the client is covered
        // too.
        assertEquals(3, stats(host.client(player)).getLearnedEnchantmentLevel("minecraft:efficiency"));
        // subList(1, 3) skips the first chat line and takes the two Soul Extract messages in
        // order.
        assertEquals(List.of("§d§l[Soul Extract] §aYou have absorbed the ancient knowledge of this enchanted book!",
                "§d§l[Soul Extract] §eYou already knew these enchantments at an equal or higher level, but the knowledge is absorbed."),
                player.standinChat().stream().map(Component::getString).toList().subList(1, 3));
    }
}
