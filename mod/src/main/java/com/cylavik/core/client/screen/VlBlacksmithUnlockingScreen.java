/*
 * Client screen that lets the player spend coins to open common, rare or epic chests for the
 * villager identified by villagerId. Each m_88315_ call draws one of three states: chest cards
 * with Unlock buttons, a shaking-chest countdown after a button is pressed, or a reward row once
 * receiveLootRewards delivers items. setupWidgets rebuilds the buttons. refreshButtonStatuses then
 * shows or enables them from shakingTimer, rewardsToShow and the player's inventory counts. When
 * the countdown reaches zero, a C2SOpenTreasureChestPacket carrying the chest type and villagerId
 * goes to the server, and Claim Loot returns the screen to the card view.
 */
package com.cylavik.core.client.screen;

import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SOpenTreasureChestPacket;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class VlBlacksmithUnlockingScreen extends Screen {
    private static final ResourceLocation COMMON_TEX = new ResourceLocation("cylavik_core", "textures/item/common_chest.png");
    private static final ResourceLocation RARE_TEX = new ResourceLocation("cylavik_core", "textures/item/rare_chest.png");
    private static final ResourceLocation EPIC_TEX = new ResourceLocation("cylavik_core", "textures/item/epic_chest.png");

    /**
     * Only sent in the unlock packet; the screen does not otherwise read it.
     */
    private final int villagerId;
    private final int guiWidth = 220;
    private final int guiHeight = 180;
    private int guiLeft;
    private int guiTop;

    /**
     * Counts down once per m_88315_ call while no rewards are shown; any value above zero hides
     * the Unlock buttons.
     */
    private int shakingTimer = 0;
    /**
     * Holds "COMMON", "RARE" or "EPIC" from the pressed button; it picks the shaking texture,
     * fills the unlocking text and is the type sent to the server.
     */
    private String selectedChestType = "";
    
    // Loot reward displays
    private List<ItemStack> rewardsToShow = null;
    private int showLootTimer = 0;

    private Button commonOpenBtn;
    private Button rareOpenBtn;
    private Button epicOpenBtn;
    private Button claimBtn;

    public VlBlacksmithUnlockingScreen(int villagerId) {
        super(Component.m_237113_("Unlocking Chests"));
        this.villagerId = villagerId;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the 220 by 180 panel; with f_96543_ of 480, guiLeft is (480 - 220) / 2 = 130.
        this.guiLeft = (this.f_96543_ - this.guiWidth) / 2;
        this.guiTop = (this.f_96544_ - this.guiHeight) / 2;
        
        setupWidgets();
    }

    /**
     * Positions every button relative to guiLeft and guiTop, so it must run after they are
     * computed; it runs again whenever the claim button's visibility has to follow rewardsToShow.
     */
    private void setupWidgets() {
        this.m_169413_();

        commonOpenBtn = this.m_142416_(new Button.Builder(Component.m_237113_("Unlock"), b -> {
            startUnlockingSequence("COMMON");
        }).m_252987_(guiLeft + 15, guiTop + 140, 50, 18).m_253136_());

        rareOpenBtn = this.m_142416_(new Button.Builder(Component.m_237113_("Unlock"), b -> {
            startUnlockingSequence("RARE");
        }).m_252987_(guiLeft + 85, guiTop + 140, 50, 18).m_253136_());

        epicOpenBtn = this.m_142416_(new Button.Builder(Component.m_237113_("Unlock"), b -> {
            startUnlockingSequence("EPIC");
        }).m_252987_(guiLeft + 155, guiTop + 140, 50, 18).m_253136_());
        
        // Clearing rewardsToShow before rebuilding hides this button and lets the Unlock buttons
        // show again.
        claimBtn = this.m_142416_(new Button.Builder(Component.m_237113_("Claim Loot"), b -> {
            rewardsToShow = null;
            setupWidgets();
        }).m_252987_(guiLeft + 70, guiTop + 145, 80, 20).m_253136_());
        claimBtn.f_93624_ = (rewardsToShow != null);

        refreshButtonStatuses();
    }

    /**
     * Does nothing when there is no local player, leaving the buttons as built.
     */
    private void refreshButtonStatuses() {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        int coins = getItemCount(player, ModItems.COIN.get());
        int common = getItemCount(player, ModItems.COMMON_CHEST.get());
        int rare = getItemCount(player, ModItems.RARE_CHEST.get());
        int epic = getItemCount(player, ModItems.EPIC_CHEST.get());
        
        // Unlock buttons stay hidden for the whole countdown and while rewards are displayed, so a
        // second chest cannot be started.
        boolean isUnlockingOrLooting = (shakingTimer > 0 || rewardsToShow != null);
        
        commonOpenBtn.f_93624_ = !isUnlockingOrLooting;
        rareOpenBtn.f_93624_ = !isUnlockingOrLooting;
        epicOpenBtn.f_93624_ = !isUnlockingOrLooting;

        // Coin thresholds 1, 3 and 5 match the cost labels passed to renderChestSection, so change
        // both together; 2 rare chests with 2 coins leaves Rare disabled.
        commonOpenBtn.f_93623_ = (common >= 1 && coins >= 1 && !isUnlockingOrLooting);
        rareOpenBtn.f_93623_ = (rare >= 1 && coins >= 3 && !isUnlockingOrLooting);
        epicOpenBtn.f_93623_ = (epic >= 1 && coins >= 5 && !isUnlockingOrLooting);
    }

    /**
     * Starts the client-side countdown only; nothing reaches the server until shakingTimer is
     * drawn down to zero in m_88315_.
     */
    private void startUnlockingSequence(String type) {
        this.shakingTimer = 30; // Shake for 30 rendered frames before the server unlocks
        this.selectedChestType = type;
        refreshButtonStatuses();
    }
    
    /**
     * Receives the loot list, clears any remaining countdown and rebuilds the widgets, which shows
     * the claim button and keeps the Unlock buttons hidden while the list is non-null.
     */
    public void receiveLootRewards(List<ItemStack> items) {
        this.rewardsToShow = items;
        this.shakingTimer = 0;
        this.showLootTimer = 100;
        setupWidgets(); // reveal claim button
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        // Draw panel
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + guiHeight, 0xBF0F0F11);
        // Outer stroke
        guiGraphics.m_280509_(guiLeft - 1, guiTop - 1, guiLeft + guiWidth + 1, guiTop, 0xFF2A2B30);
        guiGraphics.m_280509_(guiLeft - 1, guiTop + guiHeight, guiLeft + guiWidth + 1, guiTop + guiHeight + 1, 0xFF2A2B30);
        guiGraphics.m_280509_(guiLeft - 1, guiTop, guiLeft, guiTop + guiHeight, 0xFF2A2B30);
        guiGraphics.m_280509_(guiLeft + guiWidth, guiTop, guiLeft + guiWidth + 1, guiTop + guiHeight, 0xFF2A2B30);

        // Header
        guiGraphics.m_280509_(guiLeft + 5, guiTop + 24, guiLeft + guiWidth - 5, guiTop + 25, 0x3F5A5D64);
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + 24, 0x2F1F2026);
        
        String title = "★ Blacksmith Chest Opener ★";
        int titleWidth = this.f_96547_.m_92895_(title);
        guiGraphics.m_280056_(this.f_96547_, title, guiLeft + (guiWidth - titleWidth) / 2, guiTop + 8, 0xFFECEFF4, false);

        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            int coins = getItemCount(player, ModItems.COIN.get());
            guiGraphics.m_280056_(this.f_96547_, "Coins in Inventory: §e" + coins, guiLeft + 15, guiTop + 32, 0xFF9095A0, false);

            // Rewards take precedence over the countdown, and the countdown over the card view.
            if (rewardsToShow != null) {
                // Render loot rewards
                drawCenteredString(guiGraphics, "§6§lUNLOCKED REWARDS!", guiLeft + 110, guiTop + 55, 0xFFECEFF4);
                
                // Centres a row of 24-pixel slots; with 3 items the row starts at guiLeft + (220 -
                // 72) / 2 = guiLeft + 74, and the items land at +78, +102 and +126.
                int itemStartX = guiLeft + (guiWidth - (rewardsToShow.size() * 24)) / 2;
                for (int i = 0; i < rewardsToShow.size(); i++) {
                    ItemStack loot = rewardsToShow.get(i);
                    int renderX = itemStartX + i * 24 + 4;
                    int renderY = guiTop + 85;
                    
                    guiGraphics.m_280480_(loot, renderX, renderY);
                    guiGraphics.m_280370_(this.f_96547_, loot, renderX, renderY);
                }
                
            } else if (shakingTimer > 0) {
                // Animate Chest Shaking
                shakingTimer--;
                // Offset is (random - 0.5) * 6 cut to an int, so a draw of 0.9 shifts the chest 2
                // pixels; a new offset is taken every frame.
                double shakeX = (player.m_217043_().m_188501_() - 0.5) * 6.0;
                double shakeY = (player.m_217043_().m_188501_() - 0.5) * 6.0;

                // Any type other than RARE or EPIC falls back to the common texture.
                ResourceLocation shakeTex = COMMON_TEX;
                if ("RARE".equals(selectedChestType)) {
                    shakeTex = RARE_TEX;
                } else if ("EPIC".equals(selectedChestType)) {
                    shakeTex = EPIC_TEX;
                }

                drawCenteredString(guiGraphics, "§e§lUnlocking " + selectedChestType + " Chest...", guiLeft + 110, guiTop + 52, 0xFFECEFF4);
                
                RenderSystem.setShaderTexture(0, shakeTex);
                guiGraphics.m_280411_(shakeTex, guiLeft + 94 + (int)shakeX, guiTop + 75 + (int)shakeY, 32, 32, 0.0F, 0.0F, 128, 128, 128, 128);

                // If shake timer hit 0, send server packet to unlock chest
                if (shakingTimer == 0) {
                    ModMessages.sendToServer(new C2SOpenTreasureChestPacket(selectedChestType, villagerId));
                }

            } else {
                // Draw Store/Unlock Chests cards
                renderChestSection(guiGraphics, player, COMMON_TEX, "Common", ModItems.COMMON_CHEST.get(), 1, guiLeft + 15, guiTop + 55);
                renderChestSection(guiGraphics, player, RARE_TEX, "Rare", ModItems.RARE_CHEST.get(), 3, guiLeft + 85, guiTop + 55);
                renderChestSection(guiGraphics, player, EPIC_TEX, "Epic", ModItems.EPIC_CHEST.get(), 5, guiLeft + 155, guiTop + 55);
            }
        }

        // Called last so the buttons draw over the panel.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * x is the left edge of a 50-pixel column shared with its Unlock button; the text centres on x
     * + 25, and cost is only displayed here.
     */
    private void renderChestSection(GuiGraphics guiGraphics, Player player, ResourceLocation tex, String name, net.minecraft.world.item.Item item, int cost, int x, int y) {
        int count = getItemCount(player, item);
        RenderSystem.setShaderTexture(0, tex);
        guiGraphics.m_280411_(tex, x + 9, y, 32, 32, 0.0F, 0.0F, 128, 128, 128, 128);
        drawCenteredString(guiGraphics, name, x + 25, y + 36, 0xFFECEFF4);
        drawCenteredString(guiGraphics, "Qty: " + count, x + 25, y + 48, 0xFF9095A0);
        drawCenteredString(guiGraphics, "Cost: " + cost, x + 25, y + 60, 0xFFFFB300);
    }

    /**
     * Sums the stack sizes of every non-empty inventory slot holding the item, so stacks of 64 and
     * 10 coins count as 74.
     */
    private int getItemCount(Player player, net.minecraft.world.item.Item item) {
        int total = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(item)) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    /**
     * x is the horizontal centre; half the text width, rounded down, is subtracted to find the
     * left edge.
     */
    private void drawCenteredString(GuiGraphics guiGraphics, String text, int x, int y, int color) {
        int width = this.f_96547_.m_92895_(text);
        guiGraphics.m_280056_(this.f_96547_, text, x - width / 2, y, color, false);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
