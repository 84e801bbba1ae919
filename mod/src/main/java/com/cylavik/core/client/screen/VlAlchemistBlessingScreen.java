/*
 * Client screen that offers three alchemist blessings for a villager, shows their coin costs, and
 * sends buy or reroll requests to the server. The open helper builds the screen from a villager
 * id, three blessing names and a reroll count, and the constructor turns each name into an
 * AlchemistBlessing or null. On setup the panel is centred, four buttons are created, and each
 * button is enabled only when the player's coin total covers its cost. Each frame draws the panel,
 * the live coin count, the three blessing cards and a tooltip for the hovered card, then the
 * buttons. Buying sends a packet and closes the screen, while rerolling only sends a packet.
 */
package com.cylavik.core.client.screen;

import com.cylavik.core.init.AlchemistBlessing;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SAlchemistBuyBlessingPacket;
import com.cylavik.core.network.packet.C2SAlchemistRerollPacket;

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

public class VlAlchemistBlessingScreen extends Screen {

    private final int villagerId;
    /**
     * Slots 0 to 2 map to the left, middle and right cards and buttons. A slot is null when its
     * name did not parse, and every method that reads a slot skips a null one.
     */
    private final AlchemistBlessing[] blessings = new AlchemistBlessing[3];
    /**
     * This value is fixed for the life of this screen. It sets the reroll price shown on the
     * button and the price used to enable it.
     */
    private final int rerollCount;

    private final int guiWidth = 240;
    private final int guiHeight = 200;
    private int guiLeft;
    private int guiTop;

    private Button buyBtn0;
    private Button buyBtn1;
    private Button buyBtn2;
    private Button rerollBtn;

    public VlAlchemistBlessingScreen(int villagerId, String b0, String b1, String b2, int rerollCount) {
        super(Component.m_237113_("Alchemist Blessings"));
        this.villagerId = villagerId;
        this.rerollCount = rerollCount;
        
        // valueOf throws for an unknown name and for a null string. Either case is caught and
        // leaves the slot null, so a bad name does not stop the screen from opening.
        try { this.blessings[0] = AlchemistBlessing.valueOf(b0); } catch (Exception e) { this.blessings[0] = null; }
        try { this.blessings[1] = AlchemistBlessing.valueOf(b1); } catch (Exception e) { this.blessings[1] = null; }
        try { this.blessings[2] = AlchemistBlessing.valueOf(b2); } catch (Exception e) { this.blessings[2] = null; }
    }

    /**
     * Hands the Minecraft client instance a new screen built from these values.
     */
    public static void open(int villagerId, String b0, String b1, String b2, int rerollCount) {
        Minecraft.m_91087_().m_91152_(new VlAlchemistBlessingScreen(villagerId, b0, b1, b2, rerollCount));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the fixed-size panel, so a 480-wide screen gives guiLeft (480 - 240) / 2 = 120.
        // Every button is placed from these offsets, so they must be set before setupWidgets runs.
        this.guiLeft = (this.f_96543_ - this.guiWidth) / 2;
        this.guiTop = (this.f_96544_ - this.guiHeight) / 2;

        setupWidgets();
    }

    private void setupWidgets() {
        this.m_169413_(); // clears buttons if rebuild is called

        // Buy Button 1
        this.buyBtn0 = this.m_142416_(
            new Button.Builder(Component.m_237113_("Bless"), b -> buyBlessing(0))
                .m_252987_(this.guiLeft + 15, this.guiTop + 140, 60, 18)
                .m_253136_()
        );

        // Buy Button 2
        this.buyBtn1 = this.m_142416_(
            new Button.Builder(Component.m_237113_("Bless"), b -> buyBlessing(1))
                .m_252987_(this.guiLeft + 90, this.guiTop + 140, 60, 18)
                .m_253136_()
        );

        // Buy Button 3
        this.buyBtn2 = this.m_142416_(
            new Button.Builder(Component.m_237113_("Bless"), b -> buyBlessing(2))
                .m_252987_(this.guiLeft + 165, this.guiTop + 140, 60, 18)
                .m_253136_()
        );

        // Reroll Button
        int rerollCost = getRerollCost();
        // A cost of 0 covers rerolls at counts 0 to 2, so those read FREE. From count 3 the label
        // shows the doubled coin price.
        String rerollText = (rerollCost == 0) ? "Reroll (FREE)" : "Reroll (" + rerollCost + " Coins)";
        this.rerollBtn = this.m_142416_(
            new Button.Builder(Component.m_237113_(rerollText), b -> triggerReroll())
                .m_252987_(this.guiLeft + 65, this.guiTop + 168, 110, 20)
                .m_253136_()
        );

        // This runs after all four buttons exist because it writes to each of them. Enabling is
        // worked out once here, not on every frame.
        refreshButtonStatuses();
    }

    private int getRerollCost() {
        if (this.rerollCount < 3) return 0; // first 3 rerolls free
        // For example, rerollCount 5 shifts by 2, giving 1 << 2 = 4 coins.
        return 1 << (this.rerollCount - 3); // 1, 2, 4, 8, 16, ...
    }

    /**
     * Counts coins once and sets each button's f_93623_ flag to whether that count reaches its
     * price. For example, 5 coins against a cost of 5 enables the button.
     */
    private void refreshButtonStatuses() {
        Player player = Minecraft.m_91087_().f_91074_;
        // With no player there are no coins to count, so the buttons keep the state they were
        // built with.
        if (player == null) return;

        int coins = getItemCount(player, ModItems.COIN.get());

        // A null slot is skipped and its button keeps its built state. Clicking that button still
        // sends nothing, because buyBlessing checks the slot as well.
        if (this.blessings[0] != null) {
            this.buyBtn0.f_93623_ = coins >= this.blessings[0].getCoinCost();
        }
        if (this.blessings[1] != null) {
            this.buyBtn1.f_93623_ = coins >= this.blessings[1].getCoinCost();
        }
        if (this.blessings[2] != null) {
            this.buyBtn2.f_93623_ = coins >= this.blessings[2].getCoinCost();
        }

        int rerollCost = getRerollCost();
        // A free reroll passes this test even with zero coins.
        this.rerollBtn.f_93623_ = coins >= rerollCost;
    }

    private void buyBlessing(int slotIndex) {
        if (this.blessings[slotIndex] != null) {
            // Only the villager id and the blessing's id are sent. Nothing in this screen removes
            // coins.
            ModMessages.sendToServer(new C2SAlchemistBuyBlessingPacket(this.villagerId, this.blessings[slotIndex].getId()));
            this.m_7379_(); // Close screen
        }
    }

    /**
     * Sends only the villager id. The screen stays open, and its blessings and reroll count do not
     * change here.
     */
    private void triggerReroll() {
        ModMessages.sendToServer(new C2SAlchemistRerollPacket(this.villagerId));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first so that the panel, the text and finally the buttons from
        // the super call paint over it.
        this.m_280273_(guiGraphics);

        // Main background rectangle
        guiGraphics.m_280509_(this.guiLeft, this.guiTop, this.guiLeft + this.guiWidth, this.guiTop + this.guiHeight, 0xBF0E0A12);

        // Borders
        guiGraphics.m_280509_(this.guiLeft - 1, this.guiTop - 1, this.guiLeft + this.guiWidth + 1, this.guiTop, 0xFF352B3C);
        guiGraphics.m_280509_(this.guiLeft - 1, this.guiTop + this.guiHeight, this.guiLeft + this.guiWidth + 1, this.guiTop + this.guiHeight + 1, 0xFF352B3C);
        guiGraphics.m_280509_(this.guiLeft - 1, this.guiTop, this.guiLeft, this.guiTop + this.guiHeight, 0xFF352B3C);
        guiGraphics.m_280509_(this.guiLeft + this.guiWidth, this.guiTop, this.guiLeft + this.guiWidth + 1, this.guiTop + this.guiHeight, 0xFF352B3C);

        // Separators
        guiGraphics.m_280509_(this.guiLeft + 5, this.guiTop + 24, this.guiLeft + this.guiWidth - 5, this.guiTop + 25, 0x3F533E5D);

        // Header
        guiGraphics.m_280509_(this.guiLeft, this.guiTop, this.guiLeft + this.guiWidth, this.guiTop + 24, 0x2F251A2E);
        String title = "★ Alchemist's Cauldron ★";
        int titleWidth = this.f_96547_.m_92895_(title);
        // Centres the title by halving the leftover width, so a title 100 pixels wide starts at
        // guiLeft + 70.
        guiGraphics.m_280056_(this.f_96547_, title, this.guiLeft + (this.guiWidth - titleWidth) / 2, this.guiTop + 8, 0xFFECEFF4, false);

        // Player coins display
        Player player = Minecraft.m_91087_().f_91074_;
        // The coin text, cards and tooltips all need the player, so they are skipped when there is
        // none. The frame and buttons still draw.
        if (player != null) {
            int coins = getItemCount(player, ModItems.COIN.get());
            guiGraphics.m_280056_(this.f_96547_, "Coins in Inventory: §e" + coins, this.guiLeft + 15, this.guiTop + 32, 0xFF9095A0, false);

            // Draw contents of each blessing choice
            renderBlessingSection(guiGraphics, this.blessings[0], this.guiLeft + 15, this.guiTop + 55);
            // The cards sit 75 pixels apart at offsets 15, 90 and 165, which match the x positions
            // of the three Bless buttons below them.
            renderBlessingSection(guiGraphics, this.blessings[1], this.guiLeft + 90, this.guiTop + 55);
            renderBlessingSection(guiGraphics, this.blessings[2], this.guiLeft + 165, this.guiTop + 55);

            // Draw tooltips
            renderTooltips(guiGraphics, mouseX, mouseY);
        }

        // draw children buttons
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Draws one 60 by 80 card at (x, y) with a one-pixel border just outside it. The card holds
     * the blessing's icon item, its shortened name and its cost, with the text centred on x + 30.
     */
    private void renderBlessingSection(GuiGraphics guiGraphics, AlchemistBlessing blessing, int x, int y) {
        if (blessing == null) return;

        // Render background slot for blessing
        guiGraphics.m_280509_(x, y, x + 60, y + 80, 0x2F251A2E);
        // Render subtle border
        guiGraphics.m_280509_(x - 1, y - 1, x + 61, y, 0x3F533E5D);
        guiGraphics.m_280509_(x - 1, y + 80, x + 61, y + 81, 0x3F533E5D);
        guiGraphics.m_280509_(x - 1, y, x, y + 80, 0x3F533E5D);
        guiGraphics.m_280509_(x + 60, y, x + 61, y + 80, 0x3F533E5D);

        // Render Icon Item
        ItemStack iconStack = new ItemStack(getIconForBlessing(blessing));
        guiGraphics.m_280480_(iconStack, x + 22, y + 12);
        guiGraphics.m_280370_(this.f_96547_, iconStack, x + 22, y + 12);

        // Render Name
        String nameStr = blessing.getDisplayName().replace("Blessing of the ", "").replace("Blessing of ", "");
        // The longer phrase is replaced first, so a name like "Blessing of the Owl" loses
        // "Blessing of the " as a whole instead of being left as "the Owl".
        drawCenteredString(guiGraphics, nameStr, x + 30, y + 36, 0xFFECEFF4);

        // Render Cost text
        drawCenteredString(guiGraphics, "Cost: " + blessing.getCoinCost(), x + 30, y + 54, 0xFFFFB300);
    }

    /**
     * Uses the same card origins as the render method, so each hover box lines up with its drawn
     * card.
     */
    private void renderTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        renderSlotTooltip(guiGraphics, this.blessings[0], this.guiLeft + 15, this.guiTop + 55, mouseX, mouseY);
        renderSlotTooltip(guiGraphics, this.blessings[1], this.guiLeft + 90, this.guiTop + 55, mouseX, mouseY);
        renderSlotTooltip(guiGraphics, this.blessings[2], this.guiLeft + 165, this.guiTop + 55, mouseX, mouseY);
    }

    private void renderSlotTooltip(GuiGraphics guiGraphics, AlchemistBlessing blessing, int x, int y, int mouseX, int mouseY) {
        if (blessing == null) return;

        // The hit box is half-open: with x = 100 it covers mouse x 100 to 159, which is the card's
        // 60 pixels without its border.
        if (mouseX >= x && mouseX < x + 60 && mouseY >= y && mouseY < y + 80) {
            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.m_237113_("§d§l" + blessing.getDisplayName()));
            tooltip.add(Component.m_237113_("§7" + blessing.getDescription()));
            tooltip.add(Component.m_237113_("§eCost: " + blessing.getCoinCost() + " Coins"));
            
            guiGraphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
        }
    }

    /**
     * The null branch is not reached from renderBlessingSection, which returns early on a null
     * blessing.
     */
    private Item getIconForBlessing(AlchemistBlessing blessing) {
        if (blessing == null) return Items.f_42590_;
        // A switch expression over an enum with no default must list every constant. Any constant
        // added to AlchemistBlessing needs a case here before this compiles.
        return switch (blessing) {
            case MIDNIGHT_OWL -> Items.f_42677_;
            case NIMBLE_HARE -> Items.f_42648_;
            case SYLPH -> Items.f_42402_;
            case FIRE_DRAKE -> Items.f_42542_;
            case ETERNAL_FEAST -> Items.f_42580_;
            case SWIFT_ZEPHYR -> Items.f_42501_;
            case AEGIS -> Items.f_42436_;
            case HERO_CREST -> Items.f_42616_;
            case DWARVEN_HAMMER -> Items.f_42432_;
            case DEEP_HEART -> Items.f_42716_;
            case LEVIATHAN -> Items.f_42529_;
            case FORTUNA -> Items.f_42546_;
            case TITAN_MIGHT -> Items.f_42593_;
            case PHOENIX_TOUCH -> Items.f_42586_;
            case OBSIDIAN_SHIELD -> Items.f_42740_;
        };
    }

    /**
     * Sums the stack sizes in every inventory slot that holds the given item, so stacks of 64 and
     * 10 coins count as 74. Empty slots are skipped.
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
     * Centres the text on x by moving left by half its width. Integer division rounds an odd width
     * down, so a 31-pixel string starts 15 pixels left of x.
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
