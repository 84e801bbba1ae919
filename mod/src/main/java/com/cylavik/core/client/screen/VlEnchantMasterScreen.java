/*
 * Builds a client-side panel where the player steps through enchantment ids and a level, then
 * sends the choice with tablePos in a C2SEnchantMasterApplyPacket and closes. The constructor
 * fills knownEnchants and sets isMasterpiece from the player's PlayerStats capability.
 * setupWidgets creates the buttons and ends with updateEnchantmentLimits, which derives
 * maxLevelLimit for the current entry and hands off to refreshButtonStatuses. After that,
 * cycleEnchantment recomputes the limits, while adjustLevel only refreshes the button states.
 * selectedEnchantIndex, selectedLevel and maxLevelLimit are shared by the button handlers and by
 * m_88315_, which reads them every frame.
 */
package com.cylavik.core.client.screen;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SEnchantMasterApplyPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Lets the player pick one known enchantment and a level, then asks the server to apply it for the
 * block at tablePos. Only the selection lives here; the packet carries the choice to the server.
 */
public class VlEnchantMasterScreen extends Screen {
    private final BlockPos tablePos;
    /**
     * Holds registry id strings in order: the three defaults first, then learned keys in the order
     * the tag yields them, with duplicates skipped so cycling never shows one id twice.
     */
    private final List<String> knownEnchants = new ArrayList<>();
    private int selectedEnchantIndex = 0;
    /**
     * Starts at 1 and is reset to 1 on every enchantment change; updateEnchantmentLimits and
     * adjustLevel keep it between 1 and maxLevelLimit.
     */
    private int selectedLevel = 1;
    private int maxLevelLimit = 3;
    /**
     * Set once in the constructor; when true, every enchantment's limit is one higher.
     */
    private boolean isMasterpiece = false;

    private final int guiWidth = 240;
    private final int guiHeight = 200;
    private int guiLeft;
    private int guiTop;

    private Button prevEnchantBtn;
    private Button nextEnchantBtn;
    private Button decLevelBtn;
    private Button incLevelBtn;
    private Button applyBtn;

    /**
     * The local player is read only here, so the list and isMasterpiece reflect the capability at
     * opening time; without a player or capability only the three defaults remain.
     */
    public VlEnchantMasterScreen(BlockPos tablePos) {
        super(Component.m_237113_("Enchant Master Cauldron"));
        this.tablePos = tablePos;
        
        // Register basic vanilla enchantments as default
        knownEnchants.add("minecraft:sharpness");
        knownEnchants.add("minecraft:protection");
        knownEnchants.add("minecraft:efficiency");
        
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent((PlayerStats cap) -> {
                CompoundTag learned = cap.getLearnedEnchantments();
                for (String enchantKey : learned.m_128431_()) {
                    if (!knownEnchants.contains(enchantKey)) {
                        knownEnchants.add(enchantKey);
                    }
                }
                // Blacksmith level 9 or higher unlocks one extra enchantment level
                int blacksmithLvl = cap.getProfessionLevel("BLACKSMITH");
                if (blacksmithLvl >= 9) {
                    isMasterpiece = true;
                }
            });
        }
    }

    public static void open(BlockPos tablePos) {
        Minecraft.m_91087_().m_91152_(new VlEnchantMasterScreen(tablePos));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the 240 by 200 panel, so a 400-wide area gives guiLeft (400 - 240) / 2 = 80.
        // This must come before setupWidgets because every button position is an offset from
        // guiLeft and guiTop.
        this.guiLeft = (this.f_96543_ - guiWidth) / 2;
        this.guiTop = (this.f_96544_ - guiHeight) / 2;

        setupWidgets();
    }

    private void setupWidgets() {
        // Removing earlier widgets first means a repeat call leaves one set of buttons rather than
        // stacking duplicates.
        this.m_169413_(); // Clear widgets

        // Prev/Next Enchantment Selectors
        this.prevEnchantBtn = this.m_142416_(new Button.Builder(Component.m_237113_("<"), b -> cycleEnchantment(-1))
                .m_252987_(guiLeft + 35, guiTop + 95, 20, 20)
                .m_253136_());

        this.nextEnchantBtn = this.m_142416_(new Button.Builder(Component.m_237113_(">"), b -> cycleEnchantment(1))
                .m_252987_(guiLeft + 185, guiTop + 95, 20, 20)
                .m_253136_());

        // Decrease/Increase Level Selectors
        this.decLevelBtn = this.m_142416_(new Button.Builder(Component.m_237113_("-"), b -> adjustLevel(-1))
                .m_252987_(guiLeft + 75, guiTop + 125, 20, 20)
                .m_253136_());

        this.incLevelBtn = this.m_142416_(new Button.Builder(Component.m_237113_("+"), b -> adjustLevel(1))
                .m_252987_(guiLeft + 145, guiTop + 125, 20, 20)
                .m_253136_());

        // Apply Button
        this.applyBtn = this.m_142416_(new Button.Builder(Component.m_237113_("Apply (FREE)"), b -> applyEnchantment())
                .m_252987_(guiLeft + 65, guiTop + 165, 110, 20)
                .m_253136_());

        // Runs after all buttons exist, because refreshButtonStatuses writes to the apply and
        // level buttons.
        updateEnchantmentLimits();
    }

    private void cycleEnchantment(int dir) {
        if (knownEnchants.isEmpty()) return;
        // Adding size before the modulo keeps the left operand non-negative, since Java's % keeps
        // its sign; with three entries at index 0, stepping -1 gives (0 - 1 + 3) % 3 = 2, the last
        // entry.
        selectedEnchantIndex = (selectedEnchantIndex + dir + knownEnchants.size()) % knownEnchants.size();
        selectedLevel = 1;
        updateEnchantmentLimits();
    }

    private void adjustLevel(int dir) {
        // Clamps into 1..maxLevelLimit, so at level 3 of 3 a +1 gives min(3, 4) = 3; the limit
        // itself is not recomputed here.
        this.selectedLevel = Math.max(1, Math.min(maxLevelLimit, selectedLevel + dir));
        refreshButtonStatuses();
    }

    private void updateEnchantmentLimits() {
        if (knownEnchants.isEmpty()) return;
        String enchantId = knownEnchants.get(selectedEnchantIndex);
        
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;
        
        // A one-element array because a local captured by the lambda must be effectively final; it
        // keeps 3 when the capability is absent.
        final int[] baseMax = {3}; // Default fallback for basic vanilla
        // Only these three ids get the floor of 3; any other id's limit comes from the learned
        // level alone.
        boolean isBasic = enchantId.equals("minecraft:sharpness") || enchantId.equals("minecraft:protection") || enchantId.equals("minecraft:efficiency");
        
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent((PlayerStats cap) -> {
            int learnedLvl = cap.getLearnedEnchantmentLevel(enchantId);
            if (isBasic) {
                baseMax[0] = Math.max(3, learnedLvl); // Basic vanilla enchants allow at least level 3
            } else {
                baseMax[0] = learnedLvl; // Other enchants are limited by the learned level
            }
        });
        
        // Example: sharpness learned at 4 gives max(3, 4) = 4, and the masterpiece bonus makes the
        // limit 5; the next line only lowers selectedLevel, never raises it.
        maxLevelLimit = isMasterpiece ? baseMax[0] + 1 : baseMax[0];
        selectedLevel = Math.min(selectedLevel, maxLevelLimit);
        
        refreshButtonStatuses();
    }

    private void refreshButtonStatuses() {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;
        
        ItemStack handItem = player.m_21205_();
        boolean validItem = canEnchant(handItem);

        // The held item is checked only when button states are refreshed, not every frame, so this
        // reflects the main-hand stack at the last selection or level change.
        applyBtn.f_93623_ = validItem;
        decLevelBtn.f_93623_ = selectedLevel > 1;
        incLevelBtn.f_93623_ = selectedLevel < maxLevelLimit;
    }

    private boolean canEnchant(ItemStack stack) {
        if (stack.m_41619_()) return false;
        return stack.m_41720_().m_8120_(stack) || stack.m_41793_() || stack.m_150930_(Items.f_42517_) || stack.m_150930_(Items.f_42690_) || stack.m_41792_();
    }

    private void applyEnchantment() {
        if (knownEnchants.isEmpty()) return;
        String enchantId = knownEnchants.get(selectedEnchantIndex);

        // Only the id string and level travel with the position; the screen closes right away
        // without waiting for any reply.
        ModMessages.sendToServer(new C2SEnchantMasterApplyPacket(tablePos, enchantId, selectedLevel));
        this.m_7379_(); // Close screen immediately
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics); // Renders darkened background

        // Background
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + guiHeight, 0xBF191A1E);
        
        // Borders
        guiGraphics.m_280509_(guiLeft - 1, guiTop - 1, guiLeft + guiWidth + 1, guiTop, 0xFF3D4048);
        // With the strip above, these frame the panel one pixel outside its bottom, left and right
        // edges so the frame never covers the fill.
        guiGraphics.m_280509_(guiLeft - 1, guiTop + guiHeight, guiLeft + guiWidth + 1, guiTop + guiHeight + 1, 0xFF3D4048);
        guiGraphics.m_280509_(guiLeft - 1, guiTop, guiLeft, guiTop + guiHeight, 0xFF3D4048);
        guiGraphics.m_280509_(guiLeft + guiWidth, guiTop, guiLeft + guiWidth + 1, guiTop + guiHeight, 0xFF3D4048);

        // Accent headers
        guiGraphics.m_280509_(guiLeft + 5, guiTop + 24, guiLeft + guiWidth - 5, guiTop + 25, 0x3F565961);
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + 24, 0x2F26282E);

        // Title
        String title = "★ Enchantment Master Smith ★";
        int titleWidth = this.f_96547_.m_92895_(title);
        guiGraphics.m_280056_(this.f_96547_, title, guiLeft + (guiWidth - titleWidth) / 2, guiTop + 8, 0xFFECEFF4, false);

        // Item Held check
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            ItemStack handItem = player.m_21205_();
            if (handItem.m_41619_()) {
                drawCenteredString(guiGraphics, "§cPlease Hold an Item in Main Hand!", guiLeft + 120, guiTop + 36, 0xFFFFFFFF);
            } else {
                drawCenteredString(guiGraphics, "Holding: §a" + handItem.m_41786_().getString(), guiLeft + 120, guiTop + 36, 0xFFFFFFFF);
            }

            // Rendering selected enchantment
            if (!knownEnchants.isEmpty()) {
                String enchantId = knownEnchants.get(selectedEnchantIndex);
                // The id is resolved through the Forge registry every frame; if it names nothing
                // registered, neither the name line nor the level line is drawn.
                Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(enchantId));
                if (enchantment != null) {
                    Component translatedName = Component.m_237115_(enchantment.m_44704_());
                    drawCenteredString(guiGraphics, "§d§l" + translatedName.getString(), guiLeft + 120, guiTop + 72, 0xFFFFFFFF);
                    
                    String romanLvl = getRomanNumeral(selectedLevel);
                    drawCenteredString(guiGraphics, "Level: §e" + romanLvl + " §8/ " + getRomanNumeral(maxLevelLimit), guiLeft + 120, guiTop + 105, 0xFF9095A0);
                }
            }
        }

        // Called last so the buttons draw over the panel rather than under it.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private String getRomanNumeral(int number) {
        // Only 1 to 7 have numerals; any other value, such as 8 or 0, prints as plain digits.
        return switch (number) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            case 7 -> "VII";
            default -> String.valueOf(number);
        };
    }

    private int getItemCount(Player player, Item item) {
        int total = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); ++i) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(item)) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    private void drawCenteredString(GuiGraphics guiGraphics, String text, int x, int y, int color) {
        int width = this.f_96547_.m_92895_(text);
        // Integer halving shifts odd widths left: text 41 pixels wide starts 20 pixels left of x.
        guiGraphics.m_280056_(this.f_96547_, text, x - width / 2, y, color, false);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
