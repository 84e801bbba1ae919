/*
 * Shows a four-slot crafting panel for the villager with the given id and sends the chosen recipe
 * and quantity in a C2SFarmerCraftPacket, then closes. Each slot pairs a drawn box and tooltip
 * with a Craft button, all at the same column offsets and all indexed 0 to 3 into recipes. A
 * single craftQuantity, kept between 1 and 64 by the -, + and Max buttons, scales every cost,
 * tooltip total and the sent packet. Whenever the quantity changes, refreshButtonStatuses rescans
 * the inventory for bone meal and each recipe's crop to decide which Craft buttons are enabled.
 */
package com.cylavik.core.client.screen;

import com.cylavik.core.init.FarmerRecipe;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SFarmerCraftPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class VlFarmerScreen extends Screen {
    private final int villagerId;
    /**
     * Filled in declaration order; slots read indexes 0 to 3 directly, so the enum needs at least
     * four constants, and any beyond the fourth get no slot.
     */
    private final FarmerRecipe[] recipes = FarmerRecipe.values();

    private final int guiWidth = 240;
    private final int guiHeight = 200;
    private int guiLeft;
    private int guiTop;
    
    /**
     * A single multiplier for all four slots, held in 1..64 by every method that sets it.
     */
    private int craftQuantity = 1;

    private Button craftBtn0;
    private Button craftBtn1;
    private Button craftBtn2;
    private Button craftBtn3;

    public VlFarmerScreen(int villagerId) {
        super(Component.m_237113_("Farmer Guild"));
        this.villagerId = villagerId;
    }

    public static void open(int villagerId) {
        Minecraft.m_91087_().m_91152_(new VlFarmerScreen(villagerId));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the panel, so a 320-wide area gives guiLeft (320 - 240) / 2 = 40; this must come
        // before setupWidgets because all positions are offsets from it.
        this.guiLeft = (this.f_96543_ - guiWidth) / 2;
        this.guiTop = (this.f_96544_ - guiHeight) / 2;
        setupWidgets();
    }

    private void setupWidgets() {
        // Removing earlier widgets first means a repeat call leaves one set of buttons rather than
        // duplicates.
        this.m_169413_();

        int btnWidth = 50;
        int spacing = 5;
        
        // Setup direct recipe crafting buttons
        this.craftBtn0 = this.m_142416_(new Button.Builder(Component.m_237113_("Craft"), b -> triggerCraft(0))
                .m_252987_(guiLeft + 12, guiTop + 145, btnWidth, 18)
                .m_253136_());

        // Columns step by btnWidth + spacing = 55, giving x offsets 12, 67, 122 and 177; the last
        // ends at 227, inside the 240-wide panel, and renderRecipeSection uses the same offsets so
        // each button sits under its box.
        this.craftBtn1 = this.m_142416_(new Button.Builder(Component.m_237113_("Craft"), b -> triggerCraft(1))
                .m_252987_(guiLeft + 12 + (btnWidth + spacing), guiTop + 145, btnWidth, 18)
                .m_253136_());

        this.craftBtn2 = this.m_142416_(new Button.Builder(Component.m_237113_("Craft"), b -> triggerCraft(2))
                .m_252987_(guiLeft + 12 + (btnWidth + spacing) * 2, guiTop + 145, btnWidth, 18)
                .m_253136_());

        this.craftBtn3 = this.m_142416_(new Button.Builder(Component.m_237113_("Craft"), b -> triggerCraft(3))
                .m_252987_(guiLeft + 12 + (btnWidth + spacing) * 3, guiTop + 145, btnWidth, 18)
                .m_253136_());

        // Quantity adjusters
        this.m_142416_(new Button.Builder(Component.m_237113_("-"), b -> adjustQuantity(-1))
                .m_252987_(guiLeft + 75, guiTop + 172, 20, 18)
                .m_253136_());

        this.m_142416_(new Button.Builder(Component.m_237113_("+"), b -> adjustQuantity(1))
                .m_252987_(guiLeft + 145, guiTop + 172, 20, 18)
                .m_253136_());
        
        // Max takes the best quantity over all recipes, so the result can exceed what some other
        // slots can afford, leaving their buttons disabled.
        this.m_142416_(new Button.Builder(Component.m_237113_("Max"), b -> setMaxQuantity())
                .m_252987_(guiLeft + 175, guiTop + 172, 35, 18)
                .m_253136_());

        // Runs after the four craft buttons exist, because it writes to each of them.
        refreshButtonStatuses();
    }

    private void adjustQuantity(int amount) {
        // At 64, +1 stays at 64, and at 1, -1 stays at 1.
        this.craftQuantity = Math.max(1, Math.min(64, this.craftQuantity + amount));
        refreshButtonStatuses();
    }

    private void setMaxQuantity() {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;
        
        int boneMeal = getItemCount(player, Items.f_42499_);
        // Starting at 1 means a player who can afford nothing still gets quantity 1, not 0.
        int currentMax = 1;
        
        // Each recipe's ceiling is the smaller of its two ratios: 10 bone meal at cost 2 and 3
        // crops at cost 1 give min(5, 3) = 3, and the largest ceiling across all recipes wins
        // before the 64 cap.
        for (FarmerRecipe recipe : recipes) {
            int maxByBoneMeal = boneMeal / recipe.getBoneMealCost();
            int maxByCrop = getItemCount(player, recipe.getCropItem()) / recipe.getCropCost();
            int maxForThisRecipe = Math.min(maxByBoneMeal, maxByCrop);
            if (maxForThisRecipe > currentMax) {
                currentMax = maxForThisRecipe;
            }
        }
        this.craftQuantity = Math.max(1, Math.min(64, currentMax));
        refreshButtonStatuses();
    }

    private void refreshButtonStatuses() {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;
        
        int boneMeal = getItemCount(player, Items.f_42499_);
        
        // A button is enabled only when both counts cover cost times quantity; at quantity 3 and a
        // bone meal cost of 2, at least 6 bone meal is needed. Every call rescans the inventory.
        craftBtn0.f_93623_ = (boneMeal >= recipes[0].getBoneMealCost() * craftQuantity) && (getItemCount(player, recipes[0].getCropItem()) >= recipes[0].getCropCost() * craftQuantity);
        craftBtn1.f_93623_ = (boneMeal >= recipes[1].getBoneMealCost() * craftQuantity) && (getItemCount(player, recipes[1].getCropItem()) >= recipes[1].getCropCost() * craftQuantity);
        craftBtn2.f_93623_ = (boneMeal >= recipes[2].getBoneMealCost() * craftQuantity) && (getItemCount(player, recipes[2].getCropItem()) >= recipes[2].getCropCost() * craftQuantity);
        craftBtn3.f_93623_ = (boneMeal >= recipes[3].getBoneMealCost() * craftQuantity) && (getItemCount(player, recipes[3].getCropItem()) >= recipes[3].getCropCost() * craftQuantity);
    }

    private void triggerCraft(int slotIndex) {
        if (recipes[slotIndex] != null) {
            // Sends the recipe's id rather than the slot index, together with the villager id and
            // current quantity, and closes without waiting for a reply.
            ModMessages.sendToServer(new C2SFarmerCraftPacket(villagerId, recipes[slotIndex].getId(), craftQuantity));
            this.m_7379_(); // Close screen immediately
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics); // Renders darkened background

        // Background
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + guiHeight, 0xBF0A1512);
        
        // Borders
        guiGraphics.m_280509_(guiLeft - 1, guiTop - 1, guiLeft + guiWidth + 1, guiTop, 0xFF23443C);
        guiGraphics.m_280509_(guiLeft - 1, guiTop + guiHeight, guiLeft + guiWidth + 1, guiTop + guiHeight + 1, 0xFF23443C);
        guiGraphics.m_280509_(guiLeft - 1, guiTop, guiLeft, guiTop + guiHeight, 0xFF23443C);
        guiGraphics.m_280509_(guiLeft + guiWidth, guiTop, guiLeft + guiWidth + 1, guiTop + guiHeight, 0xFF23443C);

        // Accent underlines
        guiGraphics.m_280509_(guiLeft + 5, guiTop + 24, guiLeft + guiWidth - 5, guiTop + 25, 0x3F2E5D4B);
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + 24, 0x2F162C25);

        // Header
        String title = "★ Farmer's Composting Guild ★";
        int titleWidth = this.f_96547_.m_92895_(title);
        guiGraphics.m_280056_(this.f_96547_, title, guiLeft + (guiWidth - titleWidth) / 2, guiTop + 8, 0xFFECEFF4, false);

        // Render Bone Meal Count
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            int boneMeal = getItemCount(player, Items.f_42499_);
            guiGraphics.m_280056_(this.f_96547_, "Bone Meal: §a" + boneMeal, guiLeft + 15, guiTop + 32, 0xFF9095A0, false);
            // Centred at offset 120, midway between the - button spanning 75 to 95 and the +
            // button spanning 145 to 165.
            drawCenteredString(guiGraphics, "Qty: §e" + craftQuantity, guiLeft + 120, guiTop + 177, 0xFFECEFF4);

            // Render Recipe slots
            int btnWidth = 50;
            int spacing = 5;
            // Uses the same column formula as the craft buttons, so each 85-pixel box spans 55 to
            // 140 and ends just above its button at 145.
            renderRecipeSection(guiGraphics, recipes[0], guiLeft + 12, guiTop + 55, btnWidth);
            renderRecipeSection(guiGraphics, recipes[1], guiLeft + 12 + (btnWidth + spacing), guiTop + 55, btnWidth);
            renderRecipeSection(guiGraphics, recipes[2], guiLeft + 12 + (btnWidth + spacing) * 2, guiTop + 55, btnWidth);
            renderRecipeSection(guiGraphics, recipes[3], guiLeft + 12 + (btnWidth + spacing) * 3, guiTop + 55, btnWidth);
        
            // Render tooltips
            renderTooltips(guiGraphics, mouseX, mouseY, btnWidth, spacing);
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderRecipeSection(GuiGraphics guiGraphics, FarmerRecipe recipe, int x, int y, int width) {
        if (recipe == null) return;
        
        // Draw small slot box
        guiGraphics.m_280509_(x, y, x + width, y + 85, 0x2F162C25);
        guiGraphics.m_280509_(x - 1, y - 1, x + width + 1, y, 0x3F2E5D4B);
        guiGraphics.m_280509_(x - 1, y + 85, x + width + 1, y + 86, 0x3F2E5D4B);
        guiGraphics.m_280509_(x - 1, y, x, y + 85, 0x3F2E5D4B);
        guiGraphics.m_280509_(x + width, y, x + width + 1, y + 85, 0x3F2E5D4B);

        // Represent bone meal icon
        ItemStack iconStack = new ItemStack(Items.f_42499_);
        // (50 - 16) / 2 = 17 centres the 16-pixel item icon within the 50-wide column.
        guiGraphics.m_280480_(iconStack, x + (width - 16) / 2, y + 12);
        guiGraphics.m_280370_(this.f_96547_, iconStack, x + (width - 16) / 2, y + 12);

        String shortName = "T-" + recipe.getTier();
        drawCenteredString(guiGraphics, shortName, x + width / 2, y + 36, 0xFFECEFF4);
        
        drawCenteredString(guiGraphics, "Grow", x + width / 2, y + 50, 0xFF9095A0);
        // The percentage is tier times 25, so tier 3 shows 75%.
        String pctText = (recipe.getTier() * 25) + "%";
        drawCenteredString(guiGraphics, pctText, x + width / 2, y + 62, 0xFFFFB300);
    }

    private void renderTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY, int width, int spacing) {
        // Uses the same offsets and the 85-pixel height as the drawn boxes, so each hover area
        // matches its box.
        renderSlotTooltip(guiGraphics, recipes[0], guiLeft + 12, guiTop + 55, mouseX, mouseY, width);
        renderSlotTooltip(guiGraphics, recipes[1], guiLeft + 12 + (width + spacing), guiTop + 55, mouseX, mouseY, width);
        renderSlotTooltip(guiGraphics, recipes[2], guiLeft + 12 + (width + spacing) * 2, guiTop + 55, mouseX, mouseY, width);
        renderSlotTooltip(guiGraphics, recipes[3], guiLeft + 12 + (width + spacing) * 3, guiTop + 55, mouseX, mouseY, width);
    }

    private void renderSlotTooltip(GuiGraphics guiGraphics, FarmerRecipe recipe, int x, int y, int mouseX, int mouseY, int width) {
        if (recipe == null) return;
        
        // A half-open test: a 50-wide box at x accepts mouseX from x to x + 49, and the boxes
        // never overlap because of the 5-pixel gaps.
        if (mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + 85) {
            Player player = Minecraft.m_91087_().f_91074_;
            // Without a player, both Have counts show 0.
            int currentBoneMeal = player != null ? getItemCount(player, Items.f_42499_) : 0;
            int currentCrops = player != null ? getItemCount(player, recipe.getCropItem()) : 0;

            int requiredBoneMeal = recipe.getBoneMealCost() * craftQuantity;
            int requiredCrops = recipe.getCropCost() * craftQuantity;
            int rewardAmount = craftQuantity; // One reward per craft

            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.m_237113_("§a§l" + recipe.getDisplayName()));
            tooltip.add(Component.m_237113_("§7Requires (Target: " + craftQuantity + "x):"));
            tooltip.add(Component.m_237113_(" §e- " + requiredBoneMeal + "x §fBone Meal §8(Have: " + currentBoneMeal + "/" + requiredBoneMeal + ")"));
            tooltip.add(Component.m_237113_(" §e- " + requiredCrops + "x §f" + recipe.getCropItem().m_41466_().getString() + " §8(Have: " + currentCrops + "/" + requiredCrops + ")"));
            tooltip.add(Component.m_237113_("§6Rewards:"));
            tooltip.add(Component.m_237113_(" §a+ " + rewardAmount + "x " + recipe.getDisplayName()));
            // The XP shown is the per-craft reward times the quantity, so a reward of 5 at
            // quantity 4 reads + 20.
            tooltip.add(Component.m_237113_(" §d+ " + (recipe.getXpReward() * craftQuantity) + " Farmer XP"));

            guiGraphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
        }
    }

    private int getItemCount(Player player, Item item) {
        int total = 0;
        // Adds the counts of every non-empty stack matching item across all slot indices, so split
        // stacks combine, e.g. 64 + 12 = 76.
        for (int i = 0; i < player.m_150109_().m_6643_(); ++i) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(item)) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    private void drawCenteredString(GuiGraphics guiGraphics, String text, int x, int y, int color) {
        int width = this.f_96547_.m_92895_(text);
        guiGraphics.m_280056_(this.f_96547_, text, x - width / 2, y, color, false);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
