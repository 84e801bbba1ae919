/*
 * Replaces parts of the client's in-game HUD and restyles the pause and player inventory screens,
 * using static Forge event handlers that keep no state between calls. During overlay rendering,
 * the listed vanilla bars are canceled. When the hotbar overlay comes up, a custom layout is drawn
 * from the player and their stats capability: health, level, hunger, armor, experience, air, day
 * and clock readouts, plus a redrawn hotbar and offhand slot. The inventory works in two steps:
 * after the screen is built, its crafting slots are moved and its labels pushed off-screen, and
 * each background pass then draws boxes at the same offsets as the moved slots. Private helpers
 * turn a 0..1 fraction into plain or rounded bars and draw one-pixel outlines.
 */
package com.cylavik.core.client;

import com.cylavik.core.capability.PlayerStatsProvider;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cylavik_core", value = Dist.CLIENT)
public class HUDRenderer {

        /**
         * Runs before each HUD overlay, and the overlay id decides the outcome: the overlay is
         * hidden, replaced by the custom HUD, or left alone. Any overlay that matches neither
         * branch renders as usual.
         */
        @SubscribeEvent
        public static void onRenderGuiOverlayPre(RenderGuiOverlayEvent.Pre event) {
                // Hide vanilla bars
                if (event.getOverlay().id().equals(VanillaGuiOverlay.EXPERIENCE_BAR.id()) ||
                                event.getOverlay().id().equals(VanillaGuiOverlay.PLAYER_HEALTH.id()) ||
                                event.getOverlay().id().equals(VanillaGuiOverlay.FOOD_LEVEL.id()) ||
                                event.getOverlay().id().equals(VanillaGuiOverlay.ARMOR_LEVEL.id()) ||
                                event.getOverlay().id().equals(VanillaGuiOverlay.AIR_LEVEL.id())) {
                        // Canceling the Pre event stops that vanilla bar from drawing. The return
                        // skips the hotbar check, which cannot match these ids anyway.
                        event.setCanceled(true);
                        return;
                }

                // Draw the custom HUD in place of the vanilla hotbar
                if (event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) {
                        Minecraft mc = Minecraft.m_91087_();
                        Player player = mc.f_91074_;
                        // Returning here skips the cancel at the end of this branch. In these two
                        // cases the hotbar overlay keeps its vanilla form and none of the custom
                        // HUD is drawn.
                        if (player == null || mc.f_91066_.f_92062_)
                                return;

                        GuiGraphics guiGraphics = event.getGuiGraphics();
                        // Every position below is an offset from this width and height, so the
                        // layout moves with the window size.
                        int screenWidth = mc.m_91268_().m_85445_();
                        int screenHeight = mc.m_91268_().m_85446_();

                        // Everything inside the lambda draws only if the player has the stats
                        // capability. The cancel after the lambda runs either way, so without the
                        // capability the hotbar area stays empty.
                        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {

                                int BAR_WIDTH = 80; // 80 px total width
                                int BAR_HEIGHT = 4; // 4 px total height

                                // The left and right columns mirror the 182-px hotbar centred on
                                // screenWidth / 2. leftX is its left edge (half-width 91), and
                                // rightX + 12 + 68 = centre + 91, so a right-column bar ends at
                                // the hotbar's right edge. The rows sit 36 and 48 px above the
                                // bottom, and the XP strip sits 27 px up.
                                int leftX = screenWidth / 2 - 91;
                                int rightX = screenWidth / 2 + 11;
                                int row1Y = screenHeight - 36;
                                int row2Y = screenHeight - 48;
                                int xpY = screenHeight - 27;
                                int xpWidth = 182;

                                // Health
                                float maxHp = player.m_21233_();
                                float currentHp = player.m_21223_();
                                // Clamped to 0..1 before it scales a bar width. Example: 15 of 20
                                // health gives 0.75, so the 40-px bar fills (int)(0.75 * 40) = 30
                                // px.
                                float hpPct = Math.max(0, Math.min(1, currentHp / maxHp));
                                guiGraphics.m_280056_(mc.f_91062_, "❤", leftX, row1Y, 0xFFFF0055, false);
                                // The 40-px bar starts 12 px after the icon and ends at leftX +
                                // 52, leaving a 6-px gap before the text at leftX + 58.
                                drawProgressBar(guiGraphics, leftX + 12, row1Y + 2, 40, BAR_HEIGHT, hpPct, 0xFFFF0055,
                                                0x33FF0055);
                                // The (int) casts truncate, so 7.5 health is shown as 7.
                                String hpText = String.format("%d/%d", (int) currentHp, (int) maxHp);
                                guiGraphics.m_280056_(mc.f_91062_, hpText, leftX + 58, row1Y, 0xFFFF0055, false);

                                // Level
                                int currentXp = stats.getExp();
                                int level = stats.getLevel();
                                // Experience needed per level grows quadratically as 100 + 100·L +
                                // 30·L². Level 0 needs 100 and level 2 needs 100 + 200 + 120 =
                                // 420. The same value later scales the XP strip.
                                int maxXp = 100 + 100 * level + 30 * level * level;
                                String lvlText = "★ " + level + " (" + currentXp + "/" + maxXp + " XP)";
                                guiGraphics.m_280056_(mc.f_91062_, lvlText, leftX, row2Y, 0xFFFFE600, false);

                                // Food/Hunger
                                int hunger = player.m_36324_().m_38702_(); // 0-20
                                // The 20f divisor matches the 0..20 range noted above and avoids
                                // integer division. Example: 14 hunger gives 0.7, filling
                                // (int)(0.7 * 68) = 47 px.
                                float hungerPct = Math.max(0, Math.min(1, hunger / 20f));
                                guiGraphics.m_280056_(mc.f_91062_, "🍖", rightX, row1Y, 0xFF39FF14, false);
                                drawProgressBar(guiGraphics, rightX + 12, row1Y + 2, 68, BAR_HEIGHT, hungerPct,
                                                0xFF39FF14, 0x3339FF14);

                                // Defense (Armor)
                                int armor = player.m_21230_(); // 0-20
                                // Armor above 20 is clamped to a full bar rather than overflowing
                                // its 68 px.
                                float armorPct = Math.max(0, Math.min(1, armor / 20f));
                                guiGraphics.m_280056_(mc.f_91062_, "🛡", rightX, row2Y, 0xFFFF5E00, false);
                                drawProgressBar(guiGraphics, rightX + 12, row2Y + 2, 68, BAR_HEIGHT, armorPct,
                                                0xFFFF5E00, 0x33FF5E00);

                                // XP Bar (Bottom middle)
                                float xpPct = Math.max(0, Math.min(1, (float) currentXp / maxXp));
                                // For widths of 182 or more, (screenWidth - 182) / 2 equals leftX,
                                // so the strip lines up under the left column.
                                int xpStartX = (screenWidth - xpWidth) / 2;
                                // Height 2 sends drawProgressBar down its square-rectangle branch
                                // instead of the rounded one reserved for height 4.
                                drawProgressBar(guiGraphics, xpStartX, xpY, xpWidth, 2, xpPct, 0xFFFFE600, 0x33FFE600);

                                // Oxygen (Air)
                                if (player.m_20146_() < player.m_6062_()) {
                                        // Draw vertical oxygen bar with rounded corners
                                        int barWidthVertical = 6;
                                        int barHeightVertical = 50;
                                        // Position the oxygen bar near the right edge of the screen
                                        int vertX = screenWidth - 16;
                                        // The 50-px bar spans from 75 to 25 px above the bottom,
                                        // which keeps it clear of the day/time text 15 px up.
                                        int vertY = screenHeight - 75;
                                        // This bar only appears while the first value is below the
                                        // second, and it disappears once they are equal. The ratio
                                        // of the two is clamped like the other bars.
                                        float airPct = Math.max(0,
                                                        Math.min(1, (float) player.m_20146_()
                                                                        / player.m_6062_()));

                                        // Width 6 selects the rounded branch of
                                        // drawVerticalProgressBar, which fills from the bottom up.
                                        drawVerticalProgressBar(guiGraphics, vertX, vertY, barWidthVertical,
                                                        barHeightVertical, airPct, 0xFF00F0FF, 0x3300F0FF);

                                        // Draw a bubble emoji centered above the oxygen bar
                                        String bubbleIcon = "🫧";
                                        int iconWidth = mc.f_91062_.m_92895_(bubbleIcon);
                                        // The icon's left edge is the bar's centre column (vertX +
                                        // 3) minus half the icon's measured width, so the icon
                                        // centres over the bar. It sits 11 px above the bar's top.
                                        int bar_center_x = vertX + (barWidthVertical / 2);
                                        guiGraphics.m_280056_(mc.f_91062_, bubbleIcon, bar_center_x - (iconWidth / 2), vertY
                                                        - 11, 0xFF00F0FF, false);
                                }

                                // Day and Time
                                long gameTime = player.m_9236_().m_46468_();
                                // Days count from 1: ticks 0..23999 are day 1, and tick 24000
                                // starts day 2.
                                long worldDay = (gameTime / 24000L) + 1;
                                // Tick 0 is 6:00 AM, so shift by 6000 ticks to get the clock time
                                long todayTime = (gameTime + 6000L) % 24000L;
                                long hours = todayTime / 1000L;
                                // Each hour is 1000 ticks, so the remainder is scaled to 60
                                // minutes. Example: gameTime 1500 gives todayTime 7500, hours 7
                                // and minutes 500 * 60 / 1000 = 30, shown as 07:30.
                                long minutes = (todayTime % 1000L) * 60L / 1000L;
                                String formattedTime = String.format("%02d:%02d", hours, minutes);

                                // Uses the unshifted tick, so ticks 0..11999 of each cycle count
                                // as day. This only picks the night icon when neither world check
                                // below holds.
                                boolean isDaytime = (gameTime % 24000L) < 12000L;
                                String dayIcon = "☀";
                                int dayColor = 0xFFFFD54F; // Yellow-ish for day
                                // The order sets precedence: the m_46470_ check wins over
                                // m_46471_, and both override night. The sun icon therefore shows
                                // only when none of the three applies.
                                if (player.m_9236_().m_46470_()) {
                                        dayIcon = "⚡";
                                        dayColor = 0xFFE0E0E0;
                                } else if (player.m_9236_().m_46471_()) {
                                        dayIcon = "🌧";
                                        dayColor = 0xFF64B5F6;
                                } else if (!isDaytime) {
                                        // Night icon logic
                                        dayIcon = "🌙";
                                        dayColor = 0xFF81D4FA; // Light blue for night
                                }

                                String dayText = dayIcon + " Day " + worldDay;
                                String timeText = "  ⏰ " + formattedTime;
                                int dayWidth = mc.f_91062_.m_92895_(dayText);
                                int timeWidth = mc.f_91062_.m_92895_(timeText);
                                int totalWidth = dayWidth + timeWidth;

                                // Both strings were measured so the pair can be right-aligned as
                                // one line ending 10 px from the right edge. The time is drawn
                                // right after the day text, in its own colour.
                                int textX = screenWidth - totalWidth - 10;
                                int textY = screenHeight - 15;

                                guiGraphics.m_280056_(mc.f_91062_, dayText, textX, textY, dayColor, false);
                                guiGraphics.m_280056_(mc.f_91062_, timeText, textX + dayWidth, textY, 0xFFFFFFFF, false);

                                // Re-draw the Hotbar border (Main Bar)
                                int hotbarX = screenWidth / 2 - 91;
                                // The frame is 182 × 22 px, centred horizontally and flush with
                                // the bottom. The four 1-px strips after the body sit just outside
                                // it as a border.
                                int hotbarY = screenHeight - 22;
                                guiGraphics.m_280509_(hotbarX, hotbarY, hotbarX + 182, hotbarY + 22, 0xBF0F0F11);
                                guiGraphics.m_280509_(hotbarX - 1, hotbarY - 1, hotbarX + 183, hotbarY, 0xFF2A2B30);
                                guiGraphics.m_280509_(hotbarX - 1, hotbarY + 22, hotbarX + 183, hotbarY + 23, 0xFF2A2B30);
                                guiGraphics.m_280509_(hotbarX - 1, hotbarY, hotbarX, hotbarY + 22, 0xFF2A2B30);
                                guiGraphics.m_280509_(hotbarX + 182, hotbarY, hotbarX + 183, hotbarY + 22, 0xFF2A2B30);

                                // Draw separators between the main hotbar slots
                                for (int i = 1; i < 9; ++i) {
                                        // Slots are 20 px apart, so eight separators at offsets
                                        // 20..160 divide the nine slots. Each separator stops 2 px
                                        // short of the frame's top and bottom.
                                        int sepX = hotbarX + i * 20;
                                        guiGraphics.m_280509_(sepX, hotbarY + 2, sepX + 1, hotbarY + 20, 0x1FFFFFFF);
                                }

                                // Hotbar selection highlight over Main Hotbar
                                int selectedSlot = player.m_150109_().f_35977_;
                                // The highlight is a 22-px square outline at the slot's 20-px
                                // offset, so it overlaps the next slot by 2 px. Slot 8 gives
                                // activeX = hotbarX + 160, which ends exactly at the frame's right
                                // edge, hotbarX + 182.
                                int activeX = hotbarX + selectedSlot * 20;
                                guiGraphics.m_280509_(activeX, hotbarY, activeX + 22, hotbarY + 1, 0xFF88C0D0);
                                guiGraphics.m_280509_(activeX, hotbarY + 21, activeX + 22, hotbarY + 22, 0xFF88C0D0);
                                guiGraphics.m_280509_(activeX, hotbarY, activeX + 1, hotbarY + 22, 0xFF88C0D0);
                                guiGraphics.m_280509_(activeX + 21, hotbarY, activeX + 22, hotbarY + 22, 0xFF88C0D0);

                                // Draw Offhand Slot Background (Outside on the appropriate side)
                                net.minecraft.world.item.ItemStack offhandStack = player.m_21206_();
                                // When this check fails, neither the offhand box nor its item is
                                // drawn.
                                if (!offhandStack.m_41619_()) {
                                        // Offhand slot sits 29 pixels left of the hotbar, or to the right
                                        // when the main arm is the left one
                                        int offhandX = hotbarX - 29;
                                        // Both placements leave a 7-px gap from the hotbar. The
                                        // left box ends at hotbarX - 29 + 22 = hotbarX - 7, and
                                        // the right box starts at hotbarX + 182 + 7.
                                        if (player.m_5737_() == net.minecraft.world.entity.HumanoidArm.LEFT) {
                                                // Main hand is Left -> offhand is RIGHT
                                                offhandX = hotbarX + 182 + 7;
                                        }

                                        // 22x22 box for the offhand slot
                                        guiGraphics.m_280509_(offhandX, hotbarY, offhandX + 22, hotbarY + 22, 0xBF0F0F11);
                                        guiGraphics.m_280509_(offhandX - 1, hotbarY - 1, offhandX + 23, hotbarY, 0xFF2A2B30);
                                        guiGraphics.m_280509_(offhandX - 1, hotbarY + 22, offhandX + 23, hotbarY + 23,
                                                        0xFF2A2B30);
                                        guiGraphics.m_280509_(offhandX - 1, hotbarY, offhandX, hotbarY + 22, 0xFF2A2B30);
                                        guiGraphics.m_280509_(offhandX + 22, hotbarY, offhandX + 23, hotbarY + 22,
                                                        0xFF2A2B30);

                                        // Draw the offhand item inside the custom slot
                                        guiGraphics.m_280480_(offhandStack, offhandX + 3, hotbarY + 3);
                                        // The 3-px inset centres a 16-px item in the 22-px box (3
                                        // + 16 + 3). Both calls draw at the same spot, the second
                                        // after the first.
                                        guiGraphics.m_280370_(mc.f_91062_, offhandStack, offhandX + 3,
                                                        hotbarY + 3);
                                }

                                // Render the hotbar items (slots 0-8) inside the custom main boxes
                                // Slot width is 20 pixels, main items start at hotbarX + 3
                                for (int i = 0; i < 9; ++i) {
                                        // Slot i's item sits at hotbarX + 3 + i * 20, so slot 4 is
                                        // at hotbarX + 83. Items are drawn after the frame,
                                        // separators and highlight, so they appear on top of them.
                                        int itemX = hotbarX + 3 + i * 20;
                                        net.minecraft.world.item.ItemStack stack = player.m_150109_().m_8020_(i);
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
         * Only the pause screen gets a panel. It is drawn in the background pass, so it lies
         * behind whatever that screen draws afterwards.
         */
        @SubscribeEvent
        public static void onScreenBackgroundRendered(ScreenEvent.BackgroundRendered event) {
                if (event.getScreen() instanceof net.minecraft.client.gui.screens.PauseScreen) {
                        net.minecraft.client.gui.GuiGraphics guiGraphics = event.getGuiGraphics();
                        int screenWidth = event.getScreen().f_96543_;
                        int screenHeight = event.getScreen().f_96544_;

                        int panelWidth = 220;
                        int panelHeight = 152;
                        // The panel is centred: on a 480 × 270 screen it spans x 130..350 and y
                        // 59..211. The 1-px border lies outside those bounds.
                        int x = (screenWidth / 2) - (panelWidth / 2);
                        int y = (screenHeight / 2) - (panelHeight / 2);

                        // Draw a dark translucent panel with a thin border
                        guiGraphics.m_280509_(x, y, x + panelWidth, y + panelHeight, 0xBF0F0F11);
                        guiGraphics.m_280509_(x - 1, y - 1, x + panelWidth + 1, y, 0xFF2A2B30);
                        guiGraphics.m_280509_(x - 1, y + panelHeight, x + panelWidth + 1, y + panelHeight + 1, 0xFF2A2B30);
                        guiGraphics.m_280509_(x - 1, y, x, y + panelHeight, 0xFF2A2B30);
                        guiGraphics.m_280509_(x + panelWidth, y, x + panelWidth + 1, y + panelHeight, 0xFF2A2B30);
                }
        }

        @SubscribeEvent
        public static void onScreenInit(ScreenEvent.Init.Post event) {
                // Runs after the inventory screen is built, when its menu's slots exist. Only x
                // positions change, so the slots keep their rows: slot 0 moves to the column the
                // background draws as the output box, and slots 1..4 move to the 106 and 124
                // columns of the 2×2 grid.
                if (event.getScreen() instanceof InventoryScreen screen) {
                        // Shift the crafting slots to align with the custom crafting zone
                        net.minecraft.world.inventory.Slot slot0 = screen.m_6262_().m_38853_(0);
                        net.minecraft.world.inventory.Slot slot1 = screen.m_6262_().m_38853_(1);
                        net.minecraft.world.inventory.Slot slot2 = screen.m_6262_().m_38853_(2);
                        net.minecraft.world.inventory.Slot slot3 = screen.m_6262_().m_38853_(3);
                        net.minecraft.world.inventory.Slot slot4 = screen.m_6262_().m_38853_(4);

                        try {
                                // These values are the same guiLeft offsets that
                                // onContainerScreenBackground uses for its boxes, so changing one
                                // side means changing the other. Any failure is printed, and slots
                                // moved before it keep their new positions.
                                net.minecraftforge.fml.util.ObfuscationReflectionHelper.setPrivateValue(
                                                net.minecraft.world.inventory.Slot.class, slot1, 106, "x");
                                net.minecraftforge.fml.util.ObfuscationReflectionHelper.setPrivateValue(
                                                net.minecraft.world.inventory.Slot.class, slot2, 124, "x");
                                net.minecraftforge.fml.util.ObfuscationReflectionHelper.setPrivateValue(
                                                net.minecraft.world.inventory.Slot.class, slot3, 106, "x");
                                net.minecraftforge.fml.util.ObfuscationReflectionHelper.setPrivateValue(
                                                net.minecraft.world.inventory.Slot.class, slot4, 124, "x");
                                net.minecraftforge.fml.util.ObfuscationReflectionHelper.setPrivateValue(
                                                net.minecraft.world.inventory.Slot.class, slot0, 146, "x");
                        } catch (Exception e) {
                                e.printStackTrace();
                        }

                        // Hide vanilla titles by setting their labels off-screen via reflection
                        try {
                                java.lang.reflect.Field titleYField;
                                java.lang.reflect.Field invYField;
                                // If the first names are absent, the second pair is tried. A miss
                                // there throws NoSuchFieldException to the outer catch, which
                                // prints it and leaves both labels where they were.
                                try {
                                        titleYField = net.minecraft.client.gui.screens.inventory.AbstractContainerScreen.class
                                                        .getDeclaredField("titleLabelY");
                                        invYField = net.minecraft.client.gui.screens.inventory.AbstractContainerScreen.class
                                                        .getDeclaredField("inventoryLabelY");
                                } catch (NoSuchFieldException e) {
                                        // Fallback to obfuscated names if not running in dev environment
                                        titleYField = net.minecraft.client.gui.screens.inventory.AbstractContainerScreen.class
                                                        .getDeclaredField("f_97732_");
                                        invYField = net.minecraft.client.gui.screens.inventory.AbstractContainerScreen.class
                                                        .getDeclaredField("f_97734_");
                                }
                                titleYField.setAccessible(true);
                                invYField.setAccessible(true);
                                // -9999 places both labels far above the visible area, so the
                                // custom title drawn in the background handler shows instead.
                                titleYField.setInt(screen, -9999);
                                invYField.setInt(screen, -9999);
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }
        }

        @SubscribeEvent
        public static void onContainerScreenBackground(ContainerScreenEvent.Render.Background event) {
                // Runs on each background pass of the player inventory screen. guiLeft and guiTop
                // anchor every box, so the zones follow the panel wherever the screen places it.
                if (event.getContainerScreen() instanceof InventoryScreen screen) {
                        net.minecraft.client.gui.GuiGraphics guiGraphics = event.getGuiGraphics();
                        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
                        net.minecraft.world.entity.player.Player player = mc.f_91074_;
                        if (player == null)
                                return;

                        int guiLeft = screen.getGuiLeft();
                        int guiTop = screen.getGuiTop();
                        int width = 176;
                        int height = 166;

                        // Centered title above the panel
                        String title = "★ Inventory ★";
                        int textWidth = mc.f_91062_.m_92895_(title);
                        // The title is centred over the 176-px panel and drawn 12 px above its
                        // top. Example: a 60-px title starts at guiLeft + 88 - 30 = guiLeft + 58.
                        int drawX = guiLeft + (width / 2) - (textWidth / 2);
                        // Using a light grey hex code (0xFFECEFF4) for title text
                        guiGraphics.m_280056_(mc.f_91062_, title, drawX, guiTop - 12, 0xFFECEFF4, false);

                        // 1. Draw Main Background & Outlines
                        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + width, guiTop + height, 0xBF0F0F11);
                        // The body is drawn first, and these four strips lie one pixel outside it,
                        // the same frame style as the hotbar and the pause panel.
                        guiGraphics.m_280509_(guiLeft - 1, guiTop - 1, guiLeft + width + 1, guiTop, 0xFF2A2B30);
                        guiGraphics.m_280509_(guiLeft - 1, guiTop + height, guiLeft + width + 1, guiTop + height + 1,
                                        0xFF2A2B30);
                        guiGraphics.m_280509_(guiLeft - 1, guiTop, guiLeft, guiTop + height, 0xFF2A2B30);
                        guiGraphics.m_280509_(guiLeft + width, guiTop, guiLeft + width + 1, guiTop + height, 0xFF2A2B30);

                        // 2. Draw Zone 1 (Equipment & Preview)
                        int z1X = guiLeft + 7;
                        // Zone 1 spans guiLeft + 7..97. Zone 2 starts at + 97 with width 72 and
                        // ends at + 169, the same right edge as the 162-px zones below (7 + 162).
                        int z1Y = guiTop + 7;
                        int z1W = 90;
                        int z1H = 75;
                        guiGraphics.m_280509_(z1X, z1Y, z1X + z1W, z1Y + z1H, 0xFF141519);
                        drawFlatBorder(guiGraphics, z1X, z1Y, z1W, z1H, 0xFF2A2B30); // crisp dark border

                        // Armor slot boxes
                        for (int i = 0; i < 4; i++) {
                                // Four boxes 18 px apart sit at guiTop + 8, 26, 44 and 62 in the
                                // left column of zone 1.
                                int slotY = guiTop + 8 + (i * 18);
                                int lineColor = 0x3F88C0D0; // translucent accent color
                                drawFlatBorder(guiGraphics, guiLeft + 8, slotY, 16, 16, lineColor);
                        }
                        // Offhand slot box
                        int lineColor = 0x3F88C0D0; // translucent accent color
                        // This box sits at offset (77, 62), the right side of zone 1, level with
                        // the last armor box.
                        drawFlatBorder(guiGraphics, guiLeft + 77, guiTop + 62, 16, 16, lineColor);

                        // 3. Draw Zone 2 (Crafting)
                        int z2X = guiLeft + 97;
                        int z2Y = guiTop + 7;
                        int z2W = 72;
                        int z2H = 75;
                        guiGraphics.m_280509_(z2X, z2Y, z2X + z2W, z2Y + z2H, 0xFF141519);
                        drawFlatBorder(guiGraphics, z2X, z2Y, z2W, z2H, 0xFF2A2B30);

                        // Redraw the crafting slot outlines over the zone background
                        int craftColor = 0x3FFFFFFF; // 25% white color

                        // 2x2 Crafting Grid Boxes (at x=106 and x=124, y=18 and y=36)
                        drawFlatBorder(guiGraphics, guiLeft + 106, guiTop + 18, 16, 16, craftColor);
                        drawFlatBorder(guiGraphics, guiLeft + 124, guiTop + 18, 16, 16, craftColor);
                        drawFlatBorder(guiGraphics, guiLeft + 106, guiTop + 36, 16, 16, craftColor);
                        drawFlatBorder(guiGraphics, guiLeft + 124, guiTop + 36, 16, 16, craftColor);

                        // Output recipe box (at x=146, y=28)
                        drawFlatBorder(guiGraphics, guiLeft + 146, guiTop + 28, 16, 16, craftColor);

                        // Draw descriptive Crafting text over Zone 2
                        guiGraphics.m_280056_(mc.f_91062_, "Crafting", guiLeft + 104, guiTop + 8, 0xFFECEFF4, false);

                        // 4. Draw Zone 3 (Main Inventory)
                        int z3aX = guiLeft + 7;
                        // Zone 3 covers y 83..139 and zone 4 starts at 141, leaving a 2-px gap
                        // between them.
                        int z3aY = guiTop + 83;
                        int z3aW = 162;
                        int z3aH = 56;
                        guiGraphics.m_280509_(z3aX, z3aY, z3aX + z3aW, z3aY + z3aH, 0xFF141519);
                        drawFlatBorder(guiGraphics, z3aX, z3aY, z3aW, z3aH, 0xFF2A2B30);

                        // 5. Draw Zone 4 (Hotbar)
                        int z3bX = guiLeft + 7;
                        int z3bY = guiTop + 141;
                        int z3bW = 162;
                        int z3bH = 18; // Sized to exactly fit the 18-pixel slot grid for hotbar
                        guiGraphics.m_280509_(z3bX, z3bY, z3bX + z3bW, z3bY + z3bH, 0xFF141519);
                        drawFlatBorder(guiGraphics, z3bX, z3bY, z3bW, z3bH, 0xFF2A2B30);
                }
        }

        /**
         * Height 4 selects a bar with trimmed corners: the background is the full rounded shape,
         * and a full fill redraws that whole shape in the bar colour. Any other height gets plain
         * rectangles. The fill width is pct * width truncated, so 0.99 of 40 gives 39.
         */
        private static void drawProgressBar(net.minecraft.client.gui.GuiGraphics guiGraphics, int x, int y, int width,
                        int height, float pct, int barColor, int bgColor) {
                if (height == 4) {
                        // Rounded progress bar
                        drawHorizontalRoundedBar(guiGraphics, x, y, width, height, bgColor);
                        int fillWidth = (int) (pct * width);
                        if (fillWidth > 0) {
                                if (fillWidth == width) {
                                        drawHorizontalRoundedBar(guiGraphics, x, y, width, height, barColor);
                                } else if (fillWidth > 1) {
                                        // For a partial fill, the top and bottom rows start at x +
                                        // 1 and the middle two rows at x. Only the left corners
                                        // are trimmed, and the right end is square.
                                        guiGraphics.m_280509_(x + 1, y, x + fillWidth, y + 1, barColor);
                                        guiGraphics.m_280509_(x, y + 1, x + fillWidth, y + 3, barColor);
                                        guiGraphics.m_280509_(x + 1, y + 3, x + fillWidth, y + 4, barColor);
                                } else {
                                        // A 1-px fill becomes a single column at x + 1, two rows
                                        // tall, inside the trimmed corners.
                                        guiGraphics.m_280509_(x + 1, y + 1, x + 1 + 1, y + 3, barColor);
                                }
                        }
                } else {
                        guiGraphics.m_280509_(x, y, x + width, y + height, bgColor);
                        int fillWidth = (int) (pct * width);
                        if (fillWidth > 0) {
                                guiGraphics.m_280509_(x, y, x + fillWidth, y + height, barColor);
                        }
                }
        }

        /**
         * Mirrors drawProgressBar vertically: width 6 selects the rounded form, and the fill grows
         * upward from the bottom edge. Example: pct 0.5 on a 50-px bar gives fillHeight 25, so the
         * fill starts at y + 25. Its last row is inset one pixel on each side to follow the
         * rounded bottom.
         */
        private static void drawVerticalProgressBar(net.minecraft.client.gui.GuiGraphics guiGraphics, int x, int y,
                        int width, int height, float pct, int barColor, int bgColor) {
                if (width == 6) {
                        // Rounded vertical progress bar
                        drawVerticalRoundedBar(guiGraphics, x, y, width, height, bgColor);
                        int fillHeight = (int) (pct * height);
                        if (fillHeight > 0) {
                                if (fillHeight == height) {
                                        drawVerticalRoundedBar(guiGraphics, x, y, width, height, barColor);
                                } else if (fillHeight > 1) {
                                        int startY = y + height - fillHeight;
                                        guiGraphics.m_280509_(x, startY, x + width, y + height - 1, barColor);
                                        guiGraphics.m_280509_(x + 1, y + height - 1, x + width - 1, y + height, barColor);
                                } else {
                                        // A 1-px fill is just that inset bottom row.
                                        guiGraphics.m_280509_(x + 1, y + height - 1, x + width - 1, y + height, barColor);
                                }
                        }
                } else {
                        guiGraphics.m_280509_(x, y, x + width, y + height, bgColor);
                        int fillHeight = (int) (pct * height);
                        if (fillHeight > 0) {
                                // In this square branch the fill is anchored at y + height, so it
                                // also grows upward.
                                guiGraphics.m_280509_(x, y + height - fillHeight, x + width, y + height, barColor);
                        }
                }
        }

        // Rounded bar of fixed 4 px height
        private static void drawHorizontalRoundedBar(net.minecraft.client.gui.GuiGraphics guiGraphics, int x, int y,
                        int width, int height, int color) {
                // Three strips form the rounded shape, with rows fixed at y..y + 4. The top and
                // bottom rows are inset 1 px at both ends, and the middle two rows span the full
                // width.
                guiGraphics.m_280509_(x + 1, y, x + width - 1, y + 1, color);
                guiGraphics.m_280509_(x, y + 1, x + width, y + 3, color);
                guiGraphics.m_280509_(x + 1, y + 3, x + width - 1, y + 4, color);
        }

        // Rounded bar of fixed 6 px width
        private static void drawVerticalRoundedBar(net.minecraft.client.gui.GuiGraphics guiGraphics, int x, int y,
                        int width, int height, int color) {
                // The same shape stood upright with a fixed 6-px width: the top and bottom rows
                // cover x + 1..x + 5, and the body between them covers all six columns.
                guiGraphics.m_280509_(x + 1, y, x + 5, y + 1, color);
                guiGraphics.m_280509_(x, y + 1, x + 6, y + (height - 1), color);
                guiGraphics.m_280509_(x + 1, y + (height - 1), x + 5, y + height, color);
        }

        /**
         * Draws a 1-px outline inside the w × h box, so a 16 × 16 border uses the box's own outer
         * pixels rather than surrounding it.
         */
        private static void drawFlatBorder(net.minecraft.client.gui.GuiGraphics guiGraphics, int x, int y, int w, int h,
                        int color) {
                guiGraphics.m_280509_(x, y, x + w, y + 1, color); // Top
                guiGraphics.m_280509_(x, y + h - 1, x + w, y + h, color); // Bottom
                guiGraphics.m_280509_(x, y, x + 1, y + h, color); // Left
                guiGraphics.m_280509_(x + w - 1, y, x + w, y + h, color); // Right
        }
}
