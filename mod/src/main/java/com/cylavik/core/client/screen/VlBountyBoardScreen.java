/*
 * Client screen that shows up to three bounty orders for the villager numbered villagerId and
 * sends the player's choices to the server as packets. open builds the screen from three
 * BountyOrder constant names and a reroll count. m_7856_ centres the panel and calls setupWidgets,
 * which creates five buttons and sets their enabled flags from the local player's inventory: coin
 * total, plus stacks of Items.f_42516_ whose NBT carries CylavikBountyID, CylavikBountyProgress
 * and CylavikBountyTargetKills. m_88315_ draws the panel, the coin line, the bounty boxes and
 * hover tooltips. Accept, reroll and claim only send packets.
 */
package com.cylavik.core.client.screen;

import com.cylavik.core.init.BountyOrder;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SAcceptBountyPacket;
import com.cylavik.core.network.packet.C2SCartographerRerollPacket;
import com.cylavik.core.network.packet.C2SClaimBountyPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class VlBountyBoardScreen extends Screen {
    private final int villagerId;
    /**
     * Fixed at three slots; a null entry marks a slot whose name did not match a BountyOrder
     * constant, and every reader of this array skips nulls.
     */
    private final BountyOrder[] bounties = new BountyOrder[3];
    /**
     * Drives getRerollCost; it is fixed when the screen is built, so a new count only shows when a
     * new screen is opened.
     */
    private final int rerollCount;

    private final int guiWidth = 240;
    private final int guiHeight = 200;
    private int guiLeft;
    private int guiTop;

    private Button acceptBtn0;
    private Button acceptBtn1;
    private Button acceptBtn2;
    private Button rerollBtn;
    private Button claimBtn;

    public VlBountyBoardScreen(int villagerId, String b1, String b2, String b3, int rerollCount) {
        super(Component.m_237113_("Bounty Hunter Board"));
        this.villagerId = villagerId;
        this.rerollCount = rerollCount;

        // valueOf throws on null or unknown names, and the catch turns that into an empty slot
        // rather than failing the whole screen.
        try { bounties[0] = BountyOrder.valueOf(b1); } catch (Exception e) { bounties[0] = null; }
        try { bounties[1] = BountyOrder.valueOf(b2); } catch (Exception e) { bounties[1] = null; }
        try { bounties[2] = BountyOrder.valueOf(b3); } catch (Exception e) { bounties[2] = null; }
    }

    public static void open(int villagerId, String b1, String b2, String b3, int rerollCount) {
        Minecraft.m_91087_().m_91152_(new VlBountyBoardScreen(villagerId, b1, b2, b3, rerollCount));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Halves the leftover space to centre the panel, so every later coordinate is an offset
        // from guiLeft and guiTop.
        this.guiLeft = (this.f_96543_ - guiWidth) / 2;
        this.guiTop = (this.f_96544_ - guiHeight) / 2;
        setupWidgets();
    }

    private void setupWidgets() {
        // Clears existing children first, so running m_7856_ again does not stack duplicate
        // buttons.
        this.m_169413_();

        // Accept Buttons under Bounties (each bounty box is 60px wide)
        this.acceptBtn0 = this.m_142416_(new Button.Builder(Component.m_237113_("Accept"), button -> {
            acceptBounty(0);
        }).m_252987_(this.guiLeft + 15, this.guiTop + 140, 60, 18).m_253136_());

        this.acceptBtn1 = this.m_142416_(new Button.Builder(Component.m_237113_("Accept"), button -> {
            acceptBounty(1);
        }).m_252987_(this.guiLeft + 90, this.guiTop + 140, 60, 18).m_253136_());

        this.acceptBtn2 = this.m_142416_(new Button.Builder(Component.m_237113_("Accept"), button -> {
            acceptBounty(2);
        }).m_252987_(this.guiLeft + 165, this.guiTop + 140, 60, 18).m_253136_());

        // Reroll button
        int rerollCost = getRerollCost();
        // With rerollCount 2 the label reads Reroll (FREE); with 4 it reads Reroll (2 Coins).
        String rerollText = rerollCost == 0 ? "Reroll (FREE)" : "Reroll (" + rerollCost + " Coins)";
        this.rerollBtn = this.m_142416_(new Button.Builder(Component.m_237113_(rerollText), button -> {
            triggerReroll();
        }).m_252987_(this.guiLeft + 15, this.guiTop + 168, 100, 20).m_253136_());

        // Claim Button
        this.claimBtn = this.m_142416_(new Button.Builder(Component.m_237113_("Claim (0)"), button -> {
            claimCompletedBounties();
        }).m_252987_(this.guiLeft + 125, this.guiTop + 168, 100, 20).m_253136_());

        // Runs only from setupWidgets, so the enabled flags reflect the inventory at setup time
        // and are not recomputed each frame.
        refreshButtonStatuses();
    }

    /**
     * The first three rerolls cost nothing, then the cost doubles: count 3 costs 1, 4 costs 2, 5
     * costs 4.
     */
    private int getRerollCost() {
        if (this.rerollCount < 3) return 0;
        return 1 << (this.rerollCount - 3);
    }

    private void refreshButtonStatuses() {
        Player player = Minecraft.m_91087_().f_91074_;
        // With no local player the buttons keep the state they were built with.
        if (player == null) return;

        int coins = getItemCount(player, ModItems.COIN.get());

        // Accept buttons
        if (bounties[0] != null) acceptBtn0.f_93623_ = !hasActiveBounty(player, bounties[0].getId());
        if (bounties[1] != null) acceptBtn1.f_93623_ = !hasActiveBounty(player, bounties[1].getId());
        if (bounties[2] != null) acceptBtn2.f_93623_ = !hasActiveBounty(player, bounties[2].getId());

        // Reroll button (Greys out if insufficient coins)
        int rerollCost = getRerollCost();
        // A free reroll (cost 0) is always enabled, even with zero coins.
        rerollBtn.f_93623_ = coins >= rerollCost;

        // Claim button
        int completedCount = countCompletedBounties(player);
        // Replaces the placeholder Claim (0) label with the live count, and the button is enabled
        // only when at least one stack is completed.
        this.claimBtn.m_93666_(Component.m_237113_("Claim (" + completedCount + ")"));
        this.claimBtn.f_93623_ = completedCount > 0;
    }

    private void acceptBounty(int slotIndex) {
        // Ignores empty slots; after sending, it calls m_7379_, which triggerReroll does not.
        if (bounties[slotIndex] != null) {
            ModMessages.sendToServer(new C2SAcceptBountyPacket(villagerId, bounties[slotIndex].getId()));
            this.m_7379_();
        }
    }

    private void triggerReroll() {
        // Sends only the villager id; cost checks and the new bounty list are left to the receiver
        // of the packet.
        ModMessages.sendToServer(new C2SCartographerRerollPacket(villagerId));
    }

    private void claimCompletedBounties() {
        // Sends no list of stacks; the packet carries just villagerId.
        ModMessages.sendToServer(new C2SClaimBountyPacket(villagerId));
        this.m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Background first, then the panel fills, then text, so later fills and strings land on
        // top of earlier ones.
        this.m_280273_(guiGraphics);

        // Draw Main Backing Panel
        guiGraphics.m_280509_(this.guiLeft, this.guiTop, this.guiLeft + guiWidth, this.guiTop + guiHeight, 0xBF160F0B);
        // These four one-pixel rectangles surround the main panel, each extending 1px past its
        // edges to form a frame.
        guiGraphics.m_280509_(this.guiLeft - 1, this.guiTop - 1, this.guiLeft + guiWidth + 1, this.guiTop, 0xFF4F2A1E);
        guiGraphics.m_280509_(this.guiLeft - 1, this.guiTop + guiHeight, this.guiLeft + guiWidth + 1, this.guiTop + guiHeight + 1, 0xFF4F2A1E);
        guiGraphics.m_280509_(this.guiLeft - 1, this.guiTop, this.guiLeft, this.guiTop + guiHeight, 0xFF4F2A1E);
        guiGraphics.m_280509_(this.guiLeft + guiWidth, this.guiTop, this.guiLeft + guiWidth + 1, this.guiTop + guiHeight, 0xFF4F2A1E);

        // Draw Split Sub-Panels
        guiGraphics.m_280509_(this.guiLeft + 5, this.guiTop + 24, this.guiLeft + guiWidth - 5, this.guiTop + 25, 0x3F6E3B2A);
        // Header band covers the top 24px, and the line at y + 24 separates it from the body.
        guiGraphics.m_280509_(this.guiLeft, this.guiTop, this.guiLeft + guiWidth, this.guiTop + 24, 0x2F331A13);

        // Title
        String title = "★ Bounty Hunter Board ★";
        int titleWidth = this.f_96547_.m_92895_(title);
        // Centres the title by offsetting guiLeft by half the unused width, i.e. (240 -
        // titleWidth) / 2.
        guiGraphics.m_280056_(this.f_96547_, title, this.guiLeft + (guiWidth - titleWidth) / 2, this.guiTop + 8, 0xFFECEFF4, false);

        Player player = Minecraft.m_91087_().f_91074_;
        // Coin line, bounty boxes and tooltips are drawn only when a local player exists, because
        // coin counts and tooltips both need it.
        if (player != null) {
            int coins = getItemCount(player, ModItems.COIN.get());
            guiGraphics.m_280056_(this.f_96547_, "Coins: §e" + coins, this.guiLeft + 15, this.guiTop + 32, 0xFF9095A0, false);

            // Render Bounty Boxes
            renderBountySection(guiGraphics, bounties[0], this.guiLeft + 15, this.guiTop + 55);
            renderBountySection(guiGraphics, bounties[1], this.guiLeft + 90, this.guiTop + 55);
            renderBountySection(guiGraphics, bounties[2], this.guiLeft + 165, this.guiTop + 55);

            // Render Tooltips
            renderTooltips(guiGraphics, mouseX, mouseY);
        }

        // Called last, so anything it draws appears over the panel drawn above.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderBountySection(GuiGraphics guiGraphics, BountyOrder order, int x, int y) {
        // Empty slots draw nothing at all, leaving a gap in the row.
        if (order == null) return;

        // Dark semi-transparent backing box (60 width, 80 height)
        guiGraphics.m_280509_(x, y, x + 60, y + 80, 0x2F331A13);
        // A 1px border is drawn outside the 60 by 80 box, spanning x - 1 to x + 61.
        guiGraphics.m_280509_(x - 1, y - 1, x + 61, y, 0x3F6E3B2A);
        guiGraphics.m_280509_(x - 1, y + 80, x + 61, y + 81, 0x3F6E3B2A);
        guiGraphics.m_280509_(x - 1, y, x, y + 80, 0x3F6E3B2A);
        guiGraphics.m_280509_(x + 60, y, x + 61, y + 80, 0x3F6E3B2A);

        // Item icon representing the target monster
        ItemStack iconStack = new ItemStack(getIconForMonster(order.getTargetName()));
        // The icon is placed at x + 22, roughly centring a 16px item in the 60px box, and the
        // second call draws its decorations at the same spot.
        guiGraphics.m_280480_(iconStack, x + 22, y + 12);
        guiGraphics.m_280370_(this.f_96547_, iconStack, x + 22, y + 12);

        // Target monster name
        String nameStr = order.getTargetName();
        // x + 30 is the box's horizontal centre, shared by the three text lines below.
        drawCenteredString(guiGraphics, nameStr, x + 30, y + 36, 0xFFECEFF4);

        // Level Req
        drawCenteredString(guiGraphics, "Lv." + order.getMinLevel() + "+", x + 30, y + 48, 0xFFFFB300);

        // Free notice
        drawCenteredString(guiGraphics, "FREE", x + 30, y + 60, 0xFF81C784);
    }

    private void renderTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        renderSlotTooltip(guiGraphics, bounties[0], this.guiLeft + 15, this.guiTop + 55, mouseX, mouseY);
        renderSlotTooltip(guiGraphics, bounties[1], this.guiLeft + 90, this.guiTop + 55, mouseX, mouseY);
        renderSlotTooltip(guiGraphics, bounties[2], this.guiLeft + 165, this.guiTop + 55, mouseX, mouseY);
    }

    private void renderSlotTooltip(GuiGraphics guiGraphics, BountyOrder order, int x, int y, int mouseX, int mouseY) {
        if (order == null) return;
        // Uses the same half-open 60 by 80 rectangle as renderBountySection, so a tooltip appears
        // exactly while the cursor is inside a drawn box.
        if (mouseX >= x && mouseX < x + 60 && mouseY >= y && mouseY < y + 80) {
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.m_237113_("§6§l" + order.getDisplayName()));
            tooltip.add(Component.m_237113_("§7Target: §f" + order.getTargetName() + " (Lv. " + order.getMinLevel() + "+)"));
            tooltip.add(Component.m_237113_("§7Required Kills: §e" + order.getTargetKills() + "x"));
            tooltip.add(Component.m_237113_("§dRewards:"));
            tooltip.add(Component.m_237113_(" §e+ " + order.getRewardCoins() + " Cylavik Coins"));
            tooltip.add(Component.m_237113_(" §d+ " + order.getRewardXp() + " Character XP"));
            guiGraphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
        }
    }

    private Item getIconForMonster(String name) {
        // Matching is case-insensitive; any unlisted target name falls back to Items.f_42516_.
        switch (name.toLowerCase()) {
            case "zombie": return Items.f_42583_;
            case "skeleton": return Items.f_42500_;
            case "spider": return Items.f_42591_;
            case "creeper": return Items.f_42403_;
            default: return Items.f_42516_;
        }
    }

    /**
     * Counts stacks, not items: each Items.f_42516_ stack carrying CylavikBountyID counts once,
     * whatever its size.
     */
    private int countCompletedBounties(Player player) {
        int count = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            // Only stacks whose progress has reached a positive target count; a stack with target
            // 0 is never counted as completed.
            if (!stack.m_41619_() && stack.m_150930_(Items.f_42516_)) {
                CompoundTag tag = stack.m_41783_();
                if (tag != null && tag.m_128441_("CylavikBountyID")) {
                    int progress = tag.m_128451_("CylavikBountyProgress");
                    int target = tag.m_128451_("CylavikBountyTargetKills");
                    if (progress >= target && target > 0) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Returns true on the first matching stack with progress below target; finished stacks for the
     * same id do not block accepting it again.
     */
    private boolean hasActiveBounty(Player player, String bountyId) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(Items.f_42516_)) {
                CompoundTag tag = stack.m_41783_();
                // Comparing bountyId.equals(...) with the tag value as argument avoids calling a
                // method on the tag's string.
                if (tag != null && bountyId.equals(tag.m_128461_("CylavikBountyID"))) {
                    int progress = tag.m_128451_("CylavikBountyProgress");
                    int target = tag.m_128451_("CylavikBountyTargetKills");
                    if (progress < target) {
                        return true; // Active uncompleted bounty found
                    }
                }
            }
        }
        return false;
    }

    private int getItemCount(Player player, Item item) {
        int total = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            // Sums stack sizes over every slot index from 0 up to m_6643_, so coins split across
            // several stacks add up.
            if (!stack.m_41619_() && stack.m_150930_(item)) total += stack.m_41613_();
        }
        return total;
    }

    private void drawCenteredString(GuiGraphics guiGraphics, String text, int x, int y, int color) {
        int width = this.f_96547_.m_92895_(text);
        // Shifts left by half the text width so the string is centred on x; integer division can
        // shift odd widths by half a pixel.
        guiGraphics.m_280056_(this.f_96547_, text, x - width / 2, y, color, false);
    }

    @Override
    public boolean m_7043_() {
        // Returns a constant false.
        return false;
    }
}
