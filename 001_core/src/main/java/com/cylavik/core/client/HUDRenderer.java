package com.cylavik.core.client;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.capability.PlayerStatsProvider;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * These handlers are static and registered for the client distribution only.
 */
@Mod.EventBusSubscriber(modid = "cylavik_core", value = Dist.CLIENT)
public class HUDRenderer {

    @SubscribeEvent
    public static void onRenderGuiOverlayPre(RenderGuiOverlayEvent.Pre event) {
        // Hide the vanilla XP bar, health, food, armor and air overlays; custom versions are drawn with the hotbar
        if (event.getOverlay().id().equals(VanillaGuiOverlay.EXPERIENCE_BAR.id()) ||
            event.getOverlay().id().equals(VanillaGuiOverlay.PLAYER_HEALTH.id()) ||
            event.getOverlay().id().equals(VanillaGuiOverlay.FOOD_LEVEL.id()) ||
            event.getOverlay().id().equals(VanillaGuiOverlay.ARMOR_LEVEL.id()) ||
            event.getOverlay().id().equals(VanillaGuiOverlay.AIR_LEVEL.id())) {
            event.setCanceled(true);
            return;
        }

        // After the custom hotbar and status bars are drawn, this branch cancels the vanilla
        // hotbar.
        if (event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) {
            Minecraft mc = Minecraft.m_91087_();
            Player player = mc.f_91074_;
            // Returning here skips the cancel at the end, so vanilla draws its own hotbar when
            // there is no player or mc.f_91066_.f_92062_ is set.
            if (player == null || mc.f_91066_.f_92062_) {
                return;
            }

            GuiGraphics guiGraphics = event.getGuiGraphics();
            int screenWidth = mc.m_91268_().m_85445_();
            int screenHeight = mc.m_91268_().m_85446_();

            // Deactivate standard hotbar rendering, render custom one and components
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent((PlayerStats capability) -> {
                // 1. Status Bars and exp bar rendered with precisely rounded ends
                int barWidth = 80;
                int barHeight = 4;
                // leftX matches the 182px hotbar's left edge. The right column runs 11 + 12 + 68 =
                // 91px from centre, so the right bars end exactly at the hotbar's right edge.
                int leftX = screenWidth / 2 - 91; 
                int rightX = screenWidth / 2 + 11; 
                int row1Y = screenHeight - 36;
                int row2Y = screenHeight - 48;
                int xpY = screenHeight - 27;
                int xpWidth = 182;

                // Health Bar
                float maxHp = player.m_21233_();
                float currentHp = player.m_21223_();
                // The clamp stops a value outside 0..1 from overdrawing the 40px bar. If maxHp is
                // 0, the NaN result casts to 0 and the bar stays empty.
                float hpPct = Math.max(0.0f, Math.min(1.0f, currentHp / maxHp));
                guiGraphics.m_280056_(mc.f_91062_, "❤", leftX, row1Y, 0xFFFF0055, false);
                drawProgressBar(guiGraphics, leftX + 12, row1Y + 2, 40, barHeight, hpPct, 0xFFFF0055, 0x33FF0055);
                // Alongside health bar show the number
                String hpText = String.format("%d/%d", (int)currentHp, (int)maxHp);
                // The casts truncate, so 19.5 health shows as 19.
                guiGraphics.m_280056_(mc.f_91062_, hpText, leftX + 58, row1Y, 0xFFFF0055, false);

                // Level Bar with XP Progress
                int currentXp = capability.getExp();
                int L = capability.getLevel();
                // This is the XP needed at level L. L=0 needs 100, L=1 needs 230 and L=5 needs
                // 1350. The quadratic has no real root, so maxXp is positive for any level until
                // 30*L*L overflows int, around level 8,460.
                int maxXp = 30 * L * L + 100 * L + 100;
                String lvlText = "★ " + L + " (" + currentXp + "/" + maxXp + " XP)";
                guiGraphics.m_280056_(mc.f_91062_, lvlText, leftX, row2Y, 0xFFFFE600, false);

                // Hunger Bar
                int hunger = player.m_36324_().m_38702_();
                // Hunger is read against a cap of 20. Armor below uses the same cap, and armor
                // above 20 just shows a full bar.
                float hungerPct = Math.max(0.0f, Math.min(1.0f, (float)hunger / 20.0f));
                guiGraphics.m_280056_(mc.f_91062_, "🍖", rightX, row1Y, 0xFF39FF14, false);
                drawProgressBar(guiGraphics, rightX + 12, row1Y + 2, 68, barHeight, hungerPct, 0xFF39FF14, 0x3339FF14);

                // Defense Bar
                int armor = player.m_21230_();
                float armorPct = Math.max(0.0f, Math.min(1.0f, (float)armor / 20.0f));
                guiGraphics.m_280056_(mc.f_91062_, "🛡", rightX, row2Y, 0xFFFF5E00, false); // orange part icon
                drawProgressBar(guiGraphics, rightX + 12, row2Y + 2, 68, barHeight, armorPct, 0xFFFF5E00, 0x33FF5E00);

                // XP Bar right below these (centered)
                float xpPct = Math.max(0.0f, Math.min(1.0f, (float)currentXp / (float)maxXp));
                // This is the same left edge as hotbarX. On a 427px-wide screen both are 122.
                int xpStartX = (screenWidth - xpWidth) / 2;
                drawProgressBar(guiGraphics, xpStartX, xpY, xpWidth, 2, xpPct, 0xFFFFE600, 0x33FFE600);

                // Custom air bubbles indicator, mirroring the HP bar but for air / oxygen, displayed on the right side of the screen while air is below maximum
                if (player.m_20146_() < player.m_6062_()) {
                    // The air bar appears only while m_20146_() is below m_6062_(), so it is
                    // hidden at full air.
                    int barWidthVertical = 6;
                    int barHeightVertical = 50;
                    int vertX = screenWidth - 16; // Right side margin
                    int vertY = screenHeight - 75; // Anchored above the frame/hp bars
                    float airPct = Math.max(0.0f, Math.min(1.0f, (float)player.m_20146_() / (float)player.m_6062_()));
                    drawVerticalProgressBar(guiGraphics, vertX, vertY, barWidthVertical, barHeightVertical, airPct, 0xFF00F0FF, 0x3300F0FF);

                    // Bubble icon above the bar
                    String bubbleIcon = "🫧";
                    int iconWidth = mc.f_91062_.m_92895_(bubbleIcon);
                    // The icon is centred on the 6px bar. With a 9px-wide icon, iconX = vertX + 3
                    // - 4.
                    int iconX = vertX + (barWidthVertical / 2) - (iconWidth / 2); // Centered over the bar
                    int iconY = vertY - 11; // Position above the bar
                    guiGraphics.m_280056_(mc.f_91062_, bubbleIcon, iconX, iconY, 0xFF00F0FF, false);
                }

                // 2. Custom Hotbar (centered below status bars)
                int hotbarX = screenWidth / 2 - 91; // Centered horizontally
                // hotbarY sits 22px from the bottom. The 2px XP bar at height - 27 ends 3px above
                // the frame's top line at hotbarY - 1.
                int hotbarY = screenHeight - 22;

                // Draw custom translucent combat-styled frame background for the main 9-slot hotbar
                guiGraphics.m_280509_(hotbarX, hotbarY, hotbarX + 182, hotbarY + 22, 0xBF0F0F11); // Translucent background
                
                // Flat slim professional frame (1px)
                guiGraphics.m_280509_(hotbarX - 1, hotbarY - 1, hotbarX + 183, hotbarY, 0xFF2A2B30);
                guiGraphics.m_280509_(hotbarX - 1, hotbarY + 22, hotbarX + 183, hotbarY + 23, 0xFF2A2B30);
                guiGraphics.m_280509_(hotbarX - 1, hotbarY, hotbarX, hotbarY + 22, 0xFF2A2B30);
                guiGraphics.m_280509_(hotbarX + 182, hotbarY, hotbarX + 183, hotbarY + 22, 0xFF2A2B30);
                
                // 8 Subtle vertical separators inside
                for (int i = 1; i < 9; i++) {
                    // Slots are 20px apart, so the separators fall at +20 through +160.
                    int sepX = hotbarX + i * 20;
                    guiGraphics.m_280509_(sepX, hotbarY + 2, sepX + 1, hotbarY + 20, 0x1FFFFFFF);
                }

                // Active Hotbar Slot Border (highlighting the selected hotbar slot)
                int selectedSlot = player.m_150109_().f_35977_;
                // The selection box is 22px wide on a 20px pitch, so neighbouring boxes would
                // overlap by 2px. Slot 8's box ends at +182, the frame's width. selectedSlot is
                // assumed to be 0..8.
                int activeX = hotbarX + selectedSlot * 20;
                guiGraphics.m_280509_(activeX, hotbarY, activeX + 22, hotbarY + 1, 0xFF88C0D0); // Top
                guiGraphics.m_280509_(activeX, hotbarY + 21, activeX + 22, hotbarY + 22, 0xFF88C0D0); // Bottom
                guiGraphics.m_280509_(activeX, hotbarY, activeX + 1, hotbarY + 22, 0xFF88C0D0); // Left
                guiGraphics.m_280509_(activeX + 21, hotbarY, activeX + 22, hotbarY + 22, 0xFF88C0D0); // Right

                // 3. Offhand (shown to the left or right of the hotbar)
                ItemStack offhandStack = player.m_21206_();
                if (!offhandStack.m_41619_()) {
                    // A 22px box at -29 leaves a 7px gap to the hotbar. The right-side position at
                    // +189 leaves the same 7px gap. Nothing is drawn for an empty offhand.
                    int offhandX = hotbarX - 29; // Default on the left if main hand is on the right
                    if (player.m_5737_() == HumanoidArm.LEFT) {
                        offhandX = hotbarX + 182 + 7; // Shift to the right if main hand is left
                    }
                    
                    // Draw individual slot border frame for the offhand
                    guiGraphics.m_280509_(offhandX, hotbarY, offhandX + 22, hotbarY + 22, 0xBF0F0F11);
                    
                    // Flat slim professional frame (1px)
                    guiGraphics.m_280509_(offhandX - 1, hotbarY - 1, offhandX + 23, hotbarY, 0xFF2A2B30);
                    guiGraphics.m_280509_(offhandX - 1, hotbarY + 22, offhandX + 23, hotbarY + 23, 0xFF2A2B30);
                    guiGraphics.m_280509_(offhandX - 1, hotbarY, offhandX, hotbarY + 22, 0xFF2A2B30);
                    guiGraphics.m_280509_(offhandX + 22, hotbarY, offhandX + 23, hotbarY + 22, 0xFF2A2B30);
                    
                    guiGraphics.m_280480_(offhandStack, offhandX + 3, hotbarY + 3);
                    guiGraphics.m_280370_(mc.f_91062_, offhandStack, offhandX + 3, hotbarY + 3);
                }

                // Ensure items and decorations are drawn over the frames
                for (int i = 0; i < 9; i++) {
                    // The +3 offset centres a 16px item in a 22px slot.
                    int itemX = hotbarX + 3 + i * 20;
                    // Inventory indices 0..8 are read as the hotbar row.
                    ItemStack stack = player.m_150109_().m_8020_(i);
                    if (!stack.m_41619_()) {
                        guiGraphics.m_280480_(stack, itemX, hotbarY + 3);
                        guiGraphics.m_280370_(mc.f_91062_, stack, itemX, hotbarY + 3);
                    }
                }
            });

            // Cancel the vanilla hotbar rendering
            event.setCanceled(true);
        }
    }

    /**
     * Rounded ends are drawn only for height 4, because drawHorizontalRoundedBar hard-codes four
     * rows. Any other height gets a flat rectangle.
     */
    private static void drawProgressBar(GuiGraphics guiGraphics, int x, int y, int width, int height, float pct, int barColor, int bgColor) {
        // Render with clean rounded edges if height is 4
        if (height == 4) {
            // 1. Draw transparent background bar
            drawHorizontalRoundedBar(guiGraphics, x, y, width, height, bgColor);

            // 2. Compute filled slice
            int fillWidth = (int) (pct * width);
            // The fill width truncates, so 0.99 of 40 gives 39 and takes the partial branch with a
            // square right end. Only an exact 40 gets both ends rounded.
            if (fillWidth > 0) {
                // If full, draw with perfectly rounded ends
                if (fillWidth == width) {
                    drawHorizontalRoundedBar(guiGraphics, x, y, width, height, barColor);
                } else if (fillWidth > 1) {
                    // Partially filled: rounded left edge, square right edge
                    // Row 0 (offset 1 to fillWidth)
                    guiGraphics.m_280509_(x + 1, y, x + fillWidth, y + 1, barColor);
                    // Row 1, Row 2 (offset 0 to fillWidth)
                    guiGraphics.m_280509_(x, y + 1, x + fillWidth, y + 3, barColor);
                    // Row 3 (offset 1 to fillWidth)
                    guiGraphics.m_280509_(x + 1, y + 3, x + fillWidth, y + 4, barColor);
                } else {
                    // Single-pixel fill
                    guiGraphics.m_280509_(x + 1, y + 1, x + 2, y + 3, barColor);
                }
            }
        } else {
            // Standard fallback for other heights (like the XP bar)
            guiGraphics.m_280509_(x, y, x + width, y + height, bgColor);
            // This also truncates. On the 182px XP bar, any fraction below about 0.0055 draws no
            // fill.
            int fillWidth = (int) (pct * width);
            if (fillWidth > 0) {
                guiGraphics.m_280509_(x, y, x + fillWidth, y + height, barColor);
            }
        }
    }

    /**
     * drawVerticalRoundedBar hard-codes x+5 and x+6, so the rounded path only applies when width
     * is 6. Other widths fall back to flat rectangles.
     */
    private static void drawVerticalProgressBar(GuiGraphics guiGraphics, int x, int y, int width, int height, float pct, int barColor, int bgColor) {
        // Render vertical bars with rounded ends if width is 6
        if (width == 6) {
            // 1. Background bar
            drawVerticalRoundedBar(guiGraphics, x, y, width, height, bgColor);
            
            // 2. Fill bottom-up
            int fillHeight = (int) (pct * height);
            if (fillHeight > 0) {
                if (fillHeight == height) {
                    drawVerticalRoundedBar(guiGraphics, x, y, width, height, barColor);
                } else if (fillHeight > 1) {
                    // The bar fills from the bottom. With height 50 at 0.5, the fill is 25 and
                    // starts at y + 25 with a square top.
                    int startY = y + height - fillHeight;
                    // fill remaining middle segment
                    guiGraphics.m_280509_(x, startY, x + width, y + height - 1, barColor);
                    // fill rounded bottom edge
                    guiGraphics.m_280509_(x + 1, y + height - 1, x + width - 1, y + height, barColor);
                } else {
                    guiGraphics.m_280509_(x + 1, y + height - 1, x + width - 1, y + height, barColor);
                }
            }
        } else {
            // Standard fallback
            guiGraphics.m_280509_(x, y, x + width, y + height, bgColor);
            int fillHeight = (int) (pct * height);
            if (fillHeight > 0) {
                guiGraphics.m_280509_(x, y + height - fillHeight, x + width, y + height, barColor);
            }
        }
    }

    /**
     * This assumes height 4 and ignores the height argument. The top and bottom rows are inset 1px
     * to round the ends, which needs width of at least 2.
     */
    private static void drawHorizontalRoundedBar(GuiGraphics guiGraphics, int x, int y, int width, int height, int color) {
        // Row 0
        guiGraphics.m_280509_(x + 1, y, x + width - 1, y + 1, color);
        // Rows 1-2
        guiGraphics.m_280509_(x, y + 1, x + width, y + 3, color);
        // Row 3
        guiGraphics.m_280509_(x + 1, y + 3, x + width - 1, y + 4, color);
    }

    /**
     * This assumes width 6 and ignores the width argument. The top and bottom rows are inset 1px.
     */
    private static void drawVerticalRoundedBar(GuiGraphics guiGraphics, int x, int y, int width, int height, int color) {
        // Top edge
        guiGraphics.m_280509_(x + 1, y, x + 5, y + 1, color);
        // Middle block
        guiGraphics.m_280509_(x, y + 1, x + 6, y + height - 1, color);
        // Bottom edge
        guiGraphics.m_280509_(x + 1, y + height - 1, x + 5, y + height, color);
    }

    @SubscribeEvent
    public static void onScreenBackgroundRendered(ScreenEvent.BackgroundRendered event) {
        if (event.getScreen() instanceof PauseScreen) {
            GuiGraphics guiGraphics = event.getGuiGraphics();
            int screenWidth = event.getScreen().f_96543_;
            int screenHeight = event.getScreen().f_96544_;

            // Draw a slick, solid background panel centered behind the pause menu buttons and title
            int panelWidth = 220;
            int panelHeight = 152;
            // These offsets are half of the 220 x 152 panel, so it is centred on the screen.
            int x = screenWidth / 2 - 110;
            int y = screenHeight / 2 - 76;

            // Translucent dark navy slate background (0xBF0F0F11)
            guiGraphics.m_280509_(x, y, x + panelWidth, y + panelHeight, 0xBF0F0F11);
            
            // Subtle frame border (0xFF2A2B30)
            guiGraphics.m_280509_(x - 1, y - 1, x + panelWidth + 1, y, 0xFF2A2B30); // Top
            guiGraphics.m_280509_(x - 1, y + panelHeight, x + panelWidth + 1, y + panelHeight + 1, 0xFF2A2B30); // Bottom
            guiGraphics.m_280509_(x - 1, y, x, y + panelHeight, 0xFF2A2B30); // Left
            guiGraphics.m_280509_(x + panelWidth, y, x + panelWidth + 1, y + panelHeight, 0xFF2A2B30); // Right
        }
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (event.getScreen() instanceof InventoryScreen screen) {
            // Re-position player crafting slots to custom MMORPG-inventory layout locations
            Slot slot0 = screen.m_6262_().m_38853_(0);
            // Index 0 is treated as the crafting output and indices 1–4 as the 2x2 grid. These x
            // values must match the frames drawn in onContainerScreenBackground.
            Slot slot1 = screen.m_6262_().m_38853_(1);
            Slot slot2 = screen.m_6262_().m_38853_(2);
            Slot slot3 = screen.m_6262_().m_38853_(3);
            Slot slot4 = screen.m_6262_().m_38853_(4);

            try {
                java.lang.reflect.Field xField;
                try {
                    // The field "x" is tried first, with "f_40217_" as the fallback. If both are
                    // missing, the trace is printed and the slots keep their positions.
                    xField = Slot.class.getDeclaredField("x");
                } catch (NoSuchFieldException e) {
                    xField = Slot.class.getDeclaredField("f_40217_");
                }
                xField.setAccessible(true);

                // Slot 1: crafting slot top-left (x=106), y is already 18 in relative coordinates
                xField.setInt(slot1, 106);
                // Slot 2: crafting slot top-right (x=124), y is already 18 in relative coordinates
                xField.setInt(slot2, 124);
                // Slot 3: crafting slot bottom-left (x=106), y is already 36 in relative coordinates
                xField.setInt(slot3, 106);
                // Slot 4: crafting slot bottom-right (x=124), y is already 36 in relative coordinates
                xField.setInt(slot4, 124);
                // Slot 0: crafting output (x=146), y is 28 (centered beside the 2x2 crafting grid)
                xField.setInt(slot0, 146);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Hide vanilla standard labels "Inventory" / "Crafting"
            try {
                // This block is a separate try, so the labels are still hidden even if moving the
                // slots failed.
                java.lang.reflect.Field titleYField;
                java.lang.reflect.Field invYField;
                try {
                    titleYField = AbstractContainerScreen.class.getDeclaredField("titleLabelY");
                    invYField = AbstractContainerScreen.class.getDeclaredField("inventoryLabelY");
                } catch (NoSuchFieldException e) {
                    titleYField = AbstractContainerScreen.class.getDeclaredField("f_97732_");
                    invYField = AbstractContainerScreen.class.getDeclaredField("f_97734_");
                }
                titleYField.setAccessible(true);
                invYField.setAccessible(true);
                // Setting the label y to -9999 moves the labels far off-screen instead of removing
                // them.
                titleYField.setInt(screen, -9999);
                invYField.setInt(screen, -9999);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SubscribeEvent
    public static void onContainerScreenBackground(ContainerScreenEvent.Render.Background event) {
        // This runs in the background event, so the slots and items drawn afterwards appear on top
        // of these panels.
        if (event.getContainerScreen() instanceof InventoryScreen screen) {
            GuiGraphics guiGraphics = event.getGuiGraphics();
            Minecraft mc = Minecraft.m_91087_();
            Player player = mc.f_91074_;
            if (player == null) return;

            int guiLeft = screen.getGuiLeft();
            int guiTop = screen.getGuiTop();
            // The panel size 176 x 166 is hard-coded and must match the screen's image size for
            // the zones to line up.
            int width = 176;
            int height = 166;

            // Custom header label "★ Inventory ★" above the container card
            String title = "★ Inventory ★";
            int textWidth = mc.f_91062_.m_92895_(title);
            int drawX = guiLeft + (width / 2) - (textWidth / 2);
            // The title sits 12px above guiTop, clear of the border line at guiTop - 1.
            guiGraphics.m_280056_(mc.f_91062_, title, drawX, guiTop - 12, 0xFFECEFF4, false);

            // Draw slim background with professional combat-styled colors
            guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + width, guiTop + height, 0xBF0F0F11); // Translucent dark navy background
            
            // Flat slim border (1px width, subtle dark grayish-blue)
            guiGraphics.m_280509_(guiLeft - 1, guiTop - 1, guiLeft + width + 1, guiTop, 0xFF2A2B30); // Top
            guiGraphics.m_280509_(guiLeft - 1, guiTop + height, guiLeft + width + 1, guiTop + height + 1, 0xFF2A2B30); // Bottom
            guiGraphics.m_280509_(guiLeft - 1, guiTop, guiLeft, guiTop + height, 0xFF2A2B30); // Left
            guiGraphics.m_280509_(guiLeft + width, guiTop, guiLeft + width + 1, guiTop + height, 0xFF2A2B30); // Right

            // Zone 1: Equipment (Armor and Shield)
            int z1X = guiLeft + 7;
            int z1Y = guiTop + 7;
            // Zone 1 spans 7..97 and Zone 2 spans 97..169, so the two cards meet edge to edge.
            // Each card keeps a 7px margin inside the 176px panel.
            int z1W = 90;
            int z1H = 75;

            // Solid background panel for equipment card
            guiGraphics.m_280509_(z1X, z1Y, z1X + z1W, z1Y + z1H, 0xFF141519);
            // Slim border
            drawFlatBorder(guiGraphics, z1X, z1Y, z1W, z1H, 0xFF2A2B30);

            // Draw individual slot frames for Armor slots (x=8, y=8, 26, 44, 62)
            for (int i = 0; i < 4; i++) {
                // Armor frames fall at y = 8, 26, 44 and 62.
                int slotY = guiTop + 8 + i * 18;
                drawFlatBorder(guiGraphics, guiLeft + 8, slotY, 16, 16, 0x3F88C0D0);
            }
            // Draw slot frame for Offhand Shield slot (x=77, y=62)
            drawFlatBorder(guiGraphics, guiLeft + 77, guiTop + 62, 16, 16, 0x3F88C0D0);

            // Zone 2: Crafting (2x2 grid and output) (x=97, y=7, w=72, h=75)
            int z2X = guiLeft + 97;
            int z2Y = guiTop + 7;
            int z2W = 72;
            int z2H = 75;

            // Solid background panel for crafting card
            guiGraphics.m_280509_(z2X, z2Y, z2X + z2W, z2Y + z2H, 0xFF141519);
            // Slim border
            drawFlatBorder(guiGraphics, z2X, z2Y, z2W, z2H, 0xFF2A2B30);

            // Draw individual slot frames for 2x2 Crafting grid slots (x=106, 124) & (y=18, 36)
            drawFlatBorder(guiGraphics, guiLeft + 106, guiTop + 18, 16, 16, 0x3FFFFFFF);
            // These x values, 106 and 124, must match the xField values set in onScreenInit, as
            // must 146 for the output.
            drawFlatBorder(guiGraphics, guiLeft + 124, guiTop + 18, 16, 16, 0x3FFFFFFF);
            drawFlatBorder(guiGraphics, guiLeft + 106, guiTop + 36, 16, 16, 0x3FFFFFFF);
            drawFlatBorder(guiGraphics, guiLeft + 124, guiTop + 36, 16, 16, 0x3FFFFFFF);

            // Draw individual slot frame for Crafting Output slot (x=146, y=28)
            drawFlatBorder(guiGraphics, guiLeft + 146, guiTop + 28, 16, 16, 0x3FFFFFFF);

            // Small "Crafting" label inside Zone 2
            guiGraphics.m_280056_(mc.f_91062_, "Crafting", guiLeft + 104, guiTop + 8, 0xFFECEFF4, false);

            // Zone 3.A: Main Inventory (3 rows of 9) (x=7, y=83, w=162, h=56)
            int z3aX = guiLeft + 7;
            // The main grid card covers 83..139. The hotbar card starts at 141, leaving a 2px gap.
            int z3aY = guiTop + 83;
            int z3aW = 162;
            int z3aH = 56;

            // Solid background panel for main inventory card
            guiGraphics.m_280509_(z3aX, z3aY, z3aX + z3aW, z3aY + z3aH, 0xFF141519);
            // Slim border
            drawFlatBorder(guiGraphics, z3aX, z3aY, z3aW, z3aH, 0xFF2A2B30);

            // Zone 3.B: Hotbar (1 row of 9) (x=7, y=141, w=162, h=18)
            int z3bX = guiLeft + 7;
            int z3bY = guiTop + 141;
            int z3bW = 162;
            int z3bH = 18;

            // Solid background panel for hotbar card
            guiGraphics.m_280509_(z3bX, z3bY, z3bX + z3bW, z3bY + z3bH, 0xFF141519);
            // Slim border
            drawFlatBorder(guiGraphics, z3bX, z3bY, z3bW, z3bH, 0xFF2A2B30);
        }
    }

    /**
     * The border is drawn inside the x..x+w and y..y+h rectangle, not around it.
     */
    private static void drawFlatBorder(GuiGraphics guiGraphics, int x, int y, int w, int h, int color) {
        guiGraphics.m_280509_(x, y, x + w, y + 1, color); // Top
        guiGraphics.m_280509_(x, y + h - 1, x + w, y + h, color); // Bottom
        guiGraphics.m_280509_(x, y, x + 1, y + h, color); // Left
        guiGraphics.m_280509_(x + w - 1, y, x + w, y + h, color); // Right
    }
}
