/*
 * Tests the Technical Chef kitchen that a sneaking right-click on a smoker opens. From ingredients
 * the helper puts in the inventory, it makes an item named Technical Golden Apple and the Phoenix
 * dessert, both tagged TechnicalChefCooked. The dessert needs level 9: at level 8 its button is
 * inactive, and a craft packet sent straight to the server is refused too, leaving the ingredients
 * in place.
 */
package com.cylavik.core.event;

import com.cylavik.core.client.screen.VlTechnicalChefScreen;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2STechnicalChefCraftPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Host;

import static com.cylavik.core.CylavikCoreTest.become;
import static com.cylavik.core.CylavikCoreTest.stats;
import static org.junit.jupiter.api.Assertions.*;

class TechnicalChefInteractEventsTest {
    private final Host host = Host.boot(14);
    private final ServerPlayer player = host.join("Cook");
    private final Inventory inventory = player.m_150109_();
    private final BlockPos smoker = new BlockPos(2, 64, 0);

    /**
     * Passes null for the client's screen after each test so no kitchen screen stays open on the
     * shared client.
     */
    @AfterEach
    void close() { host.minecraft.m_91152_(null); }

    private ItemStack made(Item item) {
        // Falls back to the empty stack so a missing result can be compared instead of throwing.
        return inventory.f_35974_.stream().filter(s -> s.m_150930_(item)).findFirst().orElse(ItemStack.f_41583_);
    }

    private void technicalChefAtLevel(int level) {
        become(host, player, "CHEF", level);
        stats(player).setProfessionBranch("CHEF", "TECHNICAL_CHEF");
        // One each of three items, four of one and two each of two more: the craft test expects
        // every one of them to be used up.
        for (Item item : new Item[]{Items.f_42410_, Items.f_42687_, Items.f_42586_}) inventory.m_36054_(new ItemStack(item));
        inventory.m_36054_(new ItemStack(Items.f_42417_, 4));
        inventory.m_36054_(new ItemStack(Items.f_42593_, 2));
        inventory.m_36054_(new ItemStack(Items.f_42780_, 2));
        // Sneaking is needed for the smoker click to open the kitchen.
        host.level.m_7731_(smoker, Blocks.SMOKER.m_49966_(), 3);
        host.sneak(player);
    }

    private void openKitchen() {
        // A cancelled click shows that the handler took it and opened the kitchen screen.
        assertTrue(host.rightClickBlock(player, smoker).isCanceled());
        assertInstanceOf(VlTechnicalChefScreen.class, host.screen());
    }

    @Test
    void craftAndBakeMakeTheTaggedAppleAndDessert() {
        technicalChefAtLevel(9);
        openKitchen();
        assertTrue(host.screenText().contains("Lv.9 Unlocked"));
        host.click("Craft");
        // The kitchen is opened again so Bake is pressed on a freshly opened screen.
        openKitchen();
        host.click("Bake");
        ItemStack apple = made(Items.f_42436_);
        assertEquals("§6§lTechnical Golden Apple", apple.m_41786_().getString());
        assertTrue(apple.m_41783_().m_128471_("TechnicalChefCooked"));
        assertTrue(made(ModItems.PHOENIX_DESSERT.get()).m_41783_().m_128471_("TechnicalChefCooked"));
        // Every ingredient is at zero, so the two recipes together used them all.
        for (Item used : new Item[]{Items.f_42410_, Items.f_42417_, Items.f_42687_, Items.f_42593_, Items.f_42586_, Items.f_42780_})
            assertEquals(0, inventory.standinCount(used));
    }

    @Test
    void thePhoenixDessertNeedsLevelNine() {
        technicalChefAtLevel(8);
        openKitchen();
        // At level 8 no active Bake button is drawn.
        assertFalse(host.screen().standinWidgets().stream().anyMatch(w -> w.m_6035_().getString().equals("Bake") && w.f_93623_));
        // Sending the packet directly tests the server's own level check: no dessert appears, and
        // the single f_42687_ is still in the inventory.
        ModMessages.sendToServer(new C2STechnicalChefCraftPacket(smoker, "PHOENIX"));
        assertEquals(ItemStack.f_41583_, made(ModItems.PHOENIX_DESSERT.get()));
        assertEquals(1, inventory.standinCount(Items.f_42687_));
    }
}
