/*
 * Client-side screen for refining one item at an anvil. The constructor reads the stack's
 * "RefineLvl" and "RefineStats" tags to decide how many stat slots to show, builds one text line
 * per slot, restores each slot's lock flag and totals the coins in the player's inventory.
 * Initialisation then places a lock toggle beside each slot and a refine button. The lock fields
 * lock0–lock3 are shared by the toggles, the coin-cost display, the button enablement and the
 * packet. Pressing refine sends a C2SRefineItemPacket with the anvil position, all four lock flags
 * and the target level, then closes the screen.
 */
package com.cylavik.core.client.screen;

import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SRefineItemPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;

public class RefinementScreen extends Screen {
    private final ItemStack toolStack;
    private final BlockPos anvilPos;
    private final int playerLvl;
    /**
     * One flag per possible slot index 0–3. All four are sent to the server, and each set flag
     * adds 10 coins to the lock cost.
     */
    private boolean lock0 = false;
    private boolean lock1 = false;
    private boolean lock2 = false;
    private boolean lock3 = false;
    private int refineLvlOnItem = 0;

    /**
     * Derived in parseExistingStats. Both init and render index statLines by i below this count,
     * so the list's size must match it.
     */
    private int activeSlotsCount = 0;
    /**
     * Counted only once, when the stats are parsed, and not refreshed while the screen is open.
     */
    private int coinsInInventory = 0;

    private final List<Component> statLines = new ArrayList<>();
    private final List<LockButton> lockButtons = new ArrayList<>();
    private Button refineButton;

    public RefinementScreen(ItemStack toolStack, BlockPos anvilPos, int playerLvl) {
        super(Component.m_237113_("Anvil Refinement"));
        this.toolStack = toolStack;
        this.anvilPos = anvilPos;
        this.playerLvl = playerLvl;
        // Runs before init, so activeSlotsCount, statLines and the lock flags are ready when the
        // buttons are built.
        parseExistingStats();
    }

    private void parseExistingStats() {
        statLines.clear();
        CompoundTag tag = toolStack.m_41784_();
        this.refineLvlOnItem = tag.m_128441_("RefineLvl") ? tag.m_128451_("RefineLvl") : 0;

        boolean isArmor = toolStack.m_41720_() instanceof ArmorItem;
        boolean isTool = toolStack.m_41720_() instanceof DiggerItem || toolStack.m_41720_() instanceof HoeItem;
        
        // The slot count follows the larger of the item's and the player's level: 6 or 7 gives 2
        // slots, 8 gives 3, and any other value, including 9 and levels below 6, gives 4. For
        // example, a sword at level 9 starts at 4 and is capped to 3 below.
        int targetLvl = Math.max(refineLvlOnItem, playerLvl);
        this.activeSlotsCount = (targetLvl == 6 || targetLvl == 7) ? 2 : (targetLvl == 8 ? 3 : 4);
        
        if (!isArmor && this.activeSlotsCount > 3) {
            this.activeSlotsCount = 3;
        }
        // Digger and hoe items always get a single slot, whatever the level.
        if (isTool) {
            this.activeSlotsCount = 1;
        }

        // Only the first activeSlotsCount entries are read. A missing StatN key yields an
        // empty-slot line, and its lock flag keeps its default of false. A lock counts as set only
        // when its key exists and holds true.
        if (tag.m_128441_("RefineStats")) {
            CompoundTag stats = tag.m_128469_("RefineStats");
            for (int i = 0; i < this.activeSlotsCount; i++) {
                if (stats.m_128441_("Stat" + i)) {
                    String stat = stats.m_128461_("Stat" + i);
                    double val = stats.m_128459_("Val" + i);
                    boolean isLocked = stats.m_128441_("Lock" + i) && stats.m_128471_("Lock" + i);
                    setLockState(i, isLocked);
                    statLines.add(Component.m_237113_(getStatDisplayName(stat) + ": " + formatValue(stat, val)));
                } else {
                    statLines.add(Component.m_237113_("§7[Empty Slot]"));
                }
            }
        } else {
            for (int i = 0; i < this.activeSlotsCount; i++) {
                statLines.add(Component.m_237113_("§7[Empty Slot]"));
            }
        }

        // Sums the stack sizes of every COIN stack in the local player's inventory list. If there
        // is no player, the count stays 0.
        if (Minecraft.m_91087_().f_91074_ != null) {
            coinsInInventory = 0;
            for (ItemStack invStack : Minecraft.m_91087_().f_91074_.m_150109_().f_35974_) {
                if (invStack.m_150930_(ModItems.COIN.get())) {
                    coinsInInventory += invStack.m_41613_();
                }
            }
        }
    }

    /**
     * Indices outside 0–3 are ignored here. getLockState, however, returns lock3 for any index
     * other than 0–2.
     */
    private void setLockState(int index, boolean state) {
        if (index == 0) lock0 = state;
        else if (index == 1) lock1 = state;
        else if (index == 2) lock2 = state;
        else if (index == 3) lock3 = state;
    }

    private boolean getLockState(int index) {
        if (index == 0) return lock0;
        else if (index == 1) return lock1;
        else if (index == 2) return lock2;
        else return lock3;
    }

    @Override
    protected void m_7856_() {
        // init can run more than once, for example on a resize, so old references are dropped. New
        // buttons take their selected state from the lock fields, so locks survive re-creation.
        this.lockButtons.clear();
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        // Lock buttons list (use active slots size)
        int startY = centerY - 38;
        for (int i = 0; i < this.activeSlotsCount; i++) {
            final int index = i;
            // Rows are 22 pixels apart starting 38 above centre, the same spacing render uses for
            // the slot boxes, so each toggle sits beside its slot.
            LockButton lockBtn = this.m_142416_(new LockButton(centerX + 65, startY + i * 22, 22, 18, index));
            lockBtn.selected = getLockState(index);
            this.lockButtons.add(lockBtn);

            // Disable buttons if the slot is empty (nothing to lock)
            if (statLines.get(i).getString().contains("[Empty Slot]")) {
                // A disabled toggle cannot be clicked, so an empty slot's lock stays as parsed.
                lockBtn.f_93623_ = false;
            }
        }

        // Refine button
        int targetLvl = Math.max(this.refineLvlOnItem, this.playerLvl);
        String btnText;
        if (this.refineLvlOnItem == 0) btnText = "Apply Refinement (Lvl " + targetLvl + ")";
        else if (this.playerLvl > this.refineLvlOnItem) btnText = "Upgrade Refinement (Lvl " + targetLvl + ")";
        else btnText = "Re-roll Refinement (Lvl " + targetLvl + ")";

        this.refineButton = this.m_142416_(Button.m_253074_(Component.m_237113_(btnText), btn -> {
            // targetLvl is fixed when init runs, but the lock flags are read at click time, so
            // they reflect any toggles made since.
            ModMessages.sendToServer(new C2SRefineItemPacket(this.anvilPos, lock0, lock1, lock2, lock3, targetLvl));
            this.m_7379_();
        }).m_252987_(centerX - 95, centerY + 62, 190, 20).m_253136_());

        // Must follow the creation of refineButton, which this method dereferences.
        updateButtonsState();
    }

    private class LockButton extends Button {
        public final int index;
        public boolean selected = false;

        public LockButton(int x, int y, int width, int height, int index) {
            // Flips both the screen's lock field and the button's own selected flag, so the two
            // stay in step.
            super(x, y, width, height, Component.m_237113_(""), btn -> {
                LockButton lb = (LockButton) btn;
                RefinementScreen.this.toggleLock(lb.index);
                lb.selected = !lb.selected;
            }, Button.f_252438_);
            this.index = index;
        }

        @Override
        public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // Text colour is faint when disabled, red when locked, white when hovered and grey
            // otherwise.
            int color = this.f_93623_ ? (selected ? 0xFFFF5555 : (this.f_93622_ ? 0xFFFFFFFF : 0xFF888888)) : 0x22FFFFFF;
            int bgColor = selected ? 0x44FF5555 : (this.f_93622_ ? 0x22FFFFFF : 0);
            
            graphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, bgColor);
            graphics.m_280637_(this.m_252754_(), this.m_252907_(), this.f_93618_, this.f_93619_, selected ? 0xFFFF5555 : 0x33FFFFFF);
            
            String label = selected ? "🔒" : "🔓";
            if (!this.f_93623_) label = "✖";
            graphics.m_280056_(RefinementScreen.this.f_96547_, label, this.m_252754_() + 5, this.m_252907_() + 5, color, false);
        }
    }

    private void toggleLock(int index) {
        setLockState(index, !getLockState(index));
        updateButtonsState();
    }

    /**
     * Cost is 10 coins per set lock; for example, two locks need 20 coins. Creative players always
     * get an enabled button, while others need at least the cost in coinsInInventory.
     */
    private void updateButtonsState() {
        int locksCount = 0;
        if (this.lock0) locksCount++;
        if (this.lock1) locksCount++;
        if (this.lock2) locksCount++;
        if (this.lock3) locksCount++;
        
        int coinCost = locksCount * 10;

        // Creative check
        if (Minecraft.m_91087_().f_91074_ != null && Minecraft.m_91087_().f_91074_.m_7500_()) {
            refineButton.f_93623_ = true;
        } else {
            refineButton.f_93623_ = coinsInInventory >= coinCost;
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        // Background panel
        graphics.m_280509_(centerX - 105, centerY - 80, centerX + 105, centerY + 95, 0xBF0F0F11);
        graphics.m_280637_(centerX - 105, centerY - 80, 210, 175, 0xFF555555);

        // Title Heading
        int targetLvl = Math.max(this.refineLvlOnItem, this.playerLvl);
        String title = "✦ " + getLvlName(targetLvl) + " Refinement ✦";
        int titleColor = getLvlColor(targetLvl);
        graphics.m_280056_(this.f_96547_, title, centerX - this.f_96547_.m_92895_(title) / 2, centerY - 72, titleColor, false);

        // Coins counter
        int locksCount = 0;
        if (lock0) locksCount++;
        if (lock1) locksCount++;
        if (lock2) locksCount++;
        if (lock3) locksCount++;
        int coinCost = locksCount * 10;
        String costText = "Lock Cost: " + coinCost + " / " + coinsInInventory + " Coins";
        int costColor = coinsInInventory >= coinCost ? 0xFF55FF55 : 0xFFFF5555;
        graphics.m_280056_(this.f_96547_, costText, centerX - this.f_96547_.m_92895_(costText) / 2, centerY - 58, costColor, false);

        // Render stat labels
        int startY = centerY - 38;
        for (int i = 0; i < this.activeSlotsCount; i++) {
            Component line = statLines.get(i);
            // Empty slots are detected by their text and drawn grey; filled slots are drawn cyan.
            int textColor = line.getString().contains("[Empty Slot]") ? 0xFF555555 : 0xFF00FFCC;
            // Slot Box
            graphics.m_280509_(centerX - 95, startY + i * 22, centerX + 60, startY + i * 22 + 18, 0x33FFFFFF);
            graphics.m_280614_(this.f_96547_, line, centerX - 90, startY + i * 22 + 5, textColor, false);
        }

        // Drawn last so the buttons appear over the background panel and slot boxes.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false; // Does not pause the game
    }

    // Refinement tiers helpers
    private static String getLvlName(int lvl) {
        return switch (lvl) {
            case 6 -> "REFINED";
            case 7 -> "TEMPERED";
            case 8 -> "FOLDED";
            case 9 -> "FLAWLESS";
            default -> "BASIC";
        };
    }

    private static int getLvlColor(int lvl) {
        return switch (lvl) {
            case 6 -> 0xFF55FF55;
            case 7 -> 0xFF55FFFF;
            case 8 -> 0xFFFF55FF;
            case 9 -> 0xFFFFAA00;
            default -> 0xFFFFFFFF;
        };
    }

    /**
     * Any stat key not listed here is shown as "Unknown".
     */
    private static String getStatDisplayName(String stat) {
        return switch (stat) {
            case "ARMOR" -> "Armor";
            case "ARMOR_TOUGHNESS" -> "Toughness";
            case "MAX_HEALTH" -> "Max HP";
            case "MOVEMENT_SPEED" -> "Speed";
            case "KNOCKBACK_RESISTANCE" -> "Knockback Res";
            case "ATTACK_DAMAGE" -> "Attack Dmg";
            case "ATTACK_SPEED" -> "Attack Spd";
            case "ATTACK_KNOCKBACK" -> "Knockback";
            case "MINING_SPEED" -> "Mining Spd";
            default -> "Unknown";
        };
    }

    /**
     * Movement speed and knockback resistance are shown as percentages, so 0.05 becomes "+5.0%".
     * Attack speed, mining speed and attack knockback show two decimals, so 0.1 becomes "+0.10".
     * Everything else is rounded to a whole number, so 2.6 becomes "+3".
     */
    private static String formatValue(String stat, double val) {
        if (stat.equals("MOVEMENT_SPEED") || stat.equals("KNOCKBACK_RESISTANCE")) {
            return String.format("+%.1f%%", val * 100);
        } else if (stat.equals("ATTACK_SPEED") || stat.equals("MINING_SPEED") || stat.equals("ATTACK_KNOCKBACK")) {
            return String.format("+%.2f", val);
        } else {
            return String.format("+%.0f", val);
        }
    }
}
