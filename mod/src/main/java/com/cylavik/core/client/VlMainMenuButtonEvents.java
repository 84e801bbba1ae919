/*
 * Restyles two client screens when they finish initialising. On the title screen, each widget
 * whose translation key, or label text as a fallback, names singleplayer, multiplayer, options,
 * mods or quit is kept, and every other widget is removed. Each kept Button is then replaced by a
 * VlRetroMenuButton placed in a fixed centred stack. On the world selection screen, every Button
 * is replaced in place by a VlRetroMenuButton of the same position and size. Each replacement
 * holds its original: a press calls the original's press method, and its render copies the
 * original's active flag, so the screen can still enable and disable it through the original.
 */
package com.cylavik.core.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cylavik_core", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class VlMainMenuButtonEvents {

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        Screen screen = event.getScreen();

        if (screen instanceof TitleScreen) {
            List<Button> buttonsToKeep = new ArrayList<>();
            // The widgets to remove are gathered here and removed only after the loop, so the
            // listener list is never changed while it is being iterated.
            List<AbstractWidget> widgetsToRemove = new ArrayList<>();

            for (GuiEventListener listener : event.getListenersList()) {
                if (listener instanceof AbstractWidget) {
                    AbstractWidget widget = (AbstractWidget) listener;
                    String msgKey = getWidgetTranslationKey(widget);

                    if (isMainButton(msgKey)) {
                        // A widget with a main key that is not a Button is neither kept nor
                        // removed, so it stays on the screen as it was.
                        if (widget instanceof Button) {
                            buttonsToKeep.add((Button) widget);
                        }
                    } else {
                        // This includes widgets whose key resolves to "", such as those with an
                        // unrecognised literal label; listeners that are not AbstractWidgets are
                        // never touched.
                        widgetsToRemove.add(widget);
                    }
                }
            }

            // Remove all widgets that are not main menu buttons
            for (AbstractWidget widget : widgetsToRemove) {
                event.removeListener(widget);
            }

            // Custom coordinate layout calculation
            int startY = screen.f_96544_ / 2 - 10; 

            for (Button button : buttonsToKeep) {
                event.removeListener(button);

                String msgKey = getWidgetTranslationKey(button);
                // The default x centres a 150-wide button; with a screen width of 320 that is 85,
                // spanning 85..235.
                int x = (screen.f_96543_ - 150) / 2;
                int y = startY;
                int w = 150;
                int h = 18;

                // If two kept buttons resolve to the same key, they get the same rectangle and
                // overlap.
                if (msgKey.equals("menu.singleplayer")) {
                    y = startY;
                } else if (msgKey.equals("menu.multiplayer")) {
                    y = startY + 22;
                } else if (msgKey.equals("menu.options")) {
                    // Half-width separate side-by-side layout
                    x = screen.f_96543_ / 2 - 75;
                    y = startY + 44;
                    w = 72;
                } else if (msgKey.equals("fml.menu.mods")) {
                    // Mods button beside Options
                    x = screen.f_96543_ / 2 + 3;
                    y = startY + 44;
                    w = 72;
                } else if (msgKey.equals("menu.quit")) {
                    x = (screen.f_96543_ - 150) / 2;
                    y = startY + 66;
                    w = 150;
                }

                // The press lambda runs the original button's press, so the original action is
                // kept while the original itself is no longer a listener.
                VlRetroMenuButton customButton = new VlRetroMenuButton(x, y, w, h, button.m_6035_(),
                        b -> button.m_5691_(), button);
                event.addListener(customButton);
            }
        } else if (screen instanceof SelectWorldScreen) {
            List<Button> vanillaButtons = new ArrayList<>();

            for (GuiEventListener listener : event.getListenersList()) {
                if (listener instanceof Button) {
                    vanillaButtons.add((Button) listener);
                }
            }

            for (Button button : vanillaButtons) {
                // These buttons are collected in a separate list first, so removal does not run
                // during the iteration over the listener list.
                event.removeListener(button);

                // Keep layout/coordinates but draw with custom VlRetroMenuButton rendering
                VlRetroMenuButton customButton = new VlRetroMenuButton(button.m_252754_(), button.m_252907_(), button.m_5711_(),
                        button.m_93694_(), button.m_6035_(), b -> button.m_5691_(), button);
                event.addListener(customButton);
            }
        }
    }

    private static boolean isMainButton(String key) {
        // The keys must match exactly, so the "" returned for unrecognised labels is never a main
        // button.
        return key.equals("menu.singleplayer") || key.equals("menu.multiplayer") ||
                key.equals("menu.options") || key.equals("fml.menu.mods") ||
                key.equals("menu.quit");
    }

    /**
     * A translatable label returns its real key. Otherwise the lowercased text is checked in order
     * against English and Thai words, and the first match wins; for example, a label containing
     * both "options" and "mods" maps to menu.options.
     */
    private static String getWidgetTranslationKey(AbstractWidget widget) {
        Component msg = widget.m_6035_();
        if (msg.m_214077_() instanceof TranslatableContents) {
            return ((TranslatableContents) msg.m_214077_()).m_237508_();
        }
        String raw = msg.getString().toLowerCase();
        if (raw.contains("singleplayer") || raw.contains("เล่นคนเดียว"))
            return "menu.singleplayer";
        if (raw.contains("multiplayer") || raw.contains("เล่นหลายคน"))
            return "menu.multiplayer";
        if (raw.contains("options") || raw.contains("ตัวเลือก"))
            return "menu.options";
        if (raw.contains("quit") || raw.contains("ออกจากเกม"))
            return "menu.quit";
        if (raw.contains("mods") || raw.contains("ม็อด") || raw.contains("modifications"))
            return "fml.menu.mods";
        return "";
    }

    private static class VlRetroMenuButton extends Button {
        private final Button original;

        public VlRetroMenuButton(int x, int y, int width, int height, Component message, Button.OnPress onPress, Button original) {
            // Uses the default narration supplier
            super(x, y, width, height, message, onPress, f_252438_);
            // Only the original's active flag is taken at construction; its position and size come
            // from the caller's arguments.
            this.original = original;
            this.f_93623_ = original.f_93623_;
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // The screen still enables and disables the original, so its state is followed here
            this.f_93623_ = original.f_93623_;
            // When f_93624_ is false, nothing is drawn at all.
            if (!this.f_93624_) {
                return;
            }

            // Apart from the hover wash and outline, no background is drawn, so an idle button
            // shows only its text.
            boolean isHovered = this.m_198029_(); // hovered or focused
            Font font = Minecraft.m_91087_().f_91062_ ;

            // Translucent wash and single-pixel outline while hovered
            if (isHovered) {
                guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_,
                        this.m_252907_() + this.f_93619_, 0x60000000); // subtle hover wash

                // Single-pixel outline box (0x25FFFFFF outline)
                guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_,
                        this.m_252907_() + 1, 0x25FFFFFF); // top
                // The outline is drawn as four one-pixel strips along the inside edges of the
                // button rectangle.
                guiGraphics.m_280509_(this.m_252754_(), this.m_252907_() + this.f_93619_ - 1,
                        this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, 0x25FFFFFF); // bottom
                guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + 1,
                        this.m_252907_() + this.f_93619_, 0x25FFFFFF); // left
                guiGraphics.m_280509_(this.m_252754_() + this.f_93618_ - 1, this.m_252907_(),
                        this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, 0x25FFFFFF); // right
            }
            // Grey while inactive, red while hovered or focused, near-white otherwise.
            int textCol = !this.f_93623_ ? 0xFFA0A0A0 : isHovered ? 0xFFFF3333 : 0xFFECEFF4;

            // Draw perfectly centered label inside the button
            int textX = this.m_252754_() + this.f_93618_ / 2;
            // This centres an 8-pixel-tall line of text vertically; for h = 18, the text starts 5
            // pixels below the top.
            int textY = this.m_252907_() + (this.f_93619_ - 8) / 2;
            // The width is in pixels. For example, a button at x = 85 with width 150 has its
            // centre at 160, so a 40-pixel label starts at 140; integer division can shift it left
            // by one pixel.
            int textWidth = font.m_92852_(this.m_6035_());

            // Render centered text label without shadow
            guiGraphics.m_280614_(font, this.m_6035_(), textX - textWidth / 2, textY, textCol, false);
        }
    }
}
