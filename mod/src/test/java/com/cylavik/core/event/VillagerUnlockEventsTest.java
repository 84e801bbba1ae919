/*
 * Tests unlocking treasure chests at an armorer villager. A sneaking right-click opens the
 * unlocking screen, Unlock spends the chest and its coin cost, and a reveal screen animates the
 * rolled loot before showing it. Loot goes into the inventory and whatever does not fit drops in
 * the level; books from rare and epic chests carry enchantments; without coins both the button and
 * the server refuse. Tests read the revealed loot from a rendered frame and match it against the
 * inventory and the dropped items.
 */
package com.cylavik.core.event;

import com.cylavik.core.client.screen.VlBlacksmithUnlockingScreen;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SOpenTreasureChestPacket;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import org.junit.jupiter.api.Test;
import standin.Host;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class VillagerUnlockEventsTest {
    private final Host host = Host.boot(11);
    private final ServerPlayer player = host.join("Smith");

    /**
     * Gives one common chest and the given coins, spawns a level-1 armorer beside the player and
     * sneak-clicks it; the villager is returned so tests can put its id in packets.
     */
    private Villager openAtArmorer(int coins) {
        player.m_150109_().m_36054_(new ItemStack(ModItems.COMMON_CHEST.get()));
        player.m_150109_().m_36054_(new ItemStack(ModItems.COIN.get(), coins));
        Villager armorer = EntityType.f_20492_.m_20615_(host.level);
        armorer.m_34375_(new VillagerData(VillagerProfession.f_35586_, 1));
        host.spawn(armorer, 1.5, 64, 0.5);
        host.sneak(player);
        host.rightClickEntity(player, armorer);
        assertInstanceOf(VlBlacksmithUnlockingScreen.class, host.screen());
        return armorer;
    }

    @Test
    void unlockingACommonChestTakesItAndACoinAndShowsTheLoot() {
        openAtArmorer(2);
        // The screen lists the single common chest and its cost of one coin.
        assertTrue(host.screenText().containsAll(List.of("Common", "Qty: 1", "Cost: 1")));
        host.click("Unlock");
        assertTrue(host.screenText().contains("§e§lUnlocking COMMON Chest..."));
        // The loot is taken from what the screen shows, so the checks below compare what was shown
        // with what was given.
        List<ItemStack> shown = shownLoot();
        assertEquals(0, player.m_150109_().standinCount(ModItems.COMMON_CHEST.get()));
        // 2 coins minus the cost of 1 leaves 1.
        assertEquals(1, player.m_150109_().standinCount(ModItems.COIN.get()));
        assertFalse(shown.isEmpty());
        // Greater-or-equal, because a loot item may match a stack the player already holds.
        for (ItemStack loot : shown) assertTrue(player.m_150109_().standinCount(loot.m_41720_()) >= loot.m_41613_());
        host.click("Claim Loot");
        host.minecraft.m_91152_(null);
    }

    /** The reveal screen's loot once its animation is over. */
    private List<ItemStack> shownLoot() {
        // 30 screenText calls move the reveal past its animation before a frame is rendered.
        for (int frame = 0; frame < 30; frame++) host.screenText();
        host.minecraft.f_91066_.f_92062_ = true; // F1: the HUD's hotbar and pickup toasts out of the way
        GuiGraphics frame = host.minecraft.standinRenderFrame(0, 0);
        host.minecraft.f_91066_.f_92062_ = false;
        assertTrue(frame.standinTexts().contains("§6§lUNLOCKED REWARDS!"));
        // Only the item draws are kept, giving the loot stacks as drawn.
        return frame.standinDrawn().stream().filter(d -> d.kind().equals("item")).map(d -> d.stack()).toList();
    }

    @Test
    void lootThatOnlyPartlyFitsIsGivenOnceAndTheRestDropped() {
        openAtArmorer(2);
        player.m_150109_().m_36054_(new ItemStack(ModItems.COMMON_CHEST.get()));
        Item[] common = {Items.f_42416_, Items.f_151052_, Items.f_42413_, Items.f_151050_, Items.f_151053_, Items.f_42534_, Items.f_42451_, Items.f_42415_, Items.f_42616_};
        for (Item item : common) player.m_150109_().m_36054_(new ItemStack(item, 63)); // room for one of each
        // Every other empty slot from 0 to 35 gets a full stack, so the one free unit of each
        // common item is the only room left.
        for (int i = 0; i < 36; i++) if (player.m_150109_().m_8020_(i).m_41619_()) player.m_150109_().m_6836_(i, new ItemStack(Items.f_42398_, 64));
        host.click("Unlock");
        List<ItemStack> shown = shownLoot();
        for (Item item : common) {
            int rolled = shown.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
            int dropped = host.level.standinEntities().stream().filter(e -> e instanceof ItemEntity drop && drop.m_32055_().m_150930_(item))
                    .mapToInt(e -> ((ItemEntity) e).m_32055_().m_41613_()).sum();
            // Nothing may be lost or doubled: with 3 rolled, 1 tops the stack up to 64 and 2 drop,
            // so 63 + 3 = 64 + 2.
            assertEquals(63 + rolled, player.m_150109_().standinCount(item) + dropped, item.toString());
        }
        host.minecraft.m_91152_(null);
    }

    @Test
    void rareAndEpicChestBooksCarryEnchantments() {
        Villager armorer = openAtArmorer(80);
        player.m_150109_().m_36054_(new ItemStack(ModItems.RARE_CHEST.get(), 10));
        player.m_150109_().m_36054_(new ItemStack(ModItems.EPIC_CHEST.get(), 10));
        // Ten packets of each type go straight to the server with the villager's id, without the
        // screen.
        for (int i = 0; i < 10; i++)
            for (String type : List.of("RARE", "EPIC")) ModMessages.sendToServer(new C2SOpenTreasureChestPacket(type, armorer.m_19879_()));
        host.minecraft.m_91152_(null);
        List<ItemStack> books = player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42690_)).toList();
        assertFalse(books.isEmpty());
        // Every matching book must carry at least one enchantment.
        for (ItemStack book : books) assertFalse(EnchantmentHelper.m_44831_(book).isEmpty());
    }

    @Test
    void withoutTheCoinsUnlockIsDisabledAndTheServerRefuses() {
        Villager armorer = openAtArmorer(0);
        // With no coins the Unlock click does nothing, and a direct packet for the same chest is
        // refused as well.
        host.click("Unlock");
        host.screenText();
        ModMessages.sendToServer(new C2SOpenTreasureChestPacket("COMMON", armorer.m_19879_()));
        // The chest is still in the inventory, and the screen still lists it.
        assertEquals(1, player.m_150109_().standinCount(ModItems.COMMON_CHEST.get()));
        assertTrue(host.screenText().contains("Qty: 1"));
        host.minecraft.m_91152_(null);
    }
}
