/*
 * Offers two paid resets for a villager, one for stats and one for a profession branch, each
 * behind a confirm step. Setup centers a 240×200 panel, creates the two option buttons and the
 * confirm/cancel pair, then calls cancelConfirmation. That call shows only the option buttons and
 * works out which are active from the coin count, the passed profession and job level, and the
 * branch stored in the player's stats capability. Choosing an option stores STATS or BRANCH in
 * confirmType and swaps which buttons are visible. Confirming sends that type with the villager id
 * in one C2SLibrarianRespecPacket and closes; rendering draws either the warning for confirmType
 * or the two option panels.
 */
package com.cylavik.core.client.screen;

import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SLibrarianRespecPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class VlLibrarianRespecScreen extends Screen {
    private final int villagerId;
    /**
     * activeProfession and jobLevel are fixed at construction and not re-read while open; the
     * string NONE means no profession.
     */
    private final String activeProfession;
    private final int jobLevel;

    private final int guiWidth = 240;
    private final int guiHeight = 200;
    private int guiLeft;
    private int guiTop;

    private Button resetStatsBtn;
    private Button resetBranchBtn;

    private Button confirmYesBtn;
    private Button confirmNoBtn;

    /**
     * isConfirming selects which view render draws; confirmType is empty outside the confirm step
     * and STATS or BRANCH inside it.
     */
    private boolean isConfirming = false;
    private String confirmType = "";

    public VlLibrarianRespecScreen(int villagerId, String activeProfession, int jobLevel) {
        super(Component.m_237113_("Librarian Destiny Respec"));
        this.villagerId = villagerId;
        this.activeProfession = activeProfession;
        this.jobLevel = jobLevel;
    }

    public static void open(int villagerId, String activeProfession, int jobLevel) {
        Minecraft.m_91087_().m_91152_(new VlLibrarianRespecScreen(villagerId, activeProfession, jobLevel));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.guiLeft = (this.f_96543_ - guiWidth) / 2;
        this.guiTop = (this.f_96544_ - guiHeight) / 2;
        setupWidgets();
    }

    private void setupWidgets() {
        this.m_169413_();

        // Option 1: Reset Stats
        this.resetStatsBtn = this.m_142416_(new Button.Builder(Component.m_237113_("Rewrite Body"), b -> showConfirmation("STATS"))
                .m_252987_(guiLeft + 15, guiTop + 140, 95, 20).m_253136_());

        // Option 2: Reset Branch / Profession
        this.resetBranchBtn = this.m_142416_(new Button.Builder(Component.m_237113_("Rewrite Soul"), b -> showConfirmation("BRANCH"))
                .m_252987_(guiLeft + 130, guiTop + 140, 95, 20).m_253136_());

        // Confirmation Buttons
        this.confirmYesBtn = this.m_142416_(new Button.Builder(Component.m_237113_("Confirm Rewrite"), b -> executeRespec())
                .m_252987_(guiLeft + 25, guiTop + 115, 85, 20).m_253136_());
        this.confirmNoBtn = this.m_142416_(new Button.Builder(Component.m_237113_("Cancel"), b -> cancelConfirmation())
                .m_252987_(guiLeft + 130, guiTop + 115, 85, 20).m_253136_());

        // Ends setup in the option view: it hides the confirm pair and works out the option
        // buttons' active state, so it must run after all four buttons exist.
        cancelConfirmation();
    }

    /**
     * Active state is worked out only here, which runs at setup and on cancel, so coins gained or
     * lost while the screen is open do not change the buttons until then, even though the coin
     * line is redrawn every frame.
     */
    private void refreshButtonStatuses() {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        int coins = getItemCount(player, ModItems.COIN.get());

        // 15 coins to reset stats
        this.resetStatsBtn.f_93623_ = coins >= 15;

        // Needs 20 coins, a profession, job level 6+ and a chosen branch
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            // This block runs only when the capability is present. For example, 25 coins, a
            // profession, level 7 and branch NONE still leave the button inactive.
            String branch = stats.getProfessionBranch(activeProfession);
            boolean hasJob = !"NONE".equals(activeProfession);
            boolean hasSelectedBranch = !"NONE".equals(branch);
            this.resetBranchBtn.f_93623_ = coins >= 20 && hasJob && jobLevel >= 6 && hasSelectedBranch;
        });
    }

    /**
     * Hides both option buttons and shows the confirm pair, so only Confirm or Cancel can be
     * pressed while confirmType is set.
     */
    private void showConfirmation(String type) {
        this.isConfirming = true;
        this.confirmType = type;

        this.resetStatsBtn.f_93624_ = false;
        this.resetBranchBtn.f_93624_ = false;
        this.confirmYesBtn.f_93624_ = true;
        this.confirmNoBtn.f_93624_ = true;
    }

    /**
     * Undoes showConfirmation and clears confirmType, then works out again which option buttons
     * may be used.
     */
    private void cancelConfirmation() {
        this.isConfirming = false;
        this.confirmType = "";

        this.resetStatsBtn.f_93624_ = true;
        this.resetBranchBtn.f_93624_ = true;
        this.confirmYesBtn.f_93624_ = false;
        this.confirmNoBtn.f_93624_ = false;

        refreshButtonStatuses();
    }

    private void executeRespec() {
        // confirmType is the string chosen in showConfirmation; this method is reachable only
        // through the confirm button, which is visible only after that choice.
        ModMessages.sendToServer(new C2SLibrarianRespecPacket(villagerId, confirmType));
        this.m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        // Background
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + guiHeight, 0xBF080B15);
        // One-pixel border strips drawn just outside the panel edges, in opaque ARGB.
        guiGraphics.m_280509_(guiLeft - 1, guiTop - 1, guiLeft + guiWidth + 1, guiTop, 0xFF2B3A54);
        guiGraphics.m_280509_(guiLeft - 1, guiTop + guiHeight, guiLeft + guiWidth + 1, guiTop + guiHeight + 1, 0xFF2B3A54);
        guiGraphics.m_280509_(guiLeft - 1, guiTop, guiLeft, guiTop + guiHeight, 0xFF2B3A54);
        guiGraphics.m_280509_(guiLeft + guiWidth, guiTop, guiLeft + guiWidth + 1, guiTop + guiHeight, 0xFF2B3A54);

        // Title underline
        guiGraphics.m_280509_(guiLeft + 5, guiTop + 24, guiLeft + guiWidth - 5, guiTop + 25, 0x3F3A4B69);

        // Header
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + 24, 0x2F161C2C);
        String title = "★ Destiny Rewriter ★";
        int tw = this.f_96547_.m_92895_(title);
        // Centers the title by half the leftover width: a 120-pixel title starts at guiLeft + 60.
        guiGraphics.m_280056_(this.f_96547_, title, guiLeft + (guiWidth - tw) / 2, guiTop + 8, 0xFFECEFF4, false);

        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            int coins = getItemCount(player, ModItems.COIN.get());
            guiGraphics.m_280056_(this.f_96547_, "Coins in Inventory: §e" + coins, guiLeft + 15, guiTop + 32, 0xFF9095A0, false);

            if (isConfirming) {
                // Translucent box behind the warning text; the 0x6F top byte gives partial alpha.
                guiGraphics.m_280509_(guiLeft + 15, guiTop + 55, guiLeft + guiWidth - 15, guiTop + 105, 0x6F1F273D);
                // §c§l makes the text red and bold.
                drawCenteredString(guiGraphics, "§c§lWARNING!", guiLeft + guiWidth / 2, guiTop + 60, 0xFFECEFF4);

                // Any confirmType other than STATS gets the branch wording.
                if ("STATS".equals(confirmType)) {
                    drawCenteredString(guiGraphics, "Do you want to reset all core stats?", guiLeft + guiWidth / 2, guiTop + 75, 0xFFECEFF4);
                    drawCenteredString(guiGraphics, "This will refund all spent points. (Cost: 15 Coins)", guiLeft + guiWidth / 2, guiTop + 88, 0xFF9095A0);
                } else {
                    drawCenteredString(guiGraphics, "Do you want to reset your profession branch?", guiLeft + guiWidth / 2, guiTop + 75, 0xFFECEFF4);
                    drawCenteredString(guiGraphics, "§cYour profession level will be set back to 6!", guiLeft + guiWidth / 2, guiTop + 88, 0xFFFFB300);
                }
            } else {
                renderOptionSection(guiGraphics, Items.f_42614_, "Rewrite Body", "Reset Stats", "Cost: 15 Coins", guiLeft + 15, guiTop + 55);

                // Status precedence is no profession, then level below 6, then no branch; only
                // when all pass does the cost show. With a profession and jobLevel 4 the result is
                // '§cReq. Level 6+ (Your: 4)', whatever the branch.
                String jobStatus = "Cost: 20 Coins";
                if ("NONE".equals(activeProfession)) {
                    jobStatus = "§cNo Profession";
                } else {
                    // A one-element array lets the lambda write the branch out; it stays NONE when
                    // the capability is absent.
                    final String[] curBranch = {"NONE"};
                    player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(c -> {
                        curBranch[0] = c.getProfessionBranch(activeProfession);
                    });

                    if (jobLevel < 6) {
                        jobStatus = "§cReq. Level 6+ (Your: " + jobLevel + ")";
                    } else if ("NONE".equals(curBranch[0])) {
                        jobStatus = "§cNo Branch Selected";
                    }
                }

                // The second panel starts at guiLeft + 130, leaving 20 pixels after the first
                // 95-wide box, which ends at guiLeft + 110.
                renderOptionSection(guiGraphics, Items.f_42690_, "Rewrite Soul", "Reset Branch", jobStatus, guiLeft + 130, guiTop + 55);
            }
        }

        // Drawn after the panels, so the visible buttons appear on top of them.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderOptionSection(GuiGraphics guiGraphics, net.minecraft.world.item.Item item, String name, String btnText, String status, int sx, int sy) {
        // A 95×80 box with a one-pixel border; the 16-pixel icon at sx + 40 and the text centered
        // at sx + 47 both sit near the box's horizontal middle.
        guiGraphics.m_280509_(sx, sy, sx + 95, sy + 80, 0x2F161C2C);
        guiGraphics.m_280509_(sx - 1, sy - 1, sx + 96, sy, 0x3F3A4B69);
        guiGraphics.m_280509_(sx - 1, sy + 80, sx + 96, sy + 81, 0x3F3A4B69);
        guiGraphics.m_280509_(sx - 1, sy, sx, sy + 80, 0x3F3A4B69);
        guiGraphics.m_280509_(sx + 95, sy, sx + 96, sy + 80, 0x3F3A4B69);

        // A fresh one-item stack that exists only to draw the icon.
        ItemStack iconStack = new ItemStack(item);
        guiGraphics.m_280480_(iconStack, sx + 40, sy + 10);
        guiGraphics.m_280370_(this.f_96547_, iconStack, sx + 40, sy + 10);

        drawCenteredString(guiGraphics, "§e" + name, sx + 47, sy + 32, 0xFFECEFF4);
        drawCenteredString(guiGraphics, btnText, sx + 47, sy + 46, 0xFF9095A0);
        drawCenteredString(guiGraphics, status, sx + 47, sy + 60, 0xFFECEFF4);
    }

    /**
     * Sums stack sizes across every inventory slot: stacks of 12 and 9 coins count as 21.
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

    private void drawCenteredString(GuiGraphics guiGraphics, String text, int centerX, int y, int color) {
        // Shifts left by half the measured width: text 60 pixels wide centered at 120 starts at
        // 90.
        int w = this.f_96547_.m_92895_(text);
        guiGraphics.m_280056_(this.f_96547_, text, centerX - w / 2, y, color, false);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
