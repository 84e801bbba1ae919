/*
 * A client screen for a villager workshop that turns rotten flesh into jerky: the player picks a
 * quantity from 1 to 64, sees live inventory counts and an input/output preview, and sends a
 * request to the server. The init method centres the panel and builds the buttons. The quantity
 * buttons clamp craftQuantity against the player's flesh count and then refresh whether the purify
 * button is enabled. Rendering reads the inventory fresh every frame. The purify button sends the
 * villager id and quantity in a C2SButcherPurifyPacket and closes the screen.
 */
package com.cylavik.core.client.screen;

import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SButcherPurifyPacket;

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

public class VlButcherScreen extends Screen {
    /**
     * Kept only to pass into the purify packet, so the server can tell which villager the request
     * is for.
     */
    private final int villagerId;

    private final int guiWidth = 240;
    private final int guiHeight = 200;
    /**
     * Set in init; every widget position and drawn rectangle is an offset from these two values,
     * so they must be computed before setupWidgets runs.
     */
    private int guiLeft;
    private int guiTop;

    /**
     * Starts at 1. Both adjusters clamp it to 1..64, so it is never 0 even with nothing to purify.
     */
    private int craftQuantity = 1;

    /**
     * Assigned in setupWidgets. refreshButtonStatuses dereferences it, so that method must not run
     * before the button exists.
     */
    private Button purifyBtn;

    public VlButcherScreen(int villagerId) {
        super(Component.m_237113_("Smoker Workshop"));
        this.villagerId = villagerId;
    }

    /**
     * Builds a fresh instance each time, so every opening starts again at quantity 1.
     */
    public static void open(int villagerId) {
        Minecraft.m_91087_().m_91152_(new VlButcherScreen(villagerId));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the 240-wide panel: a width of 480 gives (480 - 240) / 2 = 120, and an odd
        // remainder is dropped by integer division.
        this.guiLeft = (this.f_96543_ - guiWidth) / 2;
        this.guiTop = (this.f_96544_ - guiHeight) / 2;
        // Widgets come after the origin because their coordinates depend on guiLeft and guiTop; a
        // repeated init recomputes both before rebuilding.
        setupWidgets();
    }

    private void setupWidgets() {
        this.m_169413_();

        // Adjust Qty Buttons
        this.m_142416_(new Button.Builder(Component.m_237113_("-"), button -> {
            adjustQuantity(-1);
        }).m_252987_(this.guiLeft + 75, this.guiTop + 145, 20, 18).m_253136_());

        this.m_142416_(new Button.Builder(Component.m_237113_("+"), button -> {
            adjustQuantity(1);
        }).m_252987_(this.guiLeft + 145, this.guiTop + 145, 20, 18).m_253136_());

        this.m_142416_(new Button.Builder(Component.m_237113_("Max"), button -> {
            setMaxQuantity();
        }).m_252987_(this.guiLeft + 175, this.guiTop + 145, 35, 18).m_253136_());

        // Purify Button
        this.purifyBtn = this.m_142416_(new Button.Builder(Component.m_237113_("Purify Flesh"), button -> {
            triggerPurify();
        }).m_252987_(this.guiLeft + 65, this.guiTop + 172, 110, 20).m_253136_());

        // Called last so that purifyBtn is already assigned when its enabled state is set.
        refreshButtonStatuses();
    }

    private void adjustQuantity(int amount) {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        int rottenFlesh = getItemCount(player, Items.f_42583_);
        // The floor of 1 wins over the flesh count. With 0 flesh the quantity stays 1 and the
        // purify button stays disabled. With 10 flesh at quantity 10, "+" gives min(64, min(10,
        // 11)) = 10.
        craftQuantity = Math.max(1, Math.min(64, Math.min(rottenFlesh, craftQuantity + amount)));
        refreshButtonStatuses();
    }

    private void setMaxQuantity() {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        int rottenFlesh = getItemCount(player, Items.f_42583_);
        // 100 flesh gives 64, 0 flesh gives 1.
        craftQuantity = Math.max(1, Math.min(64, rottenFlesh));
        refreshButtonStatuses();
    }

    /**
     * Runs only at setup and after a quantity change, so inventory changes made while the screen
     * is open show up on the button only after the next press.
     */
    private void refreshButtonStatuses() {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        int rottenFlesh = getItemCount(player, Items.f_42583_);
        // Coal and charcoal are counted together by getCoalCount.
        int coalCount = getCoalCount(player);

        // Must have enough flesh and at least 5 coal per turn
        this.purifyBtn.f_93623_ = (rottenFlesh >= craftQuantity) && (coalCount >= 5);
    }

    private void triggerPurify() {
        // Sends craftQuantity as chosen here; nothing in this class rechecks the inventory at
        // click time.
        ModMessages.sendToServer(new C2SButcherPurifyPacket(villagerId, craftQuantity));
        // Closing right after sending means the next opening gets a new screen with the quantity
        // back at 1.
        this.m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Drawn first so that the panel rectangles and text below are painted over it.
        this.m_280273_(guiGraphics);

        // Main Panel and Border
        guiGraphics.m_280509_(this.guiLeft, this.guiTop, this.guiLeft + guiWidth, this.guiTop + guiHeight, 0xBF0A1512);
        // These four one-pixel strips sit just outside the panel (top, bottom, left, right), which
        // gives a 242x202 outline around the 240x200 fill.
        guiGraphics.m_280509_(this.guiLeft - 1, this.guiTop - 1, this.guiLeft + guiWidth + 1, this.guiTop, 0xFF23443C);
        guiGraphics.m_280509_(this.guiLeft - 1, this.guiTop + guiHeight, this.guiLeft + guiWidth + 1, this.guiTop + guiHeight + 1, 0xFF23443C);
        guiGraphics.m_280509_(this.guiLeft - 1, this.guiTop, this.guiLeft, this.guiTop + guiHeight, 0xFF23443C);
        guiGraphics.m_280509_(this.guiLeft + guiWidth, this.guiTop, this.guiLeft + guiWidth + 1, this.guiTop + guiHeight, 0xFF23443C);

        // Split Panels
        guiGraphics.m_280509_(this.guiLeft + 5, this.guiTop + 24, this.guiLeft + guiWidth - 5, this.guiTop + 25, 0x3F2E5D4B);
        // Header band spanning the panel's top 24 pixels; the separator line above sits at row 24,
        // just below it.
        guiGraphics.m_280509_(this.guiLeft, this.guiTop, this.guiLeft + guiWidth, this.guiTop + 24, 0x2F162C25);

        // Title
        String title = "★ Smoker Workshop ★";
        int titleWidth = this.f_96547_.m_92895_(title);
        // Centres the title: with text width w it starts at guiLeft + (240 - w) / 2.
        guiGraphics.m_280056_(this.f_96547_, title, this.guiLeft + (guiWidth - titleWidth) / 2, this.guiTop + 8, 0xFFECEFF4, false);

        Player player = Minecraft.m_91087_().f_91074_;
        // Without a local player, only the panel, title and buttons are drawn.
        if (player != null) {
            int rottenFlesh = getItemCount(player, Items.f_42583_);
            guiGraphics.m_280056_(this.f_96547_, "Rotten Flesh: §c" + rottenFlesh, this.guiLeft + 15, this.guiTop + 32, 0xFF9095A0, false);

            // Coal cost text
            String coalText = "5 Coal / 1 Turn";
            int coalWidth = this.f_96547_.m_92895_(coalText);
            // Right-aligned with a 15-pixel margin, so a longer string grows to the left.
            guiGraphics.m_280056_(this.f_96547_, coalText, this.guiLeft + guiWidth - coalWidth - 15, this.guiTop + 32, 0xFF9095A0, false);

            // Qty adjust text
            drawCenteredString(guiGraphics, "Qty: §e" + craftQuantity, this.guiLeft + 120, this.guiTop + 150, 0xFFECEFF4);

            // Draw input/output visuals
            renderPurificationProcess(guiGraphics, this.guiLeft + 35, this.guiTop + 55);

            // Render Tooltips
            renderTooltips(guiGraphics, mouseX, mouseY);
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderPurificationProcess(GuiGraphics guiGraphics, int x, int y) {
        // Input Box
        guiGraphics.m_280509_(x, y, x + 50, y + 65, 0x2F162C25);
        guiGraphics.m_280509_(x - 1, y - 1, x + 51, y, 0x3F2E5D4B);
        guiGraphics.m_280509_(x - 1, y + 65, x + 51, y + 66, 0x3F2E5D4B);
        guiGraphics.m_280509_(x - 1, y, x, y + 65, 0x3F2E5D4B);
        guiGraphics.m_280509_(x + 50, y, x + 51, y + 65, 0x3F2E5D4B);

        // The preview stack sizes follow the chosen quantity, not the inventory, so they stay
        // within 1 to 64.
        ItemStack inputStack = new ItemStack(Items.f_42583_, craftQuantity);
        guiGraphics.m_280480_(inputStack, x + 17, y + 10);
        guiGraphics.m_280370_(this.f_96547_, inputStack, x + 17, y + 10);
        drawCenteredString(guiGraphics, "Input", x + 25, y + 36, 0xFFECEFF4);
        drawCenteredString(guiGraphics, "Flesh: " + craftQuantity, x + 25, y + 48, 0xFF9095A0);

        // Arrow
        drawCenteredString(guiGraphics, "➔ ➔ ➔", x + 85, y + 26, 0xFF00FF88);
        drawCenteredString(guiGraphics, "Smoked", x + 85, y + 40, 0xFF9095A0);

        // Output Box
        int outX = x + 120;
        guiGraphics.m_280509_(outX, y, outX + 50, y + 65, 0x2F162C25);
        guiGraphics.m_280509_(outX - 1, y - 1, outX + 51, y, 0x3F2E5D4B);
        guiGraphics.m_280509_(outX - 1, y + 65, outX + 51, y + 66, 0x3F2E5D4B);
        guiGraphics.m_280509_(outX - 1, y, outX, y + 65, 0x3F2E5D4B);
        guiGraphics.m_280509_(outX + 50, y, outX + 51, y + 65, 0x3F2E5D4B);

        ItemStack outputStack = new ItemStack(Items.f_42580_, craftQuantity);
        guiGraphics.m_280480_(outputStack, outX + 17, y + 10);
        guiGraphics.m_280370_(this.f_96547_, outputStack, outX + 17, y + 10);
        drawCenteredString(guiGraphics, "Output", outX + 25, y + 36, 0xFFFFB300);
        drawCenteredString(guiGraphics, "Jerky: " + craftQuantity, outX + 25, y + 48, 0xFF9095A0);
    }

    private void renderTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = this.guiLeft + 35;
        int y = this.guiTop + 55;
        // 170 = 120 + 50, so one hover area covers the input box, the arrow and the output box.
        if (mouseX >= x && mouseX < x + 170 && mouseY >= y && mouseY < y + 65) {
            Player player = Minecraft.m_91087_().f_91074_;
            // Without a player, the "Have" counts read 0.
            int currentFlesh = player != null ? getItemCount(player, Items.f_42583_) : 0;
            int currentCoal = player != null ? getCoalCount(player) : 0;

            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.m_237113_("§6§lMeat Purification"));
            tooltip.add(Component.m_237113_("§7Requires (Target: " + craftQuantity + "x):"));
            tooltip.add(Component.m_237113_(" §e- " + craftQuantity + "x §fRotten Flesh §8(Have: " + currentFlesh + "/" + craftQuantity + ")"));
            // Shows the fixed 5-coal need, the same threshold that refreshButtonStatuses checks.
            tooltip.add(Component.m_237113_(" §e- 5x §fCoal / Charcoal §8(Have: " + currentCoal + "/5)"));
            tooltip.add(Component.m_237113_("§6Rewards:"));
            tooltip.add(Component.m_237113_(" §a+ " + craftQuantity + "x Purified Meat Jerky"));
            // One XP per unit: craftQuantity 12 shows 12 XP.
            tooltip.add(Component.m_237113_(" §d+ " + (1 * craftQuantity) + " Butcher XP"));

            guiGraphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
        }
    }

    private int getItemCount(Player player, Item item) {
        int total = 0;
        // Walks every slot and sums the stack sizes, so stacks of 40 and 30 count as 70.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            // Empty stacks are skipped before the item test.
            if (!stack.m_41619_() && stack.m_150930_(item)) total += stack.m_41613_();
        }
        return total;
    }

    /**
     * Both items add to one total, so any mix of the two meets the 5 threshold.
     */
    private int getCoalCount(Player player) {
        int total = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            // Either of the two accepted items adds its full stack size to the total.
            if (!stack.m_41619_() && (stack.m_150930_(Items.f_42413_) || stack.m_150930_(Items.f_42414_))) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    private void drawCenteredString(GuiGraphics guiGraphics, String text, int x, int y, int color) {
        int width = this.f_96547_.m_92895_(text);
        // x is the centre point: text 31 pixels wide starts at x - 15, since the division rounds
        // down.
        guiGraphics.m_280056_(this.f_96547_, text, x - width / 2, y, color, false);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
