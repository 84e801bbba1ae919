/*
 * Shows a two-tab character panel for the local player. Tab 0 draws a spinning player model next
 * to name, level, profession, branch and combat values. Tab 1 lets the player spend unspent stat
 * points into a local draft. Stats are copied from the player's stats capability into
 * originalStats and draftStats. The plus and minus buttons move points between draftUnspent and
 * draftStats, Reset copies the originals back, and Confirm sends only the positive differences to
 * the server in a C2SConfirmAllocationPacket. Every tab or draft change calls setupScreenWidgets,
 * which rebuilds all buttons so their enabled states match the draft.
 */
package com.cylavik.core.client.screen;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.core.StatRegistry;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SConfirmAllocationPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class StatScreen extends Screen {

    /**
     * Tab 0 is character info and tab 1 is stat allocation; only the two arrow buttons change it,
     * and they keep it within 0..1.
     */
    private int activeTab = 0;

    // Ukuran: 220x200
    private final int guiWidth = 220;
    private final int guiHeight = 200;
    /**
     * Set by the setup override before any widget is built; every button and drawn rectangle is
     * positioned relative to guiLeft and guiTop.
     */
    private int guiLeft;
    private int guiTop;

    // Warna Retro Brutalist
    private static final int COLOR_BG = 0xBF0F0F11;         // Gelap transparan
    private static final int COLOR_BUTTON = 0xFF1C1D22;     // Latar tombol
    private static final int COLOR_ACCENT = 0xFF2A2B30;     // Hover tombol dan border
    private static final int COLOR_GOLD = 0xFFFFD700;
    private static final int COLOR_TEXT = 0xFFECEFF4;
    private static final int COLOR_GREEN = 0xFF00FF00;      // Hijau untuk Stat Up

    // ── DRAFT + ROLLBACK SYSTEM ──────────────────────────────────────────────
    // Nilai stat asli dari server (snapshot saat layar dibuka / di-refresh)
    private final Map<String, Integer> originalStats = new HashMap<>();
    // Draft alokasi yang sedang diedit user
    private final Map<String, Integer> draftStats = new HashMap<>();
    // Poin tersisa saat screen dibuka
    private int originalUnspent = 0;
    // Poin tersisa yang sedang ditampilkan (sisa dikurangi draft)
    private int draftUnspent = 0;
    /**
     * Set only inside the capability callback. If the capability is missing on the first setup,
     * the snapshot is tried again on the next setup. Once true, only refreshScreen re-reads the
     * server values.
     */
    private boolean initializedStats = false;

    public StatScreen() {
        super(Component.m_237113_("Character Stats"));
    }

    /**
     * Centres the 220x200 panel, takes the stat snapshot once, then builds the widgets. For
     * example, a 427-wide screen gives guiLeft = (427 - 220) / 2 = 103.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Kalkulasi posisi agar selalu di tengah layar dinamis
        guiLeft = (this.f_96543_ - guiWidth) / 2;
        guiTop = (this.f_96544_ - guiHeight) / 2;

        // ROLLBACK GUARD: Snapshot stat dari server HANYA saat layar pertama kali dibuka
        // Jika user minus poin lalu resize layar, nilai asli tidak di-reset ke 0
        Player player = Minecraft.m_91087_().f_91074_;
        // Both maps and both counters start equal, so every delta starts at zero and draftUnspent
        // equals originalUnspent.
        if (player != null && !initializedStats) {
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                for (StatRegistry.Stat stat : StatRegistry.getAll()) {
                    originalStats.put(stat.getId(), stats.getStat(stat.getId()));
                    draftStats.put(stat.getId(), stats.getStat(stat.getId()));
                }
                originalUnspent = stats.getUnspentPoints();
                draftUnspent = stats.getUnspentPoints();
                initializedStats = true;
            });
        }

        // Runs after the snapshot so the enabled flags of the plus, minus, Reset and Confirm
        // buttons read the loaded draft.
        setupScreenWidgets();
    }

    /**
     * Overwrites originals and draft from the capability, which throws away any pending
     * allocation. Unlike the setup override, it ignores initializedStats and does not recompute
     * the panel position. activeTab is kept, so the rebuilt buttons stay on the current tab.
     */
    public void refreshScreen() {
        // ROLLBACK REFRESH: Segarkan stat dari server dan reset draft
        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                for (StatRegistry.Stat stat : StatRegistry.getAll()) {
                    originalStats.put(stat.getId(), stats.getStat(stat.getId()));
                    draftStats.put(stat.getId(), stats.getStat(stat.getId()));
                }
                originalUnspent = stats.getUnspentPoints();
                draftUnspent = stats.getUnspentPoints();
            });
        }
        setupScreenWidgets();
    }

    /**
     * Rebuilds every widget from the current tab and draft state; each click handler that changes
     * state calls it again. The first call empties the old widget list so rebuilds do not stack
     * buttons.
     */
    private void setupScreenWidgets() {
        this.m_169413_();

        // 1. Tombol Navigasi Tab (<) di Pojok Kiri
        this.m_142416_(new RetroButton(guiLeft + 6, guiTop + 6, 16, 16, Component.m_237113_("<"), b -> {
            // The left arrow stops at tab 0 and the right arrow stops at tab 1, so a click at
            // either end changes nothing and skips the rebuild.
            if (activeTab > 0) {
                activeTab--;
                setupScreenWidgets();
            }
        }, COLOR_BUTTON, COLOR_ACCENT, COLOR_TEXT));

        // 2. Tombol Navigasi Tab (>) di Pojok Kanan
        this.m_142416_(new RetroButton(guiLeft + guiWidth - 22, guiTop + 6, 16, 16, Component.m_237113_(">"), b -> {
            if (activeTab < 1) { // Tab 0 dan Tab 1
                activeTab++;
                setupScreenWidgets();
            }
        }, COLOR_BUTTON, COLOR_ACCENT, COLOR_TEXT));

        Player player = Minecraft.m_91087_().f_91074_;
        // Without a player only the two arrow buttons exist, on either tab.
        if (player == null) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            // Tombol untuk Tab Attribute (Tab 1)
            if (activeTab == 1) {
                // Rows start 46 pixels below the panel top and step 20 pixels. renderTab1 and
                // renderTab1Tooltips use the same offsets, so the labels, values, buttons and
                // tooltip hit boxes line up row by row.
                int yPos = guiTop + 46;

                for (StatRegistry.Stat stat : StatRegistry.getAll()) {
                    String statId = stat.getId();
                    int originalVal = originalStats.getOrDefault(statId, 0);
                    int draftVal = draftStats.getOrDefault(statId, 0);

                    // Tombol Minus (-) — aktif hanya jika draft > original (sudah ada alokasi baru)
                    RetroButton minusBtn = new RetroButton(guiLeft + 150, yPos - 2, 16, 16, Component.m_237113_("-"), b -> {
                        // Reads the maps at click time instead of the captured
                        // originalVal/draftVal. A stat can only be lowered back to its server
                        // value, never below it, and each step refunds one point.
                        if (draftStats.get(statId) > originalStats.get(statId)) {
                            draftStats.put(statId, draftStats.get(statId) - 1);
                            draftUnspent++;
                            setupScreenWidgets(); // Rebuild buttons setelah perubahan draft
                        }
                    }, COLOR_BUTTON, COLOR_ACCENT, COLOR_TEXT);
                    // This flag also drives RetroButton's greyed-out colours. On the first build
                    // every minus is disabled because draft equals original.
                    minusBtn.f_93623_ = draftVal > originalVal; // Nonaktifkan minus jika kembali ke nilai asli
                    this.m_142416_(minusBtn);

                    // Tombol Plus (+) — aktif hanya jika sisa draft > 0
                    RetroButton plusBtn = new RetroButton(guiLeft + 185, yPos - 2, 16, 16, Component.m_237113_("+"), b -> {
                        if (draftUnspent > 0) {
                            draftStats.put(statId, draftStats.get(statId) + 1);
                            draftUnspent--;
                            setupScreenWidgets(); // Rebuild buttons setelah perubahan draft
                        }
                    }, COLOR_BUTTON, COLOR_ACCENT, COLOR_TEXT);
                    // Every plus button checks the shared draftUnspent, so they all enable or
                    // disable together. For example, with 1 point left, one click on str sets
                    // draftUnspent to 0 and the rebuild disables every plus.
                    plusBtn.f_93623_ = draftUnspent > 0;
                    this.m_142416_(plusBtn);

                    yPos += 20;
                }

                // Tombol Reset — set semua draft kembali ke nilai original
                RetroButton resetBtn = new RetroButton(guiLeft + 15, guiTop + guiHeight - 28, 85, 18, Component.m_237113_("Reset"), b -> {
                    // Kembalikan semua draft ke original
                    for (StatRegistry.Stat stat : StatRegistry.getAll()) {
                        draftStats.put(stat.getId(), originalStats.get(stat.getId()));
                    }
                    // Together with the loop, this restores the invariant draftUnspent + sum of
                    // deltas = originalUnspent with all deltas zero.
                    draftUnspent = originalUnspent;
                    setupScreenWidgets();
                }, 0xFF434C5E, 0xFF4C566A, COLOR_TEXT);
                // Reset hanya aktif jika ada draft yang berbeda dari original
                resetBtn.f_93623_ = draftUnspent < originalUnspent;
                // Reset and Confirm are enabled by draftUnspent < originalUnspent. Each plus
                // spends one point and each minus refunds one, so this holds exactly when at least
                // one stat has a positive delta.
                this.m_142416_(resetBtn);

                // Tombol Confirm — kirim semua delta sekaligus ke server
                RetroButton confirmBtn = new RetroButton(guiLeft + 115, guiTop + guiHeight - 28, 85, 18, Component.m_237113_("Confirm"), b -> {
                    // Collects only positive differences. For example, original str 5 and draft 7
                    // give {"str": 2}, and stats left unchanged are omitted. Negative differences
                    // cannot occur because minus stops at the original value.
                    Map<String, Integer> allocations = new HashMap<>();
                    for (StatRegistry.Stat stat : StatRegistry.getAll()) {
                        String statId = stat.getId();
                        int diff = draftStats.get(statId) - originalStats.get(statId);
                        if (diff > 0) {
                            allocations.put(statId, diff);
                        }
                    }
                    // An empty allocation sends nothing. The draft and originals are not touched
                    // here; they change only through refreshScreen or a fresh screen.
                    if (!allocations.isEmpty()) {
                        ModMessages.sendToServer(
                            new C2SConfirmAllocationPacket(allocations)
                        );
                    }
                }, 0xFF3B5B8C, 0xFF4C72B0, COLOR_TEXT);
                confirmBtn.f_93623_ = draftUnspent < originalUnspent; // aktif hanya jika ada alokasi
                this.m_142416_(confirmBtn);
            }
        });
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draw order sets the layering: background, panel fill, border, header, tab content, then
        // widgets, and tooltips last so they appear over everything.
        this.m_280273_(guiGraphics);

        // ── PANEL TRANSPARAN DENGAN BORDER ───────────────────────────────────
        // 1. Background Utama
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + guiHeight, COLOR_BG);

        // 2. Border 1px di keempat sisi
        guiGraphics.m_280509_(guiLeft - 1, guiTop - 1, guiLeft + guiWidth + 1, guiTop, COLOR_ACCENT);
        guiGraphics.m_280509_(guiLeft - 1, guiTop + guiHeight, guiLeft + guiWidth + 1, guiTop + guiHeight + 1, COLOR_ACCENT);
        // The top and bottom strips are 2 pixels wider than the panel and cover the corners. The
        // side strips span only the panel height, so the outline closes without overlap.
        guiGraphics.m_280509_(guiLeft - 1, guiTop, guiLeft, guiTop + guiHeight, COLOR_ACCENT);
        guiGraphics.m_280509_(guiLeft + guiWidth, guiTop, guiLeft + guiWidth + 1, guiTop + guiHeight, COLOR_ACCENT);

        // 3. Garis pemisah di bawah header
        guiGraphics.m_280509_(guiLeft + 5, guiTop + 24, guiLeft + guiWidth - 5, guiTop + 25, 0x3F5A5D64);

        // 4. Latar header
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + 24, 0x2F1F2026);

        // 5. Header Title
        String title = activeTab == 0 ? "★ Character Info ★" : "★ Stat ★";
        // Centred on guiLeft + 110, the panel's horizontal middle.
        drawCenteredStringNoShadow(guiGraphics, title, guiLeft + guiWidth / 2, guiTop + 10, COLOR_TEXT);

        // -------------------------------------------------------------
        // MENGGAMBAR STATISTIK DAN 3D PLAYER MODEL
        // -------------------------------------------------------------
        Player player = Minecraft.m_91087_().f_91074_;
        // Tab content needs both a player and the stats capability; without the capability only
        // the panel, header and buttons draw.
        if (player != null) {
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                if (activeTab == 0) {
                    renderTab0(guiGraphics, player, stats, mouseX, mouseY);
                } else if (activeTab == 1) {
                    renderTab1(guiGraphics);
                }
            });
        }

        // Called after the panel and tab content so the buttons draw on top of them.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // Tooltip untuk hover stat di Tab 1
        if (activeTab == 1) {
            // Drawn after the widgets so a tooltip is never hidden behind a button.
            renderTab1Tooltips(guiGraphics, mouseX, mouseY);
        }
    }

    /**
     * Turns the model by wall-clock time rather than game ticks. The millisecond count is
     * integer-divided by 20 before the modulo, so the model turns 50 degrees per second and
     * completes a turn every 7.2 seconds. For example, 1,000,000 ms gives 50000 % 360 = 320.
     */
    private void renderTab0(GuiGraphics guiGraphics, Player player, PlayerStats stats, int mouseX, int mouseY) {
        // 1) Gambar Model 3D Player di Kiri
        float angle = (System.currentTimeMillis() / 20) % 360;

        // Simpan rotasi asli
        float originalBodyRot = player.f_20883_;
        // Six rotation values are saved, the current ones and their O-suffixed counterparts, so
        // the model can be drawn at one shared angle and the entity restored right after.
        float originalRot = player.m_146908_();
        float originalHeadRot = player.f_20885_;
        float originalBodyRotO = player.f_20884_;
        float originalRotO = player.f_19859_;
        float originalHeadRotO = player.f_20886_;

        // Setel rotasi sinkron
        player.f_20883_ = angle;
        // Body, head and their O-suffixed pairs all get the same angle, so the drawn model faces
        // one direction as a whole.
        player.m_146922_(angle);
        player.f_20885_ = angle;
        player.f_20884_ = angle;
        player.f_19859_ = angle;
        player.f_20886_ = angle;

        // Model dirender di sisi kiri bawah panel, mengikuti posisi mouse
        InventoryScreen.m_274545_(
            guiGraphics,
            guiLeft + 52,
            guiTop + 152,
            65,
            guiLeft + 52 - mouseX,
            guiTop + 152 - 65 - mouseY,
            player
        );

        // Kembalikan rotasi asli agar avatar player asli tidak terdistorsi ke 360 derajat selamanya
        player.f_20883_ = originalBodyRot;
        player.m_146922_(originalRot);
        player.f_20885_ = originalHeadRot;
        player.f_20884_ = originalBodyRotO;
        player.f_19859_ = originalRotO;
        player.f_20886_ = originalHeadRotO;

        // 2) Selaraskan Informasi di Kanan Model
        int infoX = guiLeft + 115;

        // Nama
        guiGraphics.m_280056_(this.f_96547_, "Name: " + player.m_6302_(), infoX, guiTop + 34, COLOR_TEXT, false);

        // Level
        guiGraphics.m_280056_(this.f_96547_, "★ Level: " + stats.getLevel(), infoX, guiTop + 46, COLOR_GOLD, false);

        // Divider profesi
        int currentY = guiTop + 58;


        // The profession block appears only for a non-null, non-empty value other than "NONE". It
        // uses rows at +58 and +70, and the combat block below starts at a fixed +86 so it never
        // shifts.
        String activeProf = stats.getActiveProfession();
        if (activeProf != null && !activeProf.isEmpty() && !"NONE".equals(activeProf)) {
            // Render professional icon + name
            String profIconAndName = getProfessionIconOnly(activeProf) + "  " + getProfessionNameOnly(activeProf);
            guiGraphics.m_280056_(this.f_96547_, profIconAndName, infoX, currentY, getProfessionIconColor(activeProf), false);
            currentY = currentY + 12; // Space between profession and branch

            // Branch info
            String branch = stats.getProfessionBranch(activeProf);
            // The branch string may be null or "NONE"; getBranchDisplayName turns both into
            // "None".
            String branchDisplay = getBranchDisplayName(activeProf, branch);
            guiGraphics.m_280056_(this.f_96547_, "Branch: " + branchDisplay, infoX, currentY, 0xFFE040FB, false);
        }

        // Atribut RPG (posisi tetap, dengan atau tanpa profesi)
        currentY = guiTop + 86;
        guiGraphics.m_280056_(this.f_96547_, "Combat Stats:", infoX, currentY, 0xFF9095A0, false);
        currentY += 14;

        double attackDamage = player.m_21133_(Attributes.f_22281_);
        double armorDefense = player.m_21133_(Attributes.f_22284_);
        // Scaled by 1000 and printed with no decimals, so an attribute value of 0.1 shows as 100.
        double movementSpeed = player.m_21133_(Attributes.f_22279_) * 1000.0;
        double attackSpeed = player.m_21133_(Attributes.f_22283_);

        // Rumus Critical: LUK * 1%
        double criticalChance = (stats.getStat("luk") * 1.0);

        // Stat 1: Attack Damage
        guiGraphics.m_280056_(this.f_96547_, String.format("⚔ ATK: %.1f", attackDamage), infoX, currentY, 0xFFFF1111, false);
        currentY += 14;

        // Stat 1.5: Max Health
        double maxHealth = player.m_21233_();
        double currentHealth = player.m_21223_();
        // Both values are cast to int, which truncates: 19.6 health shows as 19.
        guiGraphics.m_280056_(this.f_96547_, "❤ MAX.HP: " + (int) currentHealth + "/" + (int) maxHealth, infoX, currentY, 0xFFFF1111, false);
        currentY += 14;

        // Stat 2: Defense (Armor)
        guiGraphics.m_280056_(this.f_96547_, String.format("🛡 DEF: %.1f", armorDefense), infoX, currentY, 0xFFFF6D00, false);
        currentY += 14;

        // Stat 3: Attack Speed
        guiGraphics.m_280056_(this.f_96547_, String.format("⚡ ATK.SPD: %.2f", attackSpeed), infoX, currentY, 0xFF00FF00, false);
        currentY += 14;

        // Stat 4: Move Speed
        guiGraphics.m_280056_(this.f_96547_, String.format("👟 SPD: %.0f", movementSpeed), infoX, currentY, 0xFF00FF00, false);
        currentY += 14;

        // Stat 5: Critical Rate
        guiGraphics.m_280056_(this.f_96547_, String.format("🎯 CRI.RATE: %.1f%%", criticalChance), infoX, currentY, COLOR_GOLD, false);
    }
    /**
     * Shows draft values only; the numbers change on each click with no server round trip.
     */
    private void renderTab1(GuiGraphics guiGraphics) {
        // Teks Points dirender dengan dua warna (label putih, angka kuning)
        String label = "Points: ";
        String valStr = String.valueOf(draftUnspent); // Tampilkan sisa draft, bukan sisa asli

        int labelWidth = this.f_96547_.m_92895_(label);
        int valWidth = this.f_96547_.m_92895_(valStr);
        int totalWidth = labelWidth + valWidth;

        // Right-aligns the whole "Points: N" string 15 pixels inside the right edge. The label and
        // number are drawn separately so the number can be gold.
        int drawX = guiLeft + guiWidth - 15 - totalWidth;
        int drawY = guiTop + 28;

        guiGraphics.m_280056_(this.f_96547_, label, drawX, drawY, COLOR_TEXT, false);
        guiGraphics.m_280056_(this.f_96547_, valStr, drawX + labelWidth, drawY, COLOR_GOLD, false);

        // Render attributes dengan Draft Display
        int yPos = guiTop + 46;

        for (StatRegistry.Stat stat : StatRegistry.getAll()) {
            String statId = stat.getId();
            int originalVal = originalStats.getOrDefault(statId, 0);
            int draftVal = draftStats.getOrDefault(statId, 0);
            // Always zero or positive, because minus stops at the original value. For example,
            // original 5 and draft 7 show "5 (+2)" in green, and a zero delta shows just the
            // original.
            int diff = draftVal - originalVal;

            // Render nama stat dengan icon dan abbreviation
            String displayName = getStatIconAndAbbreviation(statId);
            int statColor = getStatColor(statId);
            guiGraphics.m_280056_(this.f_96547_, displayName, guiLeft + 15, yPos, statColor, false);

            // Render nilai stat LANGSUNG TANPA ANIMASI - update instan
            if (diff > 0) {
                // Tampilkan: 5 (+2) dengan draft vs original
                String textValue = originalVal + " (+" + diff + ")";
                guiGraphics.m_280056_(this.f_96547_, textValue, guiLeft + 90, yPos, COLOR_GREEN, false);
            } else {
                guiGraphics.m_280056_(this.f_96547_, String.valueOf(originalVal), guiLeft + 90, yPos, COLOR_TEXT, false);
            }

            yPos += 20; // Spasi antar stat
        }
    }

    /**
     * Checks "NONE".equals first, which is null-safe, before the explicit null test. A branch
     * other than "MASTERY" maps to the second label of its profession. The profession is
     * upper-cased, so lowercase ids still match, and unknown professions give "None".
     */
    private String getBranchDisplayName(String prof, String branch) {
        if ("NONE".equals(branch) || branch == null || branch.isEmpty()) {
            return "None";
        }

        return switch (prof.toUpperCase()) {
            case "BLACKSMITH" -> "MASTERY".equals(branch) ? "Craft" : "Enchant";
            case "CHEF" -> "MASTERY".equals(branch) ? "Gourmet" : "Technical Chef";
            case "FARMER" -> "MASTERY".equals(branch) ? "Agronomy" : "Ranch";
            case "MINER" -> "MASTERY".equals(branch) ? "Demolition" : "Prospector";
            case "FISHERMAN" -> "MASTERY".equals(branch) ? "Treasure Hunter" : "Abyssal";
            case "ALCHEMIST" -> "MASTERY".equals(branch) ? "Panacea" : "Elixir";
            case "LUMBERJACK" -> "MASTERY".equals(branch) ? "Forester" : "Carpenter";
            default -> "None";
        };
    }

    /**
     * Unknown professions get an empty icon, so their line starts with the two separator spaces.
     */
    private String getProfessionIconOnly(String prof) {
        return switch (prof.toUpperCase()) {
            case "BLACKSMITH" -> "⚒";
            case "CHEF" -> "🍳";
            case "FARMER" -> "🌾";
            case "MINER" -> "⛏";
            case "FISHERMAN" -> "🎣";
            case "ALCHEMIST" -> "🧪";
            case "LUMBERJACK" -> "🌲";
            default -> "";
        };
    }

    /**
     * Unknown professions fall back to the raw id as passed in, without upper-casing.
     */
    private String getProfessionNameOnly(String prof) {
        return switch (prof.toUpperCase()) {
            case "BLACKSMITH" -> "Blacksmith";
            case "CHEF" -> "Chef";
            case "FARMER" -> "Farmer";
            case "MINER" -> "Miner";
            case "FISHERMAN" -> "Fisherman";
            case "ALCHEMIST" -> "Alchemist";
            case "LUMBERJACK" -> "Lumberjack";
            default -> prof;
        };
    }

    private int getProfessionIconColor(String prof) {
        return switch (prof.toUpperCase()) {
            case "BLACKSMITH" -> 0xFFB0BEC5;  // Gray
            case "CHEF" -> 0xFFFFB300;  // Orange/Yellow
            case "FARMER" -> 0xFF81C784;  // Green
            case "MINER" -> 0xFFFF8A65;  // Orange
            case "FISHERMAN" -> 0xFF4FC3F7;  // Cyan
            case "ALCHEMIST" -> 0xFFE040FB;  // Purple
            case "LUMBERJACK" -> 0xFF4CAF50;  // Forest green (Lumberjack)
            default -> COLOR_TEXT;
        };
    }

    /**
     * Matched case-sensitively, unlike professions. An unlisted id is shown upper-cased, and that
     * width also sets its tooltip hit box.
     */
    private String getStatIconAndAbbreviation(String statId) {
        return switch (statId) {
            case "str" -> "⚔ STR";
            case "dex" -> "🏹 DEX";
            case "agi" -> "⚡ AGI";
            case "vit" -> "❤ VIT";
            case "int" -> "🔮 INT";
            case "luk" -> "★ LUK";
            default -> statId.toUpperCase();
        };
    }

    /**
     * Unlisted ids use the normal text colour.
     */
    private int getStatColor(String statId) {
        return switch (statId) {
            case "str" -> 0xFFFF1111;  // Red
            case "dex" -> 0xFFFF6D00;  // Orange
            case "agi" -> 0xFF00FF00;  // Green
            case "vit" -> 0xFFFF1111;  // Red
            case "int" -> 0xFFFF00FF;  // Pink/Magenta
            case "luk" -> 0xFFFFD700;  // Yellow/Gold
            default -> COLOR_TEXT;
        };
    }

    /**
     * The hit box for each row is the label's pixel width across and 13 pixels tall (yPos - 2 to
     * yPos + 10). It follows the same 46 and 20 row layout as the buttons. The loop stops at the
     * first match, so at most one tooltip shows.
     */
    private void renderTab1Tooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int yPos = guiTop + 46;

        for (StatRegistry.Stat stat : StatRegistry.getAll()) {
            String displayName = getStatIconAndAbbreviation(stat.getId());
            int labelWidth = this.f_96547_.m_92895_(displayName);

            if (mouseX >= guiLeft + 15 && mouseX <= guiLeft + 15 + labelWidth
                    && mouseY >= yPos - 2 && mouseY <= yPos + 10) {
                List<Component> tooltipText = new ArrayList<>();
                tooltipText.add(Component.m_237113_(stat.getDisplayName()).m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                tooltipText.add(Component.m_237113_(stat.getDescription()).m_130940_(ChatFormatting.GRAY));
                guiGraphics.m_280666_(this.f_96547_, tooltipText, mouseX, mouseY);
                break;
            }

            yPos += 20;
        }
    }

    private void drawCenteredStringNoShadow(GuiGraphics guiGraphics, String text, int x, int y, int color) {
        int width = this.f_96547_.m_92895_(text);
        // Integer halving can place odd-width text one pixel left of true centre.
        guiGraphics.m_280056_(this.f_96547_, text, x - width / 2, y, color, false);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    // ── Custom Retro Button ──────────────────────────────────────────────────
    public static class RetroButton extends Button {

        private final int bgColor;
        private final int hoverColor;
        private final int textColor;

        /**
         * Colours are set per instance. A disabled button ignores them and uses fixed greys for
         * fill and text.
         */
        public RetroButton(int x, int y, int width, int height, Component message, OnPress onPress, int bgColor, int hoverColor, int textColor) {
            super(x, y, width, height, message, onPress, f_252438_);
            this.bgColor = bgColor;
            this.hoverColor = hoverColor;
            this.textColor = textColor;
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Draws nothing when the first flag is false, whatever the other state.
            if (!this.f_93624_) return;

            int bg = this.bgColor;
            // The hover colour is chosen first and the disabled check afterwards, so a disabled
            // button never shows hover.
            if (this.m_198029_()) {
                bg = this.hoverColor;
            }

            if (!this.f_93623_) {
                bg = 0xFF2E3440;
            }

            // Kotak Dasar
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, 0xFF3B4252);
            // The outline is drawn as a full-size rectangle, then a fill inset by one pixel on
            // each side, leaving a 1-pixel border.
            guiGraphics.m_280509_(this.m_252754_() + 1, this.m_252907_() + 1, this.m_252754_() + this.f_93618_ - 1, this.m_252907_() + this.f_93619_ - 1, bg);

            // Teks
            int colorText = this.f_93623_ ? this.textColor : 0xFF4C566A;
            int centerX = this.m_252754_() + this.f_93618_ / 2;
            // A height of 16 gives a 4-pixel top offset, and 18 gives 5.
            int centerY = this.m_252907_() + (this.f_93619_ - 8) / 2;

            // Measures the message so it can be centred horizontally. For example, an 85-wide
            // button has centreX at x + 42, minus half the text width.
            int textWidth = Minecraft.m_91087_().f_91062_.m_92852_(this.m_6035_());
            guiGraphics.m_280614_(Minecraft.m_91087_().f_91062_, this.m_6035_(), centerX - textWidth / 2, centerY, colorText, false);
        }
    }
}
