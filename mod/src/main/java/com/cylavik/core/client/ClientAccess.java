/*
 * Client-side entry points that set the game client's current screen to one of the mod's screens,
 * replacing any screen already shown, with each screen built from the values passed in.
 */
package com.cylavik.core.client;

import com.cylavik.core.client.screen.ProfessionBookScreen;
import com.cylavik.core.client.screen.RefinementScreen;
import com.cylavik.core.client.screen.VlBlacksmithUnlockingScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public class ClientAccess {
    /**
     * The tool stack, anvil position and player level go straight into the screen's constructor;
     * nothing is checked here.
     */
    public static void openRefinementScreen(ItemStack toolStack, BlockPos anvilPos, int playerLvl) {
        Minecraft.m_91087_().m_91152_(new RefinementScreen(toolStack, anvilPos, playerLvl));
    }

    public static void openUnlockingScreen(int villagerId) {
        Minecraft.m_91087_().m_91152_(new VlBlacksmithUnlockingScreen(villagerId));
    }

    /**
     * Hands the rolled loot to the unlocking screen if it is still the open screen; otherwise the
     * loot is not shown.
     */
    public static void showLootRewards(List<ItemStack> items) {
        if (Minecraft.m_91087_().f_91080_ instanceof VlBlacksmithUnlockingScreen unlockingScreen) {
            unlockingScreen.receiveLootRewards(items);
        }
    }

    public static void openProfessionBookScreen() {
        Minecraft.m_91087_().m_91152_(new ProfessionBookScreen());
    }
}
