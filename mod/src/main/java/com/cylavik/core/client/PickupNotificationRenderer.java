package com.cylavik.core.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * Client-only Forge subscriber. The tick and render handlers below share the static state.
 */
@Mod.EventBusSubscriber(modid = "cylavik_core", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class PickupNotificationRenderer {

    /**
     * One on-screen entry: the item, the accumulated amount, and the client ticks it has left.
     */
    private static class PickupNotification {
        ItemStack stack;
        int count;
        int ticksLeft;

        public PickupNotification(ItemStack stack, int count, int ticksLeft) {
            this.stack = stack;
            this.count = count;
            this.ticksLeft = ticksLeft;
        }
    }

    private static final List<PickupNotification> activeNotifications = new ArrayList<>();
    /**
     * Per-item totals from the previous tick. When empty it acts as "no baseline", and the next
     * scan only records. A recorded scan always holds air at 0, so an empty inventory is a
     * baseline too.
     */
    private static final Map<Item, Integer> lastInventorySnapshot = new HashMap<>();
    private static boolean isEnabled = true; // Default ON
    private static boolean wasKeyPressed = false;

    /**
     * Repeated pickups of a matching stack add to the existing entry and restart it at 20 ticks. A
     * new entry beyond four evicts index 0, the oldest.
     */
    private static void triggerPickupNotification(ItemStack stack, int amount) {
        boolean isMerged = false;
        for (PickupNotification notification : activeNotifications) {
            // Merge into an active notification of the same item and restart its 20-tick timer
            if (ItemStack.m_41656_(notification.stack, stack)) {
                notification.count += amount;
                notification.ticksLeft = 20;
                isMerged = true;
                break;
            }
        }
        if (!isMerged) {
            // Limit to maximum of 4 items simultaneously
            if (activeNotifications.size() >= 4) {
                activeNotifications.remove(0);
            }
            activeNotifications.add(new PickupNotification(stack.m_41777_(), amount, 20));
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so timers drop once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // With no player the baseline is cleared, so a new world's existing inventory is not
        // announced as a pickup.
        if (mc.f_91074_ == null) {
            lastInventorySnapshot.clear();
            return;
        }

        // Input listening for 'O' (79) to toggle Pickup Notifications HUD, unless a screen is open
        // and the key is typed into it
        long windowHandle = mc.m_91268_().m_85439_();
        // Edge detection against the previous tick means holding the key toggles only once.
        boolean isPressed = mc.f_91080_ == null && GLFW.glfwGetKey(windowHandle, GLFW.GLFW_KEY_O) == GLFW.GLFW_PRESS;
        if (isPressed && !wasKeyPressed) {
            isEnabled = !isEnabled;
            mc.f_91074_.m_5661_(Component.m_237113_("§e[Cylavik HUD] Pickup Notifications: " + (isEnabled ? "§aENABLED" : "§cDISABLED")), true);
            if (!isEnabled) {
                activeNotifications.clear();
                // Clearing the baseline makes a later re-enable start fresh, so items gained while
                // disabled are not announced.
                lastInventorySnapshot.clear();
            }
        }
        wasKeyPressed = isPressed;

        if (!isEnabled) return;

        // Scan Inventory Diff
        Map<Item, Integer> currentInventory = new HashMap<>();
        int containerSize = mc.f_91074_.m_150109_().m_6643_();
        for (int i = 0; i < containerSize; i++) {
            ItemStack stack = mc.f_91074_.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) {
                Item item = stack.m_41720_();
                // Totals are summed per item across all slots, so moving or splitting stacks
                // produces no difference.
                currentInventory.put(item, currentInventory.getOrDefault(item, 0) + stack.m_41613_());
            }
        }
        currentInventory.put(Items.f_41852_, 0);

        if (lastInventorySnapshot.isEmpty()) {
            lastInventorySnapshot.putAll(currentInventory);
        } else {
            for (Map.Entry<Item, Integer> entry : currentInventory.entrySet()) {
                Item item = entry.getKey();
                int currentCount = entry.getValue();
                int previousCount = lastInventorySnapshot.getOrDefault(item, 0);

                // Only increases notify. Items that drop or disappear are ignored until the
                // snapshot is replaced below.
                if (currentCount > previousCount) {
                    int diff = currentCount - previousCount;
                    triggerPickupNotification(new ItemStack(item), diff);
                }
            }
            // Overwrite last inventory snapshot with updated state
            lastInventorySnapshot.clear();
            lastInventorySnapshot.putAll(currentInventory);
        }

        // Decrement lifeline timers
        if (!activeNotifications.isEmpty()) {
            // A new entry starts at 20 and is decremented in the same tick, so it is shown for 20
            // ticks.
            Iterator<PickupNotification> iterator = activeNotifications.iterator();
            while (iterator.hasNext()) {
                PickupNotification notification = iterator.next();
                notification.ticksLeft--;
                if (notification.ticksLeft <= 0) {
                    iterator.remove();
                }
            }
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91066_.f_92062_ || mc.f_91074_ == null) return;
        if (!isEnabled || activeNotifications.isEmpty()) return;

        // Draw once per frame, after the chat panel, as this event fires for every overlay
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.CHAT_PANEL.id())) return;

        GuiGraphics guiGraphics = event.getGuiGraphics();
        Font font = mc.f_91062_;

        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        // Anchor in the bottom-right corner
        int boxWidth = 140;
        int boxHeight = 22;
        int x = screenWidth - boxWidth - 10;
        int startY = screenHeight - 65; // 65 units above the bottom edge

        for (int i = 0; i < activeNotifications.size(); i++) {
            PickupNotification notification = activeNotifications.get(i);
            // Later entries stack upward in steps of 26 (22 box plus 4 gap). Index 0, the oldest,
            // sits lowest.
            int y = startY - (i * (boxHeight + 4));

            // Alpha transparency calculation (fade out near end of tick timer, max 60%)
            int alpha = 153;
            if (notification.ticksLeft < 5) {
                // Fades over the last ticks from 153 (60% of 255). Example: 4 ticks left gives
                // 122, 1 tick left gives 30.
                alpha = (int) (notification.ticksLeft / 5.0 * 153.0);
            }

            // Background block color black with custom alpha
            int backgroundColor = (alpha << 24) | 0x000000;
            guiGraphics.m_280509_(x, y, x + boxWidth, y + boxHeight, backgroundColor);

            // Left accent stripe
            int accentColor = (alpha << 24) | 0xFFD54F; // Gold-yellow
            guiGraphics.m_280509_(x, y, x + 3, y + boxHeight, accentColor);

            // 1. Draw ItemStack icon
            guiGraphics.m_280480_(notification.stack, x + 8, y + 3);

            // 2. Handle clipping text if item name is too long
            String itemName = notification.stack.m_41786_().getString();
            if (itemName.length() > 14) {
                // Names over 14 characters become 12 characters plus "...", which is 15 in total.
                itemName = itemName.substring(0, 12) + "...";
            }

            String displayText = itemName + " x" + notification.count;

            // Text formatting with custom alpha coloring
            int textColor = (alpha << 24) | 0xFFFFFF;
            guiGraphics.m_280056_(font, displayText, x + 30, y + 7, textColor, true);
        }
    }
}
