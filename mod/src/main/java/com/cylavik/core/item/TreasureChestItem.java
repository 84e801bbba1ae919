/*
 * Defines a locked chest item that cannot be opened by using it; using it only sends the player a
 * warning naming its tier and hands back the same stack. Its tooltip shows the coin price given at
 * construction, and tierName and openCost are fixed per instance and exposed through getters.
 */
package com.cylavik.core.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class TreasureChestItem extends Item {

    private final int openCost; // Gold coin unlocking price at the Blacksmith
    private final String tierName;

    public TreasureChestItem(Properties properties, String tierName, int openCost) {
        super(properties);
        this.tierName = tierName;
        this.openCost = openCost;
    }

    public int getOpenCost() {
        return openCost;
    }

    public String getTierName() {
        return tierName;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Block player from opening this locked item by using it
        if (!level.m_5776_()) {
            player.m_213846_(Component.m_237113_("§c[System] This " + tierName + " can only be opened by the Town Blacksmith NPC!"));
        }
        // The held stack is returned unchanged, so using the chest removes nothing from the hand.
        return InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        tooltipComponents.add(Component.m_237113_("§7Take this chest to the Blacksmith to unlock its contents."));
        // openCost is printed as a plain integer; for example, 3 gives the line "Unlocking Cost: 3
        // Gold Coins".
        tooltipComponents.add(Component.m_237113_("§6Unlocking Cost: §e" + openCost + " Gold Coins").m_130940_(ChatFormatting.GOLD));
        // The super call comes after the two custom lines, so any lines it adds appear below them.
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
    }
}
