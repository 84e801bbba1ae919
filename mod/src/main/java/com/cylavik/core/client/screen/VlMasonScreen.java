/*
 * Draws a client-side panel where the player picks a carvable source block from their inventory,
 * then a target that MasonRecipes lists for that source, and a quantity from 1 to 64. A confirm
 * sends one C2SMasonCarvePacket carrying the villager id, source, target and quantity. The
 * selection is held as two indexes, each -1 when nothing is chosen: one into availableSources and
 * one into the list that MasonRecipes.getTargets returns for the chosen source. Click handling,
 * drawing and tooltips each work out the same slot grid from guiLeft and guiTop, so all three must
 * keep the same offsets and the same limits of four sources and five targets. Coin and block
 * counts are read from the inventory again on each check rather than cached.
 */
package com.cylavik.core.client.screen;

import com.cylavik.core.init.MasonRecipes;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SMasonCarvePacket;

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

public class VlMasonScreen extends Screen {
    /**
     * Passed unchanged into the carve packet; the screen itself never looks this id up.
     */
    private final int villagerId;
    private final int guiWidth = 240;
    private final int guiHeight = 200;
    /**
     * Top-left corner of the centred panel, set in m_7856_; every slot, button and text position
     * is an offset from these two values.
     */
    private int guiLeft;
    private int guiTop;

    private List<Item> availableSources = new ArrayList<>();
    /**
     * Index into availableSources, or -1 when no source is chosen; a target index only has meaning
     * while this one is set.
     */
    private int selectedSourceIndex = -1;
    /**
     * Index into MasonRecipes.getTargets of the chosen source, or -1; it is reset each time a
     * source slot is clicked.
     */
    private int selectedTargetIndex = -1;
    /**
     * Kept within 1..64 by adjustQuantity and setMaxQuantity, and set back to 1 when a source slot
     * is clicked.
     */
    private int craftQuantity = 1;

    /**
     * Kept so refreshButtonStatuses can set its f_93623_ flag after any change to the selection or
     * quantity.
     */
    private Button carveBtn;

    public VlMasonScreen(int villagerId) {
        super(Component.m_237113_("Masonry Workshop"));
        this.villagerId = villagerId;
    }

    public static void open(int villagerId) {
        net.minecraft.client.Minecraft.m_91087_().m_91152_(new VlMasonScreen(villagerId));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the 240 by 200 panel; for example, a width of 480 gives guiLeft = (480 - 240) /
        // 2 = 120.
        this.guiLeft = (this.f_96543_ - this.guiWidth) / 2;
        this.guiTop = (this.f_96544_ - this.guiHeight) / 2;

        net.minecraft.world.entity.player.Player player = net.minecraft.client.Minecraft.m_91087_().f_91074_;
        if (player != null) {
            // The source list is rebuilt only here, so inventory changes while the screen is open
            // do not add or remove source slots. A rebuild keeps the chosen source where it still
            // is, and clears the choice when it is gone.
            Item selectedSource = selectedSourceIndex != -1 ? availableSources.get(selectedSourceIndex) : null;
            availableSources = getInventorySources(player);
            // If the chosen source moved from index 2 to index 0 in the new list, the index
            // becomes 0 and the target choice stays. A null or missing source gives -1.
            selectedSourceIndex = availableSources.indexOf(selectedSource);
            if (selectedSourceIndex == -1) selectedTargetIndex = -1;
        }

        // Runs after the source list is rebuilt, so the first status refresh sees the updated
        // indexes.
        setupWidgets();
    }

    private void setupWidgets() {
        this.m_169413_();

        // - Button
        this.m_142416_(new Button.Builder(Component.m_237113_("-"), b -> adjustQuantity(-1))
                .m_252987_(guiLeft + 75, guiTop + 145, 20, 18)
                .m_253136_());

        // + Button
        this.m_142416_(new Button.Builder(Component.m_237113_("+"), b -> adjustQuantity(1))
                .m_252987_(guiLeft + 145, guiTop + 145, 20, 18)
                .m_253136_());

        // Max Button
        this.m_142416_(new Button.Builder(Component.m_237113_("Max"), b -> setMaxQuantity())
                .m_252987_(guiLeft + 175, guiTop + 145, 35, 18)
                .m_253136_());

        // Action Button
        carveBtn = this.m_142416_(new Button.Builder(Component.m_237113_("Carve Block"), b -> triggerCarve())
                .m_252987_(guiLeft + 65, guiTop + 172, 110, 20)
                .m_253136_());

        // Must come after carveBtn is assigned, since refreshButtonStatuses writes to that field.
        refreshButtonStatuses();
    }

    private void adjustQuantity(int amount) {
        // Clamps the quantity to 1..64: pressing + at 64 stays at 64, and pressing - at 1 stays at
        // 1.
        craftQuantity = Math.max(1, Math.min(64, craftQuantity + amount));
        refreshButtonStatuses();
    }

    private void setMaxQuantity() {
        net.minecraft.world.entity.player.Player player = net.minecraft.client.Minecraft.m_91087_().f_91074_;
        // Does nothing until a source is chosen, so Max leaves the quantity unchanged before a
        // source slot is clicked.
        if (player != null && selectedSourceIndex != -1) {
            Item source = availableSources.get(selectedSourceIndex);
            int coins = getItemCount(player, ModItems.COIN.get());
            int rawBlocks = getItemCount(player, source);
            
            // Takes the smaller of blocks held and coins, capped at 64 and floored at 1. For
            // example, 40 blocks and 25 coins give 25, while 0 coins still gives 1, which the
            // refresh then marks as not affordable.
            craftQuantity = Math.max(1, Math.min(64, Math.min(rawBlocks, coins)));
            refreshButtonStatuses();
        }
    }

    private void refreshButtonStatuses() {
        net.minecraft.world.entity.player.Player player = net.minecraft.client.Minecraft.m_91087_().f_91074_;
        // With no player, carveBtn keeps whatever flag value it already had.
        if (player == null) return;

        int coins = getItemCount(player, ModItems.COIN.get());

        if (selectedSourceIndex == -1 || selectedTargetIndex == -1) {
            carveBtn.f_93623_ = false;
        } else {
            Item source = availableSources.get(selectedSourceIndex);
            int blockCount = getItemCount(player, source);
            // Each unit costs one coin and one source block. At quantity 10, holding 12 blocks and
            // 9 coins leaves the flag false.
            carveBtn.f_93623_ = blockCount >= craftQuantity && coins >= craftQuantity;
        }
    }

    private void triggerCarve() {
        if (selectedSourceIndex != -1 && selectedTargetIndex != -1) {
            Item source = availableSources.get(selectedSourceIndex);
            // The target is looked up again by index in a fresh recipe list, so this depends on
            // getTargets giving the same order as when the slot was drawn and clicked.
            Item target = MasonRecipes.getTargets(source).get(selectedTargetIndex);
            
            // Only the choice and the quantity are sent; the counts checked on this screen are not
            // part of the packet.
            ModMessages.sendToServer(new C2SMasonCarvePacket(villagerId, source, target, craftQuantity));
            this.m_7379_();
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Source slots are 36-pixel squares spaced 50 apart, starting at (guiLeft+25, guiTop+45),
        // and only the first four can be clicked. For example, x from guiLeft+75 up to guiLeft+110
        // selects index 1.
        for (int i = 0; i < availableSources.size() && i < 4; i++) {
            int x = guiLeft + 25 + i * 50;
            int y = guiTop + 45;
            if (mouseX >= x && mouseX < x + 36 && mouseY >= y && mouseY < y + 36) {
                selectedSourceIndex = i;
                selectedTargetIndex = -1;
                craftQuantity = 1; // Reset quantity to 1 on new selection
                refreshButtonStatuses();
                // Returns at once, so a click on a slot is not also passed on to super.m_6375_.
                return true; 
            }
        }

        if (selectedSourceIndex != -1) {
            Item source = availableSources.get(selectedSourceIndex);
            List<Item> targets = MasonRecipes.getTargets(source);
            // Target slots are 30-pixel squares spaced 42 apart, starting at (guiLeft+20,
            // guiTop+95), with at most five. A sixth or later target from getTargets can never be
            // chosen.
            for (int i = 0; i < targets.size() && i < 5; i++) {
                int x = guiLeft + 20 + i * 42;
                int y = guiTop + 95;
                if (mouseX >= x && mouseX < x + 30 && mouseY >= y && mouseY < y + 30) {
                    selectedTargetIndex = i;
                    refreshButtonStatuses();
                    return true; 
                }
            }
        }

        // A click that lands outside every slot falls through to the superclass handler.
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        // Main background box
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + guiHeight, 0xBF0A1512);
        // These four one-pixel bars just outside the panel form its border: top, bottom, left and
        // right, in that order.
        guiGraphics.m_280509_(guiLeft - 1, guiTop - 1, guiLeft + guiWidth + 1, guiTop, 0xFF23443C);
        guiGraphics.m_280509_(guiLeft - 1, guiTop + guiHeight, guiLeft + guiWidth + 1, guiTop + guiHeight + 1, 0xFF23443C);
        guiGraphics.m_280509_(guiLeft - 1, guiTop, guiLeft, guiTop + guiHeight, 0xFF23443C);
        guiGraphics.m_280509_(guiLeft + guiWidth, guiTop, guiLeft + guiWidth + 1, guiTop + guiHeight, 0xFF23443C);

        // Thin divider under the 24-pixel title band.
        guiGraphics.m_280509_(guiLeft + 5, guiTop + 24, guiLeft + guiWidth - 5, guiTop + 25, 0x3F2E5D4B); 

        // Title box
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + 24, 0x2F162C25);

        String title = "★ Mason's Carving Guild ★";
        int titleWidth = this.f_96547_.m_92895_(title);
        // The title is centred by measuring its width with the f_96547_ font.
        guiGraphics.m_280056_(this.f_96547_, title, guiLeft + (guiWidth - titleWidth) / 2, guiTop + 8, 0xFFECEFF4, false);

        net.minecraft.world.entity.player.Player player = net.minecraft.client.Minecraft.m_91087_().f_91074_;
        if (player != null) {
            int coins = getItemCount(player, ModItems.COIN.get());
            String coinText = "Coins: §e" + coins;
            int coinWidth = this.f_96547_.m_92895_(coinText);
            // Right-aligned 15 pixels in from the panel edge, on the same row at guiTop+32 as the
            // left-hand label.
            guiGraphics.m_280056_(this.f_96547_, coinText, guiLeft + guiWidth - coinWidth - 15, guiTop + 32, 0xFF9095A0, false);

            // Quantity display
            drawCenteredString(guiGraphics, "Qty: §b" + craftQuantity, guiLeft + 120, guiTop + 150, 0xFFECEFF4);

            guiGraphics.m_280056_(this.f_96547_, "Raw Materials in bag:", guiLeft + 15, guiTop + 32, 0xFF9095A0, false);

            if (availableSources.isEmpty()) {
                guiGraphics.m_280056_(this.f_96547_, "No Carvable Stones Found", guiLeft + 25, guiTop + 55, 0xFFD8DEE9, false);
            } else {
                // Uses the same geometry as the click test in m_6375_, so a change here must be
                // matched there and in renderTooltips.
                for (int i = 0; i < availableSources.size() && i < 4; i++) {
                    int x = guiLeft + 25 + i * 50;
                    int y = guiTop + 45;

                    // A green border marks the chosen source; the other slots use the faint
                    // divider colour.
                    int borderCol = (i == selectedSourceIndex) ? 0xFF00FF88 : 0x3F2E5D4B;
                    
                    guiGraphics.m_280509_(x, y, x + 36, y + 36, 0x2F162C25);
                    guiGraphics.m_280509_(x - 1, y - 1, x + 37, y, borderCol);
                    guiGraphics.m_280509_(x - 1, y + 36, x + 37, y + 37, borderCol);
                    guiGraphics.m_280509_(x - 1, y, x, y + 36, borderCol);
                    guiGraphics.m_280509_(x + 36, y, x + 37, y + 36, borderCol);

                    ItemStack stack = new ItemStack(availableSources.get(i));
                    // An inset of 10 places a 16-pixel item icon in the middle of the 36-pixel
                    // slot: (36 - 16) / 2 = 10.
                    guiGraphics.m_280480_(stack, x + 10, y + 10);
                    guiGraphics.m_280370_(this.f_96547_, stack, x + 10, y + 10);
                }
            }

            if (selectedSourceIndex != -1) {
                guiGraphics.m_280056_(this.f_96547_, "Select Target Design Pattern:", guiLeft + 15, guiTop + 85, 0xFF9095A0, false);

                Item source = availableSources.get(selectedSourceIndex);
                List<Item> targets = MasonRecipes.getTargets(source);

                for (int i = 0; i < targets.size() && i < 5; i++) {
                    int x = guiLeft + 20 + i * 42;
                    int y = guiTop + 95;

                    // An amber border marks the chosen target, in contrast to the green used for
                    // sources.
                    int borderCol = (i == selectedTargetIndex) ? 0xFFFFB300 : 0x3F2E5D4B;
                    
                    guiGraphics.m_280509_(x, y, x + 30, y + 30, 0x2F162C25);
                    guiGraphics.m_280509_(x - 1, y - 1, x + 31, y, borderCol);
                    guiGraphics.m_280509_(x - 1, y + 30, x + 31, y + 31, borderCol);
                    guiGraphics.m_280509_(x - 1, y, x, y + 30, borderCol);
                    guiGraphics.m_280509_(x + 30, y, x + 31, y + 30, borderCol);

                    ItemStack targetStack = new ItemStack(targets.get(i));
                    // (30 - 16) / 2 = 7 centres the icon in the smaller target slot.
                    guiGraphics.m_280480_(targetStack, x + 7, y + 7);
                    guiGraphics.m_280370_(this.f_96547_, targetStack, x + 7, y + 7);
                }
            }
            
            // Called after every slot is drawn, so the tooltips are painted over them.
            this.renderTooltips(guiGraphics, mouseX, mouseY);
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // 1. Raw Source Tooltips
        for (int i = 0; i < availableSources.size() && i < 4; i++) {
            // Same hit box as the source click test. Slots are 36 wide and 50 apart, so at most
            // one of them matches a given mouse point.
            int x = guiLeft + 25 + i * 50;
            int y = guiTop + 45;
            if (mouseX >= x && mouseX < x + 36 && mouseY >= y && mouseY < y + 36) {
                Item item = availableSources.get(i);
                List<Component> tooltip = new ArrayList<>();
                tooltip.add(Component.m_237113_("§b§l" + item.m_41466_().getString()));
                tooltip.add(Component.m_237113_("§7Carvable raw block. Click to select."));
                guiGraphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
            }
        }

        // 2. Target Pattern Tooltips (Showing dynamic costs based on selected craftQuantity)
        if (selectedSourceIndex != -1) {
            Item source = availableSources.get(selectedSourceIndex);
            List<Item> targets = MasonRecipes.getTargets(source);

            for (int i = 0; i < targets.size() && i < 5; i++) {
                // Same hit box as the target click test in m_6375_.
                int x = guiLeft + 20 + i * 42;
                int y = guiTop + 95;
                if (mouseX >= x && mouseX < x + 30 && mouseY >= y && mouseY < y + 30) {
                    Item item = targets.get(i);
                    List<Component> tooltip = new ArrayList<>();
                    tooltip.add(Component.m_237113_("§6§l" + item.m_41466_().getString()));
                    
                    // The figures shown scale with craftQuantity. At quantity 5 the tooltip lists
                    // 5 source blocks, 5 coins, 5 target items and 10 Mason XP.
                    tooltip.add(Component.m_237113_("§7Requires (Target: " + craftQuantity + "x):"));
                    tooltip.add(Component.m_237113_(" §e- " + (craftQuantity) + "x §f" + source.m_41466_().getString()));
                    tooltip.add(Component.m_237113_(" §e- " + (craftQuantity) + "x §fCylavik Coins"));
                    
                    tooltip.add(Component.m_237113_("§6Rewards:"));
                    tooltip.add(Component.m_237113_(" §a+ " + craftQuantity + "x " + item.m_41466_().getString()));
                    tooltip.add(Component.m_237113_(" §d+ " + (2 * craftQuantity) + " Mason XP"));
                    guiGraphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
                }
            }
        }
    }

    private List<Item> getInventorySources(net.minecraft.world.entity.player.Player player) {
        List<Item> found = new ArrayList<>();
        // Walks every slot in order, so sources appear in the order they are first met. Each item
        // is listed once, however many stacks hold it.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && MasonRecipes.isSource(stack.m_41720_())) {
                if (!found.contains(stack.m_41720_())) {
                    found.add(stack.m_41720_());
                }
            }
        }
        return found;
    }

    private int getItemCount(net.minecraft.world.entity.player.Player player, Item item) {
        int total = 0;
        // Adds up the sizes of all matching stacks. For example, stacks of 64 and 10 give 74,
        // which can exceed the 64 cap placed on the quantity.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(item)) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    private void drawCenteredString(GuiGraphics guiGraphics, String text, int x, int y, int color) {
        int width = this.f_96547_.m_92895_(text);
        // Centres the text on x by shifting it left by half its measured width; integer division
        // drops an odd pixel.
        guiGraphics.m_280056_(this.f_96547_, text, x - width / 2, y, color, false);
    }

    @Override
    public boolean m_7043_() {
        // Always returns false, with no condition on any screen state.
        return false;
    }
}
