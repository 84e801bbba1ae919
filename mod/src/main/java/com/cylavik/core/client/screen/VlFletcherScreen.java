/*
 * Shows a three-recipe workshop for one villager, with one infuse button per recipe. Recipes come
 * from FletcherRecipe.values(), and entries 0–2 fill the three columns. m_7856_ centers the panel
 * and builds the buttons. refreshButtonStatuses enables each button only when the player has 32
 * arrows, the recipe's input potion and enough coins. Clicking sends the villager and recipe ids
 * to the server and closes the screen. Drawing recounts coins and arrows every frame, but the
 * button states are computed only at setup.
 */
package com.cylavik.core.client.screen;

import com.cylavik.core.init.FletcherRecipe;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SFletcherCraftPacket;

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
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;

public class VlFletcherScreen extends Screen {
    private final int villagerId;
    /**
     * Only indices 0–2 are read, so the declaration order of the FletcherRecipe constants decides
     * which recipe appears in which column.
     */
    private final FletcherRecipe[] recipes = FletcherRecipe.values();

    private final int guiWidth = 240;
    private final int guiHeight = 200;
    private int guiLeft;
    private int guiTop;

    private Button craftBtn0;
    private Button craftBtn1;
    private Button craftBtn2;

    public VlFletcherScreen(int villagerId) {
        super(Component.m_237113_("Archery Workshop"));
        this.villagerId = villagerId;
    }

    public static void open(int villagerId) {
        Minecraft.m_91087_().m_91152_(new VlFletcherScreen(villagerId));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centers the 240x200 panel. For example, a screen 855 wide gives guiLeft = 615 / 2 = 307.
        this.guiLeft = (this.f_96543_ - this.guiWidth) / 2;
        this.guiTop = (this.f_96544_ - this.guiHeight) / 2;
        setupWidgets();
    }

    private void setupWidgets() {
        // Clearing first keeps a repeated m_7856_ from adding the three buttons a second time.
        m_169413_();

        // The buttons sit at y 145, 5 px below the 85 px tall cards, which start at y 55 and end
        // at 140. Each button's x matches its card's column.
        this.craftBtn0 = m_142416_(new Button.Builder(Component.m_237113_("Infuse"), b -> triggerCraft(0))
                .m_252987_(guiLeft + 15, guiTop + 145, 60, 18).m_253136_());

        this.craftBtn1 = m_142416_(new Button.Builder(Component.m_237113_("Infuse"), b -> triggerCraft(1))
                .m_252987_(guiLeft + 90, guiTop + 145, 60, 18).m_253136_());

        this.craftBtn2 = m_142416_(new Button.Builder(Component.m_237113_("Infuse"), b -> triggerCraft(2))
                .m_252987_(guiLeft + 165, guiTop + 145, 60, 18).m_253136_());

        // Must come after all three buttons are assigned, because it sets their f_93623_ flags.
        refreshButtonStatuses();
    }

    private void refreshButtonStatuses() {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        int coins = getItemCount(player, ModItems.COIN.get());
        // The 32-arrow requirement is written into this check, the card text and the tooltip; it
        // is not read from the recipe.
        int arrowCount = getItemCount(player, Items.f_42412_);

        // All three conditions must hold. For example, 40 arrows and the right potion, but coins
        // one short of getCoinCost(), leaves the button disabled.
        craftBtn0.f_93623_ = arrowCount >= 32 && hasPotion(player, recipes[0].getInputPotion()) && coins >= recipes[0].getCoinCost();
        craftBtn1.f_93623_ = arrowCount >= 32 && hasPotion(player, recipes[1].getInputPotion()) && coins >= recipes[1].getCoinCost();
        craftBtn2.f_93623_ = arrowCount >= 32 && hasPotion(player, recipes[2].getInputPotion()) && coins >= recipes[2].getCoinCost();
    }

    private void triggerCraft(int slotIndex) {
        if (recipes[slotIndex] != null) {
            // Sends the recipe's id rather than the slot index, then closes the screen, so the
            // outcome is seen only through what the server does.
            ModMessages.sendToServer(new C2SFletcherCraftPacket(villagerId, recipes[slotIndex].getId()));
            m_7379_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Background and panel fills come first. super is called last so the buttons draw over the
        // panel.
        this.m_280273_(guiGraphics);

        // Frame drawings
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + guiHeight, 0xBF0A1512);
        guiGraphics.m_280509_(guiLeft - 1, guiTop - 1, guiLeft + guiWidth + 1, guiTop, 0xFF23443C);
        guiGraphics.m_280509_(guiLeft - 1, guiTop + guiHeight, guiLeft + guiWidth + 1, guiTop + guiHeight + 1, 0xFF23443C);
        guiGraphics.m_280509_(guiLeft - 1, guiTop, guiLeft, guiTop + guiHeight, 0xFF23443C);
        guiGraphics.m_280509_(guiLeft + guiWidth, guiTop, guiLeft + guiWidth + 1, guiTop + guiHeight, 0xFF23443C);

        guiGraphics.m_280509_(guiLeft + 5, guiTop + 24, guiLeft + guiWidth - 5, guiTop + 25, 0x3F2E5D4B);
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + 24, 0x2F162C25);

        String title = "★ Fletcher's Archery Workshop ★";
        int titleWidth = this.f_96547_.m_92895_(title);
        guiGraphics.m_280056_(this.f_96547_, title, guiLeft + (guiWidth - titleWidth) / 2, guiTop + 8, 0xFFECEFF4, false);

        Player player = Minecraft.m_91087_().f_91074_;
        // With no local player, only the frame and the title are drawn.
        if (player != null) {
            int coins = getItemCount(player, ModItems.COIN.get());
            guiGraphics.m_280056_(this.f_96547_, "Coins: §e" + coins, guiLeft + 15, guiTop + 32, 0xFF9095A0, false);

            int arrows = getItemCount(player, Items.f_42412_);
            // The arrow count starts at a fixed offset of 145 and is not right-aligned by width,
            // so a long number extends toward the edge.
            guiGraphics.m_280056_(this.f_96547_, "Arrows: §b" + arrows, guiLeft + 145, guiTop + 32, 0xFF9095A0, false);

            // Renders recipes 1, 2, 3
            renderRecipeSection(guiGraphics, recipes[0], guiLeft + 15, guiTop + 55);
            renderRecipeSection(guiGraphics, recipes[1], guiLeft + 90, guiTop + 55);
            renderRecipeSection(guiGraphics, recipes[2], guiLeft + 165, guiTop + 55);

            renderTooltips(guiGraphics, mouseX, mouseY);
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderRecipeSection(GuiGraphics guiGraphics, FletcherRecipe recipe, int x, int y) {
        if (recipe == null) return;

        // Outer border frame and background
        guiGraphics.m_280509_(x, y, x + 60, y + 85, 0x2F162C25);
        guiGraphics.m_280509_(x - 1, y - 1, x + 61, y, 0x3F2E5D4B);
        guiGraphics.m_280509_(x - 1, y + 85, x + 61, y + 86, 0x3F2E5D4B);
        guiGraphics.m_280509_(x - 1, y, x, y + 85, 0x3F2E5D4B);
        guiGraphics.m_280509_(x + 60, y, x + 61, y + 85, 0x3F2E5D4B);

        // Potion Tipped Arrow Icon
        ItemStack iconStack = new ItemStack(Items.f_42738_, 32);
        PotionUtils.m_43549_(iconStack, recipe.getInputPotion());
        guiGraphics.m_280480_(iconStack, x + 22, y + 12);
        guiGraphics.m_280370_(this.f_96547_, iconStack, x + 22, y + 12);

        // Tipped arrow name
        drawCenteredString(guiGraphics, recipe.getDisplayName(), x + 30, y + 36, 0xFFECEFF4);

        // List infusion requirements
        drawCenteredString(guiGraphics, "Qty: 32", x + 30, y + 48, 0xFF9095A0);
        drawCenteredString(guiGraphics, "Cost:", x + 30, y + 60, 0xFF9095A0);
        drawCenteredString(guiGraphics, recipe.getCoinCost() + " Coins", x + 30, y + 70, 0xFFFFB300);
    }

    private void renderTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        renderSlotTooltip(guiGraphics, recipes[0], guiLeft + 15, guiTop + 55, mouseX, mouseY);
        renderSlotTooltip(guiGraphics, recipes[1], guiLeft + 90, guiTop + 55, mouseX, mouseY);
        renderSlotTooltip(guiGraphics, recipes[2], guiLeft + 165, guiTop + 55, mouseX, mouseY);
    }

    private void renderSlotTooltip(GuiGraphics guiGraphics, FletcherRecipe recipe, int x, int y, int mouseX, int mouseY) {
        if (recipe == null) return;
        // The half-open ranges match the 60x85 card fill exactly.
        if (mouseX >= x && mouseX < x + 60 && mouseY >= y && mouseY < y + 85) {
            Player player = Minecraft.m_91087_().f_91074_;
            int currentArrows = player != null ? getItemCount(player, Items.f_42412_) : 0;
            // The tooltip can only show 1 or 0 potions held, because hasPotion answers yes or no
            // and stops at the first match.
            boolean hasPotion = player != null && hasPotion(player, recipe.getInputPotion());

            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.m_237113_("§b§l" + recipe.getDisplayName() + " Arrow"));
            tooltip.add(Component.m_237113_("§7Requires:"));
            tooltip.add(Component.m_237113_(" §e- 32x §fArrows §8(Have: " + currentArrows + "/32)"));
            tooltip.add(Component.m_237113_(" §e- 1x §fPotion of " + recipe.getDisplayName() + " §8(Have: " + (hasPotion ? "1" : "0") + "/1)"));
            tooltip.add(Component.m_237113_(" §e- " + recipe.getCoinCost() + "x §fCylavik Coins"));

            tooltip.add(Component.m_237113_("§6Rewards:"));
            tooltip.add(Component.m_237113_(" §a+ 32x " + recipe.getDisplayName() + " Arrow"));
            tooltip.add(Component.m_237113_(" §d+ " + recipe.getXpReward() + " Fletcher XP"));

            guiGraphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
        }
    }

    private int getItemCount(Player player, Item item) {
        int total = 0;
        // Adds up the stack sizes of every non-empty inventory slot holding the item. Returns 0
        // when none match.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(item)) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    private boolean hasPotion(Player player, Potion potion) {
        // Looks only at stacks of Items.f_42589_. It reads each one's potion and compares it to
        // the target by reference, returning true at the first match and false if there is none.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(Items.f_42589_)) {
                Potion itemPotion = PotionUtils.m_43579_(stack);
                if (itemPotion == potion) return true;
            }
        }
        return false;
    }

    private void drawCenteredString(GuiGraphics guiGraphics, String text, int x, int y, int color) {
        // Shifts left by half the measured width, rounded down, so odd-width text leans one pixel
        // to the right of x.
        int width = this.f_96547_.m_92895_(text);
        guiGraphics.m_280056_(this.f_96547_, text, x - (width / 2), y, color, false);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
