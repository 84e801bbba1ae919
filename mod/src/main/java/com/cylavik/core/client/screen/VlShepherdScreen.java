/*
 * Client screen where a player picks one of seven banner designs from a villager and sends a weave
 * request to the server. The constructor keeps the villager id, and m_7856_ centres the 240x200
 * panel and builds the single button. After that, clicks, drawing and tooltips all work out slot
 * rectangles from guiLeft and guiTop with the same layout arithmetic. A click on a slot stores its
 * index in selectedRecipeIndex and recomputes whether the button is enabled from counts of coins,
 * the banner item and dye-tagged items. Pressing the button sends the villager id and the recipe
 * id in a C2SShepherdWeavePacket, then calls m_7379_.
 */
package com.cylavik.core.client.screen;

import com.cylavik.core.init.ModItems;
import com.cylavik.core.init.ShepherdRecipe;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SShepherdWeavePacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.Tags;

public class VlShepherdScreen extends Screen {

    private final int villagerId;
    /**
     * Grid slot i shows recipes[i] in enum declaration order. The layout loops read indices 0 to 6
     * directly, so drawing relies on the enum holding at least seven constants, while
     * selectedRecipeIndex is also checked against its length.
     */
    private final ShepherdRecipe[] recipes = ShepherdRecipe.values();

    private final int guiWidth = 240;
    private final int guiHeight = 200;
    private int guiLeft;
    private int guiTop;

    /**
     * -1 means nothing is selected; otherwise this is the recipes index of the last clicked slot.
     * Only clicks change it, so it survives m_7856_ running again.
     */
    private int selectedRecipeIndex = -1;
    private Button weaveBtn;

    public VlShepherdScreen(int villagerId) {
        super(Component.m_237113_("Banner Studio"));
        this.villagerId = villagerId;
    }

    public static void open(int villagerId) {
        Minecraft.m_91087_().m_91152_(new VlShepherdScreen(villagerId));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the panel: with f_96543_ of 480, guiLeft is (480 - 240) / 2 = 120. Both offsets
        // are zero until this runs, and every hit test and draw call adds to them.
        this.guiLeft = (this.f_96543_ - guiWidth) / 2;
        this.guiTop = (this.f_96544_ - guiHeight) / 2;
        setupWidgets();
    }

    private void setupWidgets() {
        // Calls m_169413_ first, then registers the button through m_142416_ and keeps the
        // returned reference in weaveBtn so refreshButtonStatuses can toggle it.
        this.m_169413_();
        // The 110-wide button at guiLeft + 65 is horizontally centred, since (240 - 110) / 2 = 65,
        // and it sits at guiTop + 172, below the requirements line at guiTop + 155.
        this.weaveBtn = this.m_142416_(new Button.Builder(Component.m_237113_("Weave Banner"), b -> triggerWeave())
                .m_252987_(guiLeft + 65, guiTop + 172, 110, 20)
                .m_253136_());
        refreshButtonStatuses();
    }

    /**
     * Enables the button only when a valid slot is selected and the player holds at least one
     * banner item plus the recipe's dye and coin costs. For example, a 3-dye, 10-coin recipe with
     * 1 banner, 2 dyes and 40 coins leaves it disabled. This runs only from setupWidgets and slot
     * clicks, not every frame, so inventory changes while the screen is open show up on the next
     * click.
     */
    private void refreshButtonStatuses() {
        Player player = Minecraft.m_91087_().f_91074_;
        // Returning early leaves the button's current state untouched.
        if (player == null) return;

        int coins = getItemCount(player, ModItems.COIN.get());
        int bannerCount = getItemCount(player, Items.f_42660_);
        int dyeCount = getAnyDyeCount(player);

        if (selectedRecipeIndex != -1 && selectedRecipeIndex < recipes.length) {
            ShepherdRecipe recipe = recipes[selectedRecipeIndex];
            this.weaveBtn.f_93623_ = bannerCount >= 1 && dyeCount >= recipe.getDyeCost() && coins >= recipe.getCoinCost();
        } else {
            this.weaveBtn.f_93623_ = false;
        }
    }

    private void triggerWeave() {
        // Does nothing without a valid selection. The packet carries the recipe's id, not its grid
        // index.
        if (selectedRecipeIndex != -1 && selectedRecipeIndex < recipes.length) {
            ModMessages.sendToServer(new C2SShepherdWeavePacket(
                villagerId, recipes[selectedRecipeIndex].getId()));
            this.m_7379_(); // close gui
        }
    }

    /**
     * Hit-tests the seven 50x52 slots with the same coordinates used for drawing, for any mouse
     * button. A hit selects that slot and consumes the event; otherwise the click goes to super so
     * the button can still receive it. Row 1 slot i starts at guiLeft + 12 + 55i, so slot 2 covers
     * guiLeft + 122 up to but not including guiLeft + 172, and the 5-pixel gaps select nothing.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Check row 1 (indices 0-3)
        for (int i = 0; i < 4; i++) {
            int x = guiLeft + 12 + i * 55;
            int y = guiTop + 40;
            if (mouseX >= x && mouseX < x + 50 && mouseY >= y && mouseY < y + 52) {
                selectedRecipeIndex = i;
                refreshButtonStatuses();
                return true;
            }
        }

        // Check row 2 (indices 4-6)
        for (int i = 4; i < 7; i++) {
            // Row 2 starts 27 pixels further right than row 1, so its three slots, spanning 160
            // pixels, sit roughly centred under the four above. Index 4 maps to column 0.
            int x = guiLeft + 39 + (i - 4) * 55;
            int y = guiTop + 96;
            if (mouseX >= x && mouseX < x + 50 && mouseY >= y && mouseY < y + 52) {
                selectedRecipeIndex = i;
                refreshButtonStatuses();
                return true;
            }
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Draws back to front: backdrop, then the panel with a 1-pixel border outside its 240x200
     * area, header and title. Only when a player exists does it then draw the counts, slot grid,
     * requirements line and hovered tooltip, before handing off to super.m_88315_.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Darken background
        this.m_280273_(guiGraphics);

        // Background block
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + guiHeight, 0xBF0A1512); // dark translucent panel
        guiGraphics.m_280509_(guiLeft - 1, guiTop - 1, guiLeft + guiWidth + 1, guiTop, 0xFF23443C); // dark green border top
        guiGraphics.m_280509_(guiLeft - 1, guiTop + guiHeight, guiLeft + guiWidth + 1, guiTop + guiHeight + 1, 0xFF23443C); // dark green border bottom
        guiGraphics.m_280509_(guiLeft - 1, guiTop, guiLeft, guiTop + guiHeight, 0xFF23443C); // dark green border left
        guiGraphics.m_280509_(guiLeft + guiWidth, guiTop, guiLeft + guiWidth + 1, guiTop + guiHeight, 0xFF23443C); // dark green border right

        // Header strip
        guiGraphics.m_280509_(guiLeft + 5, guiTop + 24, guiLeft + guiWidth - 5, guiTop + 25, 0x3F2E5D4B); // soft green divider
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + 24, 0x2F162C25); // subtle dark green top

        // Render Header Title
        String title = "★ Shepherd's Banner Studio ★";
        int titleWidth = this.f_96547_.m_92895_(title);
        // Centred with integer division: a 140-pixel title starts at guiLeft + 50.
        guiGraphics.m_280056_(this.f_96547_, title, guiLeft + (guiWidth - titleWidth) / 2, guiTop + 8, 0xFFECEFF4, false); // off-white

        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            // Top row stats
            int coins = getItemCount(player, ModItems.COIN.get());
            // The section-sign code recolours only the number after the label. The counts come
            // from a fresh inventory scan each frame.
            guiGraphics.m_280056_(this.f_96547_, "Coins: §e" + coins, guiLeft + 15, guiTop + 32, 0xFF9095A0, false);

            int dyes = getAnyDyeCount(player);
            guiGraphics.m_280056_(this.f_96547_, "Dyes: §d" + dyes, guiLeft + 145, guiTop + 32, 0xFF9095A0, false);

            // Render Banner grid - Row 1 (indices 0-3)
            for (int i = 0; i < 4; i++) {
                renderRecipeSection(guiGraphics, recipes[i], guiLeft + 12 + i * 55, guiTop + 40, i);
            }

            // Render Banner grid - Row 2 (indices 4-6)
            for (int i = 4; i < 7; i++) {
                renderRecipeSection(guiGraphics, recipes[i], guiLeft + 39 + (i - 4) * 55, guiTop + 96, i);
            }

            // Selected Banner recipe detail
            if (selectedRecipeIndex != -1 && selectedRecipeIndex < recipes.length) {
                ShepherdRecipe recipe = recipes[selectedRecipeIndex];
                // Uses the same cost getters as the enable check, so this text and the button
                // agree on what is required.
                String reqText = "Requires: 1 Banner + " + recipe.getDyeCost() + " Dyes + " + recipe.getCoinCost() + " Coins";
                int reqWidth = this.f_96547_.m_92895_(reqText);
                guiGraphics.m_280056_(this.f_96547_, reqText, guiLeft + (guiWidth - reqWidth) / 2, guiTop + 155, 0xFFE0E0E0, false);
            } else {
                String selectText = "Select a banner design pattern above.";
                int selectWidth = this.f_96547_.m_92895_(selectText);
                guiGraphics.m_280056_(this.f_96547_, selectText, guiLeft + (guiWidth - selectWidth) / 2, guiTop + 155, 0xFF808080, false);
            }

            // Render tooltips
            renderTooltips(guiGraphics, mouseX, mouseY);
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private void renderRecipeSection(GuiGraphics guiGraphics, ShepherdRecipe recipe, int x, int y, int index) {
        if (recipe == null) return;

        // Check selection border
        int borderCol = (index == selectedRecipeIndex) ? 0xFFFFB300 : 0x3F2E5D4B; // Selected orange, else soft green
        
        // Draw slot frame
        guiGraphics.m_280509_(x, y, x + 50, y + 52, 0x2F162C25);
        // Borders
        guiGraphics.m_280509_(x - 1, y - 1, x + 51, y, borderCol); // top
        guiGraphics.m_280509_(x - 1, y + 52, x + 51, y + 53, borderCol); // bot
        guiGraphics.m_280509_(x - 1, y, x, y + 52, borderCol); // left
        guiGraphics.m_280509_(x + 50, y, x + 51, y + 52, borderCol); // right

        // Construct a custom banner ItemStack on the fly for visualization
        ItemStack bannerStack = getPresetBanner(recipe);
        // x + 17 centres the 16-pixel item in the 50-pixel slot, since (50 - 16) / 2 = 17. The
        // same stack and position go to m_280370_ on the next line.
        guiGraphics.m_280480_(bannerStack, x + 17, y + 8);
        guiGraphics.m_280370_(this.f_96547_, bannerStack, x + 17, y + 8);

        // Banner Display Text
        String displayName = recipe.getDisplayName();
        // A name is split at its first space only, so "A B C" puts "A" on the line at y + 31 and
        // "B C" at y + 41. A single word sits at y + 36, between those two lines.
        if (displayName.contains(" ")) {
            String[] parts = displayName.split(" ", 2);
            drawCenteredString(guiGraphics, parts[0], x + 25, y + 31, 0xFFECEFF4);
            drawCenteredString(guiGraphics, parts[1], x + 25, y + 41, 0xFFECEFF4);
        } else {
            drawCenteredString(guiGraphics, displayName, x + 25, y + 36, 0xFFECEFF4);
        }
    }

    /**
     * Checks every slot with the same rectangles as the grid. Slots never overlap, so at most one
     * tooltip is drawn per frame.
     */
    private void renderTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Row 1
        for (int i = 0; i < 4; i++) {
            renderSlotTooltip(guiGraphics, recipes[i], guiLeft + 12 + i * 55, guiTop + 40, mouseX, mouseY);
        }
        // Row 2
        for (int i = 4; i < 7; i++) {
            renderSlotTooltip(guiGraphics, recipes[i], guiLeft + 39 + (i - 4) * 55, guiTop + 96, mouseX, mouseY);
        }
    }

    private void renderSlotTooltip(GuiGraphics guiGraphics, ShepherdRecipe recipe, int x, int y, int mouseX, int mouseY) {
        if (recipe == null) return;
        if (mouseX >= x && mouseX < x + 50 && mouseY >= y && mouseY < y + 52) {
            Player player = Minecraft.m_91087_().f_91074_;
            // Falls back to zero counts without a player, though the caller only reaches here
            // inside its own player check.
            int currentCoins = player != null ? getItemCount(player, ModItems.COIN.get()) : 0;
            int currentBanners = player != null ? getItemCount(player, Items.f_42660_) : 0;
            int currentDyes = player != null ? getAnyDyeCount(player) : 0;

            List<Component> tooltip = new ArrayList<>();
            tooltip.add(Component.m_237113_("§b§l" + recipe.getDisplayName() + " Banner"));
            tooltip.add(Component.m_237113_("§7Requires:"));
            // The Have figures show the current total against the cost, so a player with 2 dyes
            // for a 3-dye recipe sees 2/3.
            tooltip.add(Component.m_237113_(" §e- 1x §fPlain White Banner §8(Have: " + currentBanners + "/1)"));
            tooltip.add(Component.m_237113_(" §e- " + recipe.getDyeCost() + "x §fAny Dye §8(Have: " + currentDyes + "/" + recipe.getDyeCost() + ")"));
            tooltip.add(Component.m_237113_(" §e- " + recipe.getCoinCost() + "x §fCylavik Coins §8(Have: " + currentCoins + "/" + recipe.getCoinCost() + ")"));
            tooltip.add(Component.m_237113_("§6Rewards:"));
            tooltip.add(Component.m_237113_(" §a+ 1x Custom " + recipe.getDisplayName() + " Banner"));
            tooltip.add(Component.m_237113_(" §d+ " + recipe.getXpReward() + " Shepherd XP"));

            guiGraphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
        }
    }

    // ── Helpers ────────────────────────────────────────────────────────────────

    private ItemStack getPresetBanner(ShepherdRecipe recipe) {
        // Builds a new preview stack on every call, which happens for all seven slots each frame;
        // nothing is cached.
        ItemStack banner = new ItemStack(Items.f_42660_); // Standard White Banner

        // Load block entity patterns tag
        CompoundTag blockEntityTag = banner.m_41698_("BlockEntityTag");
        ListTag patterns = new ListTag();

        // Fixed preview patterns for each recipe
        if (recipe == ShepherdRecipe.GUILD_EMBLEM) {
            addPattern(patterns, "mo", 14); // Red Mojang logo
            addPattern(patterns, "bo", 15);
        } else if (recipe == ShepherdRecipe.ROYAL_KNIGHT) {
            addPattern(patterns, "sku", 15); // Skull
            addPattern(patterns, "ts", 1);   // Orange top stripe
            addPattern(patterns, "bo", 11);
        } else if (recipe == ShepherdRecipe.SHADOW_DRAGON) {
            addPattern(patterns, "flo", 10); // Purple Flower
            addPattern(patterns, "bo", 15);
        } else if (recipe == ShepherdRecipe.CREEPER_GUARD) {
            addPattern(patterns, "ld", 5);  // Lime diagonal
            addPattern(patterns, "cre", 15); // Creeper face
            addPattern(patterns, "bo", 15);
        } else if (recipe == ShepherdRecipe.PIRATE_CREST) {
            addPattern(patterns, "cr", 14); // Cross red
            addPattern(patterns, "sku", 15); // Skull
            addPattern(patterns, "bo", 15);
        } else if (recipe == ShepherdRecipe.FOREST_SPIRIT) {
            addPattern(patterns, "glo", 3);  // Light blue globe
            addPattern(patterns, "flo", 13); // Green Flower
            addPattern(patterns, "bo", 13);
        } else if (recipe == ShepherdRecipe.NETHER_WARRIOR) {
            addPattern(patterns, "pig", 11); // Blue Piglin
            addPattern(patterns, "ts", 14);  // Red top stripe
            addPattern(patterns, "bo", 14);
        }

        // The list is written only after every pattern is appended, under the tag returned by
        // m_41698_, so the returned stack carries it.
        blockEntityTag.m_128365_("Patterns", patterns);
        return banner;
    }

    /**
     * Each entry is a compound holding a string Pattern code and an int Color; this is the only
     * shape this screen writes for a preview layer.
     */
    private void addPattern(ListTag list, String patternId, int colorId) {
        CompoundTag pattern = new CompoundTag();
        pattern.m_128359_("Pattern", patternId);
        pattern.m_128405_("Color", colorId);
        list.add(pattern);
    }

    /**
     * Sums stack sizes over every slot index the inventory reports, so stacks of 64 and 10 coins
     * give 74. A stack counts only if it passes the m_41619_ check and matches the item.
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
     * Counts every item in the Forge DYES tag regardless of colour, so 3 red and 2 blue dyes give
     * 5. The dye costs are compared against this single total.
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

    private void drawCenteredString(GuiGraphics guiGraphics, String text, int x, int y, int color) {
        int width = this.f_96547_.m_92895_(text);
        // x is the centre: a 31-pixel string at x = 100 starts at 85, because integer division
        // drops the half pixel.
        guiGraphics.m_280056_(this.f_96547_, text, x - width / 2, y, color, false);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
