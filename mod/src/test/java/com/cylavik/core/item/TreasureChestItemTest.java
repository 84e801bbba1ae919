/*
 * Tests that using a sealed rare chest from the hand does not open it: a chat message points to
 * the Town Blacksmith, the single stack stays in hand, and the third tooltip line shows a 3-coin
 * unlocking cost.
 */
package com.cylavik.core.item;

import com.cylavik.core.init.ModItems;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;
import standin.Host;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TreasureChestItemTest {
    private final Host host = Host.boot(6);
    private final ServerPlayer player = host.join("Angler");

    @Test
    void usingAChestSendsItToTheBlacksmithAndItsTooltipShowsTheCost() {
        ItemStack chest = new ItemStack(ModItems.RARE_CHEST.get());
        player.m_21008_(InteractionHand.MAIN_HAND, chest);
        // Earlier chat, such as the joining welcome, is cleared so the list holds only the chest's
        // reply.
        player.standinClearMessages();
        host.useItem(player);
        assertEquals(List.of("§c[System] This Sealed Rare Chest can only be opened by the Town Blacksmith NPC!"),
                player.standinChat().stream().map(Component::getString).toList());
        assertEquals(1, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        // Index 2 is the third tooltip line; the first two are not checked.
        assertEquals("§6Unlocking Cost: §e3 Gold Coins", chest.m_41651_(player, TooltipFlag.NORMAL).get(2).getString());
    }
}
