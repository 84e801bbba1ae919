/*
 * Client-side panel for the smoker at a given position. It reads the player's CHEF profession
 * level once when built. It then lays out two craft buttons and sets each button's f_93623_ flag
 * from that level and from item counts in the local player's inventory. Each frame it draws a
 * framed panel with two recipe sections, a coin count and hover tooltips. Pressing a button sends
 * a C2STechnicalChefCraftPacket carrying the stored smokerPos and a recipe key, "GOLDEN" or
 * "PHOENIX", then calls m_7379_.
 */
package com.cylavik.core.client.screen;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2STechnicalChefCraftPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public class VlTechnicalChefScreen extends Screen {
    /**
     * Passed unchanged into every craft packet.
     */
    private final BlockPos smokerPos;
    /**
     * Stays 1 when there is no local player or the capability is absent, which falls below both
     * the level 7 and the level 9 gates.
     */
    private int chefLevel = 1;
    
    // GUI dimensions
    private final int guiWidth = 240;
    private final int guiHeight = 200;
    /**
     * Top-left corner of the panel, recomputed in m_7856_; every drawing and hit-test offset is
     * relative to these.
     */
    private int guiLeft, guiTop;

    private Button craftGoldenBtn;
    private Button craftPhoenixBtn;

    /**
     * The level is read here only, so a level change while the screen is open is not shown until
     * it is reopened.
     */
    public VlTechnicalChefScreen(BlockPos smokerPos) {
        super(Component.m_237113_("Technical Chef Kitchen"));
        this.smokerPos = smokerPos;
        
        // Read the player's chef level
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                this.chefLevel = stats.getProfessionLevel("CHEF");
            });
        }
    }

    /**
     * Builds a new screen for the given position and hands it to the client via m_91152_.
     */
    public static void open(BlockPos smokerPos) {
        Minecraft.m_91087_().m_91152_(new VlTechnicalChefScreen(smokerPos));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Puts equal space on each side of the panel: with f_96543_ = 480, guiLeft = (480 - 240) /
        // 2 = 120.
        this.guiLeft = (this.f_96543_ - this.guiWidth) / 2;
        this.guiTop = (this.f_96544_ - this.guiHeight) / 2;
        // Widgets are rebuilt after guiLeft and guiTop are known, because button positions are
        // offsets from them.
        setupWidgets();
    }

    private void setupWidgets() {
        // Clears the old widgets so that repeated m_7856_ calls do not stack duplicate buttons.
        this.m_169413_(); // Clear widgets

        // -- BUTTON 1: GOLDEN TOUCH --
        this.craftGoldenBtn = this.m_142416_(new Button.Builder(Component.m_237113_("Craft"), b -> triggerCraft("GOLDEN"))
                .m_252987_(guiLeft + 15, guiTop + 140, 95, 20)
                .m_253136_());

        // -- BUTTON 2: PHOENIX SPICE --
        this.craftPhoenixBtn = this.m_142416_(new Button.Builder(Component.m_237113_("Bake"), b -> triggerCraft("PHOENIX"))
                .m_252987_(guiLeft + 130, guiTop + 140, 95, 20)
                .m_253136_());

        // Runs only when widgets are built, so button states reflect the inventory at that moment
        // and not at each frame.
        refreshButtonStatuses();
    }

    private void refreshButtonStatuses() {
        Player player = Minecraft.m_91087_().f_91074_;
        // Both buttons keep the state they were built with when there is no player.
        if (player == null) return;

        // Check Golden Touch inputs
        int apples = getItemCount(player, Items.f_42410_);
        int gold = getItemCount(player, Items.f_42417_);
        // All three conditions must hold: level at least 7, at least one of the first item and at
        // least four of the second.
        craftGoldenBtn.f_93623_ = chefLevel >= 7 && apples >= 1 && gold >= 4;

        // Check Phoenix inputs
        int pies = getItemCount(player, Items.f_42687_); // Pumpkin Pie
        int blaze = getItemCount(player, Items.f_42593_);
        int tears = getItemCount(player, Items.f_42586_);
        int berries = getItemCount(player, Items.f_42780_);

        // Same pattern with a level 9 gate over four item counts; a single count short leaves the
        // button disabled.
        craftPhoenixBtn.f_93623_ = chefLevel >= 9 && pies >= 1 && blaze >= 2 && tears >= 1 && berries >= 2;
    }

    private void triggerCraft(String type) {
        // Only the position and the recipe key are sent; the shown code sends no item counts.
        ModMessages.sendToServer(new C2STechnicalChefCraftPacket(smokerPos, type));
        this.m_7379_(); // Close screen after action
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The backdrop is drawn first so the panel fills below paint over it.
        this.m_280273_(guiGraphics);

        // Draw the background panel
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + guiHeight, 0xBF1F130B);
        
        // Border
        guiGraphics.m_280509_(guiLeft - 1, guiTop - 1, guiLeft + guiWidth + 1, guiTop, 0xFF4A2F1D);
        guiGraphics.m_280509_(guiLeft - 1, guiTop + guiHeight, guiLeft + guiWidth + 1, guiTop + guiHeight + 1, 0xFF4A2F1D);
        guiGraphics.m_280509_(guiLeft - 1, guiTop, guiLeft, guiTop + guiHeight, 0xFF4A2F1D);
        guiGraphics.m_280509_(guiLeft + guiWidth, guiTop, guiLeft + guiWidth + 1, guiTop + guiHeight, 0xFF4A2F1D);

        // Header separator and background
        guiGraphics.m_280509_(guiLeft + 5, guiTop + 24, guiLeft + guiWidth - 5, guiTop + 25, 0x3F6A4428);
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + 24, 0x2F331A10);
        
        // Title
        String title = "★ Technical Chef's Kitchen ★";
        int titleWidth = this.f_96547_.m_92895_(title);
        // Centred inside the panel: a title 140 wide starts at guiLeft + (240 - 140) / 2 = guiLeft
        // + 50.
        guiGraphics.m_280056_(this.f_96547_, title, guiLeft + (guiWidth - titleWidth) / 2, guiTop + 8, 0xFFECEFF4, false);

        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            // Draw Coins
            int coins = getItemCount(player, ModItems.COIN.get());
            // Counted again on every frame by a full inventory scan.
            guiGraphics.m_280056_(this.f_96547_, "Coins: §e" + coins, guiLeft + 15, guiTop + 32, 0xFF9095A0, false);

            // --- SECTION 1: GOLDEN TOUCH ---
            renderCraftSection(guiGraphics, Items.f_42436_, "Golden Touch", "Golden Apple", "Cost: 4x Gold", guiLeft + 15, guiTop + 55, chefLevel >= 7);
            
            // --- SECTION 2: PHOENIX SPICE ---
            ItemStack phoenixDessert = new ItemStack(ModItems.PHOENIX_DESSERT.get());
            // Unlike the first section, whose sub-text is a fixed cost line, this text changes
            // with the level gate.
            String subText = chefLevel >= 9 ? "Lv.9 Unlocked" : "§cReq. Level 9";
            renderCraftSectionStack(guiGraphics, phoenixDessert, "Phoenix Spice", "Phoenix Pastry", subText, guiLeft + 130, guiTop + 55, chefLevel >= 9);

            // Tooltips
            renderTooltips(guiGraphics, mouseX, mouseY);
        }

        // Called last so the buttons added in setupWidgets are drawn over the panel.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Wraps a bare item in a fresh ItemStack so both sections share one drawing routine.
     */
    private void renderCraftSection(GuiGraphics guiGraphics, Item item, String header, String name, String subText, int x, int y, boolean unlocked) {
        renderCraftSectionStack(guiGraphics, new ItemStack(item), header, name, subText, x, y, unlocked);
    }

    /**
     * Draws a 95x80 box at (x, y) with a one-pixel frame just outside it, then an item preview and
     * three centred text lines.
     */
    private void renderCraftSectionStack(GuiGraphics guiGraphics, ItemStack stack, String header, String name, String subText, int x, int y, boolean unlocked) {
        int backColor = 0x2F331A10;
        int frameColor = 0x3F6A4428;
        
        // Draw frame box
        guiGraphics.m_280509_(x, y, x + 95, y + 80, backColor);
        guiGraphics.m_280509_(x - 1, y - 1, x + 96, y, frameColor);
        guiGraphics.m_280509_(x - 1, y + 80, x + 96, y + 81, frameColor);
        guiGraphics.m_280509_(x - 1, y, x, y + 80, frameColor);
        guiGraphics.m_280509_(x + 95, y, x + 96, y + 80, frameColor);

        // Render item preview
        guiGraphics.m_280480_(stack, x + 40, y + 10);
        // Draws on the same stack and position as the line above, using the font, on top of the
        // first drawing.
        guiGraphics.m_280370_(this.f_96547_, stack, x + 40, y + 10);

        // Header and sub-text turn to the darker colour when locked; the name line keeps one
        // colour either way.
        int color = unlocked ? 0xFFECEFF4 : 0xFF4C566A;
        // x + 47 is about the middle of the 95-wide box.
        drawCenteredString(guiGraphics, "§e" + header, x + 47, y + 32, color);
        drawCenteredString(guiGraphics, name, x + 47, y + 46, 0xFF9095A0);
        drawCenteredString(guiGraphics, subText, x + 47, y + 60, color);
    }

    /**
     * Hit boxes match the section boxes, 95 wide from guiLeft + 15 or guiLeft + 130 and 80 tall
     * from guiTop + 55, with exclusive upper bounds. With guiLeft = 120, the first box spans
     * mouseX 135 to 229.
     */
    private void renderTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Golden Touch Tooltip
        if (mouseX >= guiLeft + 15 && mouseX < guiLeft + 110 && mouseY >= guiTop + 55 && mouseY < guiTop + 135) {
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.m_237113_("§6§lGolden Touch (Lv.7)"));
            tooltip.add(Component.m_237113_("§7Bake a Golden Apple using half the gold!"));
            tooltip.add(Component.m_237113_("§dRequires:"));
            tooltip.add(Component.m_237113_(" §e- 1x Apple"));
            tooltip.add(Component.m_237113_(" §e- 4x Gold Ingot §8(Normal recipe costs 8!)"));
            tooltip.add(Component.m_237113_("§aProvides: §fRegeneration II & Absorption I"));
            guiGraphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
        }

        // Phoenix Spice Tooltip
        if (mouseX >= guiLeft + 130 && mouseX < guiLeft + 225 && mouseY >= guiTop + 55 && mouseY < guiTop + 135) {
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.m_237113_("§6§lPhoenix Spice (Lv.9)"));
            tooltip.add(Component.m_237113_("§e§lPhoenix Plume Pastry"));
            tooltip.add(Component.m_237113_("§7The legendary spicy dessert of eternal rebirth."));
            tooltip.add(Component.m_237113_("§dRequires:"));
            tooltip.add(Component.m_237113_(" §f- 1x Pumpkin Pie"));
            tooltip.add(Component.m_237113_(" §f- 2x Blaze Powder"));
            tooltip.add(Component.m_237113_(" §f- 1x Ghast Tear"));
            tooltip.add(Component.m_237113_(" §f- 2x Sweet Berries"));
            tooltip.add(Component.m_237113_("§dPassive Effect:"));
            tooltip.add(Component.m_237113_(" §aGrants \"Second Chance\" for 5 minutes."));
            tooltip.add(Component.m_237113_(" §aIf you die, you instantly revive with 50% Health!"));
            tooltip.add(Component.m_237113_(" §8(10 Minute Cooldown on rebirth)"));
            guiGraphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
        }
    }

    /**
     * Sums stack sizes over every inventory slot holding the item. Stacks of 3 and 2 give 5, and
     * with no match the result is 0.
     */
    private int getItemCount(Player player, Item item) {
        int total = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            // Empty stacks are skipped before matching, so they add nothing.
            if (!stack.m_41619_() && stack.m_150930_(item)) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    private void drawCenteredString(GuiGraphics guiGraphics, String text, int x, int y, int color) {
        int width = this.f_96547_.m_92895_(text);
        // Integer halving rounds down: text 31 wide starts at x - 15.
        guiGraphics.m_280056_(this.f_96547_, text, x - width / 2, y, color, false);
    }

    @Override
    public boolean m_7043_() {
        return false; // Don't pause the game while open
    }
}
