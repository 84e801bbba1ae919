/*
 * Shows a three-slot order board for one villager, with a deliver button per order and one reroll
 * button. The constructor turns the three order names into FishermanOrder constants. m_7856_
 * centers the panel and rebuilds the buttons, whose enabled state is worked out once from the
 * player's inventory. Each frame, m_88315_ draws the frame, the header, the order cards and a
 * tooltip for the hovered card. Clicks change nothing locally: they send a packet carrying
 * villagerId to the server, and delivering also closes the screen. completedToday and rerollCount
 * are fixed when the screen is built, and deliveries are capped at 9.
 */
package com.cylavik.core.client.screen;

import com.cylavik.core.init.FishermanOrder;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SFishermanDeliverOrderPacket;
import com.cylavik.core.network.packet.C2SFishermanRerollPacket;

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

public class VlFishermanMarketScreen extends Screen {
    private final int villagerId;
    /**
     * Three slots, indexed 0–2, each matched to a card column at x offsets 15, 90 and 165 and to
     * the deliver button with the same index. A null entry means the name given for that slot did
     * not resolve.
     */
    private final FishermanOrder[] orders = new FishermanOrder[3];
    /**
     * These two counts are set once in the constructor and never updated here. The reroll price,
     * the deliver cap and the progress text therefore all reflect the moment the screen was
     * opened.
     */
    private final int completedToday;
    private final int rerollCount;

    private final int guiWidth = 240;
    private final int guiHeight = 200;
    private int guiLeft;
    private int guiTop;

    private Button deliverBtn0;
    private Button deliverBtn1;
    private Button deliverBtn2;
    private Button rerollBtn;

    public VlFishermanMarketScreen(int villagerId, String orderName1, String orderName2, String orderName3, int completedToday, int rerollCount) {
        super(Component.m_237113_("Fisherman Market"));
        this.villagerId = villagerId;
        this.completedToday = completedToday;
        this.rerollCount = rerollCount;

        // Enum.valueOf throws for a name that matches no constant, and for null. The catch turns
        // either case into an empty slot instead of stopping the screen from being built.
        try { orders[0] = FishermanOrder.valueOf(orderName1); } catch (Exception e) { orders[0] = null; }
        try { orders[1] = FishermanOrder.valueOf(orderName2); } catch (Exception e) { orders[1] = null; }
        try { orders[2] = FishermanOrder.valueOf(orderName3); } catch (Exception e) { orders[2] = null; }
    }

    /**
     * The constructor runs before m_7856_, so the orders are already resolved when the buttons are
     * laid out.
     */
    public static void open(int villagerId, String orderName1, String orderName2, String orderName3, int completedToday, int rerollCount) {
        Minecraft.m_91087_().m_91152_(new VlFishermanMarketScreen(villagerId, orderName1, orderName2, orderName3, completedToday, rerollCount));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centers the 240x200 panel. For example, a screen 854 wide gives guiLeft = (854 - 240) /
        // 2 = 307. On an odd leftover, the integer division puts the extra pixel on the right or
        // bottom.
        this.guiLeft = (this.f_96543_ - this.guiWidth) / 2;
        this.guiTop = (this.f_96544_ - this.guiHeight) / 2;
        setupWidgets();
    }

    private void setupWidgets() {
        // Clearing first means a repeated call of m_7856_ replaces the buttons instead of stacking
        // duplicates.
        m_169413_();

        // The deliver buttons sit at y 140, 5 px below the cards, which span y 55 to 135. Each
        // shares its x with the card above, so the index passed in the lambda matches the card the
        // player sees.
        this.deliverBtn0 = m_142416_(new Button.Builder(Component.m_237113_("Deliver"), b -> deliverOrder(0))
                .m_252987_(guiLeft + 15, guiTop + 140, 60, 18).m_253136_());

        this.deliverBtn1 = m_142416_(new Button.Builder(Component.m_237113_("Deliver"), b -> deliverOrder(1))
                .m_252987_(guiLeft + 90, guiTop + 140, 60, 18).m_253136_());

        this.deliverBtn2 = m_142416_(new Button.Builder(Component.m_237113_("Deliver"), b -> deliverOrder(2))
                .m_252987_(guiLeft + 165, guiTop + 140, 60, 18).m_253136_());

        int rerollCost = getRerollCost();
        String rerollText = rerollCost == 0 ? "Reroll (FREE)" : "Reroll (" + rerollCost + " Coins)";
        this.rerollBtn = m_142416_(new Button.Builder(Component.m_237113_(rerollText), b -> triggerReroll())
                .m_252987_(guiLeft + 65, guiTop + 168, 110, 20).m_253136_());

        // Must run after all four buttons are assigned, because it writes their f_93623_ flags.
        refreshButtonStatuses();
    }

    private int getRerollCost() {
        // The first three rerolls (counts 0 to 2) are free. After that the price doubles: a
        // rerollCount of 5 gives 1 << (5 - 3) = 4 coins.
        if (rerollCount < 3) return 0;
        return 1 << (rerollCount - 3); // 1, 2, 4, 8, 16, etc.
    }

    private void refreshButtonStatuses() {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        // Inventory is counted only here, at setup. Items gained or lost while the screen stays
        // open do not change which buttons are enabled until the widgets are rebuilt.
        int coins = getItemCount(player, ModItems.COIN.get());
        // A delivery needs fewer than 9 completions today and at least the order's quantity across
        // all stacks. For example, quantity 16 with stacks of 10 and 8 gives 18, which enables the
        // button.
        boolean underLimit = completedToday < 9;

        // A null slot leaves its button's flag untouched.
        if (orders[0] != null) {
            int count = getItemCount(player, orders[0].getRequiredItem());
            deliverBtn0.f_93623_ = underLimit && count >= orders[0].getQuantity();
        }
        if (orders[1] != null) {
            int count = getItemCount(player, orders[1].getRequiredItem());
            deliverBtn1.f_93623_ = underLimit && count >= orders[1].getQuantity();
        }
        if (orders[2] != null) {
            int count = getItemCount(player, orders[2].getRequiredItem());
            deliverBtn2.f_93623_ = underLimit && count >= orders[2].getQuantity();
        }

        int rerollCost = getRerollCost();
        // A free reroll has cost 0, so this check passes even when the player holds no coins.
        rerollBtn.f_93623_ = coins >= rerollCost;
    }

    private void deliverOrder(int slotIndex) {
        // Rechecks the daily cap at click time. The request sends the order's id, not the slot
        // index, and the screen closes right away, so any result comes from the server afterwards.
        if (orders[slotIndex] != null && completedToday < 9) {
            ModMessages.sendToServer(new C2SFishermanDeliverOrderPacket(villagerId, orders[slotIndex].getId()));
            m_7379_();
        }
    }

    private void triggerReroll() {
        // Only villagerId is sent. The screen stays open, and its orders and reroll label are not
        // changed here.
        ModMessages.sendToServer(new C2SFishermanRerollPacket(villagerId));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draw order matters: background, panel fills, text, cards and tooltips come first. super
        // is called last so the buttons paint over the panel fills.
        this.m_280273_(guiGraphics);

        // Frame drawings
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + guiHeight, 0xBF0A1512);
        // Four 1 px strips form a border just outside the panel. The top and bottom strips run one
        // pixel past each side to fill the corners.
        guiGraphics.m_280509_(guiLeft - 1, guiTop - 1, guiLeft + guiWidth + 1, guiTop, 0xFF23443C);
        guiGraphics.m_280509_(guiLeft - 1, guiTop + guiHeight, guiLeft + guiWidth + 1, guiTop + guiHeight + 1, 0xFF23443C);
        guiGraphics.m_280509_(guiLeft - 1, guiTop, guiLeft, guiTop + guiHeight, 0xFF23443C);
        guiGraphics.m_280509_(guiLeft + guiWidth, guiTop, guiLeft + guiWidth + 1, guiTop + guiHeight, 0xFF23443C);

        // A 1 px divider at y 24 marks the lower edge of the 24 px header band filled two lines
        // below.
        guiGraphics.m_280509_(guiLeft + 5, guiTop + 24, guiLeft + guiWidth - 5, guiTop + 25, 0x3F2E5D4B);

        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + 24, 0x2F162C25);

        // Titles
        String title = "★ Fisherman's Guild Market ★";
        int titleWidth = this.f_96547_.m_92895_(title);
        guiGraphics.m_280056_(this.f_96547_, title, guiLeft + (guiWidth - titleWidth) / 2, guiTop + 8, 0xFFECEFF4, false);

        Player player = Minecraft.m_91087_().f_91074_;
        // Without a local player, only the frame and the title are drawn. Coins, progress, cards
        // and tooltips are all skipped.
        if (player != null) {
            int coins = getItemCount(player, ModItems.COIN.get());
            guiGraphics.m_280056_(this.f_96547_, "Coins: §e" + coins, guiLeft + 15, guiTop + 32, 0xFF9095A0, false);

            // The progress colour shows how close the player is to the cap: 9 or more is §c, 7 or
            // 8 is §e, and anything lower is §a.
            String limitColor = completedToday >= 9 ? "§c" : (completedToday >= 7 ? "§e" : "§a");
            String progressText = "Deliveries Completed: " + limitColor + completedToday + " / 9";
            int progressWidth = this.f_96547_.m_92895_(progressText);
            // The progress text is right-aligned. Subtracting its measured width makes it end 15
            // px inside the right edge of the panel.
            guiGraphics.m_280056_(this.f_96547_, progressText, guiLeft + guiWidth - progressWidth - 15, guiTop + 32, 0xFF9095A0, false);

            // Render Order 1
            renderOrderSection(guiGraphics, orders[0], guiLeft + 15, guiTop + 55);
            // Render Order 2
            renderOrderSection(guiGraphics, orders[1], guiLeft + 90, guiTop + 55);
            // Render Order 3
            renderOrderSection(guiGraphics, orders[2], guiLeft + 165, guiTop + 55);

            // Tooltips
            renderTooltips(guiGraphics, mouseX, mouseY);
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderOrderSection(GuiGraphics guiGraphics, FishermanOrder order, int x, int y) {
        // Each card is a 60x80 fill with a 1 px border drawn just outside it. A null order draws
        // nothing.
        if (order == null) return;

        // Outer border frame and background
        guiGraphics.m_280509_(x, y, x + 60, y + 80, 0x2F162C25);
        guiGraphics.m_280509_(x - 1, y - 1, x + 61, y, 0x3F2E5D4B);
        guiGraphics.m_280509_(x - 1, y + 80, x + 61, y + 81, 0x3F2E5D4B);
        guiGraphics.m_280509_(x - 1, y, x, y + 80, 0x3F2E5D4B);
        guiGraphics.m_280509_(x + 60, y, x + 61, y + 80, 0x3F2E5D4B);

        // Item Icon
        ItemStack iconStack = new ItemStack(order.getRequiredItem());
        // x + 22 centers a 16 px item icon in the 60 px card, since (60 - 16) / 2 = 22.
        guiGraphics.m_280480_(iconStack, x + 22, y + 12);
        guiGraphics.m_280370_(this.f_96547_, iconStack, x + 22, y + 12);

        // Item Name
        String nameStr = iconStack.m_41786_().getString();
        // Names longer than 8 characters keep their first 7 characters plus "..". A 12-character
        // name becomes 9 characters; an 8-character name is drawn whole.
        if (nameStr.length() > 8) {
            nameStr = nameStr.substring(0, 7) + "..";
        }
        drawCenteredString(guiGraphics, nameStr, x + 30, y + 36, 0xFFECEFF4);

        // Item Quantity
        drawCenteredString(guiGraphics, "Qty: " + order.getQuantity(), x + 30, y + 48, 0xFF9095A0);

        // Coin reward
        drawCenteredString(guiGraphics, "+" + order.getRewardCoins() + " Coins", x + 30, y + 60, 0xFFFFB300);
    }

    private void renderTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        renderSlotTooltip(guiGraphics, orders[0], guiLeft + 15, guiTop + 55, mouseX, mouseY);
        renderSlotTooltip(guiGraphics, orders[1], guiLeft + 90, guiTop + 55, mouseX, mouseY);
        renderSlotTooltip(guiGraphics, orders[2], guiLeft + 165, guiTop + 55, mouseX, mouseY);
    }

    private void renderSlotTooltip(GuiGraphics guiGraphics, FishermanOrder order, int x, int y, int mouseX, int mouseY) {
        if (order == null) return;
        // The half-open ranges match the card fill exactly: x to x + 59 and y to y + 79.
        if (mouseX >= x && mouseX < x + 60 && mouseY >= y && mouseY < y + 80) {
            Player player = Minecraft.m_91087_().f_91074_;
            // The "Have" figure falls back to 0 when there is no player.
            int currentQty = player != null ? getItemCount(player, order.getRequiredItem()) : 0;

            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.m_237113_("§b§l" + order.getDisplayName()));
            tooltip.add(Component.m_237113_("§7Requires: §e" + order.getQuantity() + "x §f" + order.getRequiredItem().m_41466_().getString() + " §8(Have: " + currentQty + "/" + order.getQuantity() + ")"));
            tooltip.add(Component.m_237113_("§6Rewards:"));
            tooltip.add(Component.m_237113_(" §e+ " + order.getRewardCoins() + " Cylavik Coins"));
            tooltip.add(Component.m_237113_(" §a+ " + order.getRewardXp() + " Fisherman XP"));

            guiGraphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
        }
    }

    private int getItemCount(Player player, Item item) {
        int total = 0;
        // Adds up the stack sizes of every non-empty slot holding the item, so split stacks count
        // together. Returns 0 when nothing matches.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(item)) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    /**
     * Shifts left by half the measured width, rounded down. A 21 px string drawn at x spans x - 10
     * to x + 11.
     */
    private void drawCenteredString(GuiGraphics guiGraphics, String text, int x, int y, int color) {
        int width = this.f_96547_.m_92895_(text);
        guiGraphics.m_280056_(this.f_96547_, text, x - (width / 2), y, color, false);
    }

    @Override
    public boolean m_7043_() {
        return false; // Prevents game pause on single player
    }
}
