/*
 * Lets the player pick one leather-dyeable item from their inventory, choose a color as a hex
 * code, and ask the server to dye or reset it for a villager. Setup centers a 240×220 panel,
 * snapshots the inventory slot indices holding dyeable items into dyeableSlots, and builds a hex
 * box and two buttons. Clicking a slot sets selectedListIndex and loads that item's color into
 * currentColor and the hex box, and typing a code also updates currentColor. Each change
 * re-derives which buttons are active from the coins, dyes and f_42447_ items counted in the
 * inventory. Either button sends one C2SLeatherworkerDyePacket with the chosen slot and color,
 * then closes the screen.
 */
package com.cylavik.core.client.screen;

import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SLeatherworkerDyePacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.Tags;

public class VlLeatherworkerScreen extends Screen {
    /**
     * Entity id of the villager, passed through unchanged in the dye packet.
     */
    private final int villagerId;

    // Dimensions
    private final int guiWidth = 240;
    private final int guiHeight = 220;
    private int guiLeft;
    private int guiTop;

    /**
     * Inventory slot indices, in inventory order, of non-empty stacks whose item is a
     * DyeableLeatherItem, filled by a scan at setup. selectedListIndex indexes into this list, not
     * into the inventory, and -1 means nothing is selected.
     */
    private List<Integer> dyeableSlots = new ArrayList<>();
    private int selectedListIndex = -1;
    /**
     * Packed 24-bit RGB with no alpha; the same value is the fallback when a selected item has no
     * custom color or a code fails to parse.
     */
    private int currentColor = 0x6E4C33; // Default color

    // Widgets
    private EditBox hexInput;
    private Button dyeBtn;
    private Button resetBtn;

    public VlLeatherworkerScreen(int villagerId) {
        super(Component.m_237113_("Leatherworker Studio"));
        this.villagerId = villagerId;
    }

    public static void open(int villagerId) {
        Minecraft.m_91087_().m_91152_(new VlLeatherworkerScreen(villagerId));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centers the panel: on a 480-wide screen, (480 - 240) / 2 = 120 pixels from the left.
        this.guiLeft = (this.f_96543_ - guiWidth) / 2;
        this.guiTop = (this.f_96544_ - guiHeight) / 2;

        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            // Without a player the list stays empty, so no slots are drawn or clickable.
            this.dyeableSlots = getDyeableArmorSlots(player);
        }

        setupWidgets();
    }

    private void setupWidgets() {
        this.m_169413_();

        // Place the Hex Color Input Box directly under the slot/preview window
        this.hexInput = new EditBox(this.f_96547_, guiLeft + 105, guiTop + 140, 80, 15, Component.m_237113_("#6E4C33"));
        // Seven characters fit a leading '#' plus six hex digits.
        this.hexInput.m_94199_(7);
        // %06X zero-pads to six uppercase digits, so 0x00FF00 shows as #00FF00.
        this.hexInput.m_94144_(String.format("#%06X", currentColor));
        // The filter rejects any edit whose result is not an optional leading '#' followed by hex
        // digits, up to seven characters; the empty string is let through so the box can be
        // cleared. It does not enforce six digits, so '1234567' passes here and is left to the
        // length checks.
        this.hexInput.m_94153_(s -> {
            if (s.isEmpty()) return true;
            return s.matches("#?[0-9a-fA-F]*") && s.length() <= 7;
        });
        // Every accepted edit re-parses the color and re-evaluates the buttons.
        this.hexInput.m_94151_(s -> updateColorFromHexInput());
        this.m_142416_(this.hexInput);

        // Dye Button
        this.dyeBtn = this.m_142416_(new Button.Builder(Component.m_237113_("Dye (1 Any Dye + 10 Coins)"), b -> triggerDye(false))
                .m_252987_(guiLeft + 35, guiTop + 165, 170, 20).m_253136_());

        // Reset Water Button
        this.resetBtn = this.m_142416_(new Button.Builder(Component.m_237113_("Reset (10 Coins + 1 Water)"), b -> triggerDye(true))
                .m_252987_(guiLeft + 15, guiTop + 190, 210, 20).m_253136_());

        // Runs last because it writes to both buttons, which must exist by then.
        refreshButtonStatuses();
    }

    /**
     * Only an exact '#RRGGBB' or 'RRGGBB' changes currentColor, e.g. '#A1B2C3' gives 0xA1B2C3;
     * partial input such as '#A1B' leaves the previous color in place, so the swatch keeps showing
     * the last complete code.
     */
    private void updateColorFromHexInput() {
        String val = hexInput.m_94155_();
        if (val.startsWith("#") && val.length() == 7) {
            try {
                currentColor = Integer.parseInt(val.substring(1), 16);
            } catch (NumberFormatException e) {
                currentColor = 0x6E4C33;
            }
        } else if (!val.startsWith("#") && val.length() == 6) {
            try {
                currentColor = Integer.parseInt(val, 16);
            } catch (NumberFormatException e) {
                currentColor = 0x6E4C33;
            }
        }
        // Called even when the color did not change, because the dye button also depends on
        // whether the text length is valid.
        refreshButtonStatuses();
    }

    /**
     * Counts are read fresh from the inventory on each call. Dye needs a selection, at least 10
     * coins, at least one item in the dyes tag and a complete hex code; reset needs a selection,
     * at least 10 coins and at least one f_42447_ item. With no player both buttons keep their
     * previous state.
     */
    private void refreshButtonStatuses() {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        int coins = getItemCount(player, ModItems.COIN.get());
        int anyDyes = getAnyDyeCount(player);
        boolean hasWater = getItemCount(player, Items.f_42447_) >= 1;

        this.dyeBtn.f_93623_ = selectedListIndex != -1 && coins >= 10 && anyDyes >= 1 && isValidHexInput();
        this.resetBtn.f_93623_ = selectedListIndex != -1 && coins >= 10 && hasWater;
    }

    /**
     * Checks only the '#' and the length; the input filter is what keeps the characters hex.
     */
    private boolean isValidHexInput() {
        String val = hexInput.m_94155_();
        return (val.startsWith("#") && val.length() == 7) || (!val.startsWith("#") && val.length() == 6);
    }

    private void triggerDye(boolean isReset) {
        // The bounds check protects the list lookup that turns the list index into the real
        // inventory slot sent to the server.
        if (selectedListIndex != -1 && selectedListIndex < dyeableSlots.size()) {
            int actualInventorySlot = dyeableSlots.get(selectedListIndex);
            // currentColor is sent in both modes; the isReset flag is the only difference between
            // the two buttons.
            ModMessages.sendToServer(new C2SLeatherworkerDyePacket(villagerId, actualInventorySlot, currentColor, isReset));
            this.m_7379_();
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Handle click on selected armor items matrix (top-aligned horizontal row)
        for (int i = 0; i < dyeableSlots.size() && i < 4; i++) {
            // Slot i is a 36×36 square at x = guiLeft + 25 + 50·i, the same geometry the render
            // loop uses. Only the first four entries are hit-tested, matching the four drawn, so i
            // = 3 spans guiLeft + 175 to guiLeft + 211, inside the 240-wide panel.
            int x = guiLeft + 25 + i * 50;
            int y = guiTop + 45;
            // Half-open bounds, so a point on a shared edge never matches two boxes.
            if (mouseX >= x && mouseX < x + 36 && mouseY >= y && mouseY < y + 36) {
                selectedListIndex = i;
                Player player = Minecraft.m_91087_().f_91074_;
                if (player != null) {
                    // The stack is read from the live inventory at the stored slot index at click
                    // time.
                    ItemStack stack = player.m_150109_().m_8020_(dyeableSlots.get(i));
                    if (stack.m_41720_() instanceof DyeableLeatherItem dlItem) {
                        // Update preview to the item's current color if already dyed, otherwise the default color (0x6E4C33)
                        if (dlItem.m_41113_(stack)) {
                            currentColor = dlItem.m_41121_(stack);
                        } else {
                            currentColor = 0x6E4C33;
                        }
                        // Writing the formatted code back keeps the text box and the swatch
                        // showing the same color.
                        updateHexInput(currentColor);
                    }
                }
                // Runs even when the stack is not dyeable, since any selection can change which
                // buttons are enabled.
                refreshButtonStatuses();
                // Returning true consumes the click so it goes no further.
                return true;
            }
        }

        // Clicks outside the slot row fall through to the inherited handling.
        return super.m_6375_(mouseX, mouseY, button);
    }

    private void updateHexInput(int color) {
        this.hexInput.m_94144_(String.format("#%06X", color));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics); // Dims background

        // 1. Background with borders
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + guiHeight, 0xBF0A1512);
        // Four one-pixel strips just outside the panel form the border: top, bottom, left, right.
        // Colors are ARGB, with a top byte of 0xFF meaning opaque.
        guiGraphics.m_280509_(guiLeft - 1, guiTop - 1, guiLeft + guiWidth + 1, guiTop, 0xFF23443C);
        guiGraphics.m_280509_(guiLeft - 1, guiTop + guiHeight, guiLeft + guiWidth + 1, guiTop + guiHeight + 1, 0xFF23443C);
        guiGraphics.m_280509_(guiLeft - 1, guiTop, guiLeft, guiTop + guiHeight, 0xFF23443C);
        guiGraphics.m_280509_(guiLeft + guiWidth, guiTop, guiLeft + guiWidth + 1, guiTop + guiHeight, 0xFF23443C);

        // Title underline
        guiGraphics.m_280509_(guiLeft + 5, guiTop + 24, guiLeft + guiWidth - 5, guiTop + 25, 0x3F2E5D4B);

        // Header
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + 24, 0x2F162C25);
        String title = "★ Leatherworker's Studio ★";
        int titleW = this.f_96547_.m_92895_(title);
        // Centers the title: a title 140 pixels wide starts at guiLeft + (240 - 140) / 2 = guiLeft
        // + 50.
        guiGraphics.m_280056_(this.f_96547_, title, guiLeft + (guiWidth - titleW) / 2, guiTop + 8, 0xFFECEFF4, false);

        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            // Draw coins at right
            int coins = getItemCount(player, ModItems.COIN.get());
            // §e is the formatting code that colors the following digits yellow.
            String coinText = "Coins: §e" + coins;
            int coinWidth = this.f_96547_.m_92895_(coinText);
            // Right-aligned with a 15-pixel margin by subtracting the measured text width.
            guiGraphics.m_280056_(this.f_96547_, coinText, guiLeft + guiWidth - coinWidth - 15, guiTop + 32, 0xFF9095A0, false);

            // Horizontal list of dyeable armor (Y: 32 to 85)
            guiGraphics.m_280056_(this.f_96547_, "Dyeable leather items:", guiLeft + 15, guiTop + 32, 0xFF9095A0, false);

            if (dyeableSlots.isEmpty()) {
                guiGraphics.m_280056_(this.f_96547_, "No Leather Armor Found", guiLeft + 25, guiTop + 55, 0xFFD8DEE9, false);
            } else {
                for (int i = 0; i < dyeableSlots.size() && i < 4; i++) {
                    int x = guiLeft + 25 + i * 50;
                    int y = guiTop + 45;

                    // Slot backgrounds
                    int borderCol = (i == selectedListIndex) ? 0xFF00FF88 : 0x3F2E5D4B;
                    // The selected entry gets the bright green border; the others get the dim one.
                    guiGraphics.m_280509_(x, y, x + 36, y + 36, 0x2F162C25);
                    guiGraphics.m_280509_(x - 1, y - 1, x + 37, y, borderCol);
                    guiGraphics.m_280509_(x - 1, y + 36, x + 37, y + 37, borderCol);
                    guiGraphics.m_280509_(x - 1, y, x, y + 36, borderCol);
                    guiGraphics.m_280509_(x + 36, y, x + 37, y + 36, borderCol);

                    ItemStack stack = player.m_150109_().m_8020_(dyeableSlots.get(i));
                    // Center/render icon inside slot
                    guiGraphics.m_280480_(stack, x + 10, y + 10);
                    guiGraphics.m_280370_(this.f_96547_, stack, x + 10, y + 10);
                }
            }

            // Area for the currently selected Armor and Color Previews
            if (selectedListIndex != -1 && selectedListIndex < dyeableSlots.size()) {
                // Setup recomputes dyeableSlots without resetting selectedListIndex, so the index
                // can exceed a shorter list; the check above then skips the preview.
                ItemStack selectedStack = player.m_150109_().m_8020_(dyeableSlots.get(selectedListIndex));

                // Left: Selected Item Icon
                guiGraphics.m_280056_(this.f_96547_, "Selected Gear:", guiLeft + 15, guiTop + 88, 0xFF9095A0, false);
                guiGraphics.m_280480_(selectedStack, guiLeft + 25, guiTop + 100);
                guiGraphics.m_280370_(this.f_96547_, selectedStack, guiLeft + 25, guiTop + 100);

                // Right: Current Selected Color swatch Preview
                guiGraphics.m_280056_(this.f_96547_, "Color Preview:", guiLeft + 90, guiTop + 88, 0xFF9095A0, false);
                // currentColor carries no alpha, so OR-ing in 0xFF000000 makes the swatch opaque:
                // 0x6E4C33 becomes 0xFF6E4C33.
                guiGraphics.m_280509_(guiLeft + 90, guiTop + 100, guiLeft + 90 + 35, guiTop + 100 + 16, 0xFF000000 | currentColor);
            } else {
                guiGraphics.m_280056_(this.f_96547_, "Select an armor piece above to customize.", guiLeft + 15, guiTop + 95, 0xFFE0E0E0, false);
            }

            // Label for the hex code typing box
            guiGraphics.m_280056_(this.f_96547_, "Hex Code:", guiLeft + 45, guiTop + 143, 0xFFECEFF4, false);
        }

        // Required renderings of all sub-widgets (Input Box and Buttons)
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Scans every slot of the inventory container in index order, so the on-screen order follows
     * inventory positions.
     */
    private List<Integer> getDyeableArmorSlots(Player player) {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() instanceof DyeableLeatherItem) {
                slots.add(i);
            }
        }
        return slots;
    }

    /**
     * Sums stack sizes, not stacks, across all slots: stacks of 8 and 5 coins give 13.
     */
    private int getItemCount(Player player, Item item) {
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
     * Same summation, but matching any item in the Forge dyes tag, so dyes of different colors add
     * together.
     */
    private int getAnyDyeCount(Player player) {
        int count = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_204117_(Tags.Items.DYES)) {
                count += stack.m_41613_();
            }
        }
        return count;
    }

    private void drawCenteredString(GuiGraphics guiGraphics, String text, int centerX, int y, int color) {
        // Shifts left by half the measured width: text 50 pixels wide centered at 120 starts at
        // 95.
        int w = this.f_96547_.m_92895_(text);
        guiGraphics.m_280056_(this.f_96547_, text, centerX - w / 2, y, color, false);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
