package com.cylavik.core.client.screen;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SSelectBranchPacket;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class JobScreen extends Screen {

    /**
     * Each path must match a texture under the cylavik_core assets exactly as written, or the
     * icon will not be found.
     */
    private static final ResourceLocation BS_PERK_1 = new ResourceLocation("cylavik_core", "textures/item/flamethrower.png");
    private static final ResourceLocation BS_PERK_2 = new ResourceLocation("cylavik_core", "textures/item/scrap_salvager.png");
    private static final ResourceLocation BS_PERK_3 = new ResourceLocation("cylavik_core", "textures/item/ultimate_overclock.png");

    private static final ResourceLocation CHEF_PERK_1 = new ResourceLocation("cylavik_core", "textures/item/high_smoker.png");
    private static final ResourceLocation CHEF_PERK_2 = new ResourceLocation("cylavik_core", "textures/item/ngredient_duplicator.png");
    private static final ResourceLocation CHEF_PERK_3 = new ResourceLocation("cylavik_core", "textures/item/spirit_of_all_ngredient.png");

    private static final ResourceLocation FARMER_PERK_1 = new ResourceLocation("cylavik_core", "textures/item/soft_touch.png");
    private static final ResourceLocation FARMER_PERK_2 = new ResourceLocation("cylavik_core", "textures/item/bountiful_hoe.png");
    private static final ResourceLocation FARMER_PERK_3 = new ResourceLocation("cylavik_core", "textures/item/long_rain.png");

    private static final ResourceLocation MINER_PERK_1 = new ResourceLocation("cylavik_core", "textures/item/cat_eye.png");
    private static final ResourceLocation MINER_PERK_2 = new ResourceLocation("cylavik_core", "textures/item/double_deposit.png");
    private static final ResourceLocation MINER_PERK_3 = new ResourceLocation("cylavik_core", "textures/item/caveman.png");

    private static final ResourceLocation FISHERMAN_PERK_1 = new ResourceLocation("cylavik_core", "textures/item/sonar_scan.png");
    private static final ResourceLocation FISHERMAN_PERK_2 = new ResourceLocation("cylavik_core", "textures/item/one_bait_two_catch.png");
    private static final ResourceLocation FISHERMAN_PERK_3 = new ResourceLocation("cylavik_core", "textures/item/son_of_ocean.png");

    private final int guiWidth = 220;
    private final int guiHeight = 200;

    private int guiLeft;
    private int guiTop;

    private Button joinBranchAButton; 
    private Button joinBranchBButton; 

    private List<Component> activeTooltip = null;

    public JobScreen() {
        super(Component.m_237113_("Select Vocation"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // This centres the 220 by 200 panel: if f_96543_ is 420, guiLeft is (420 - 220) / 2 = 100.
        // A value below 220 gives a negative offset, and the panel starts off the left edge.
        this.guiLeft = (this.f_96543_ - this.guiWidth) / 2;
        this.guiTop = (this.f_96544_ - this.guiHeight) / 2;
        // Widgets are built only after guiLeft and guiTop are set, because the button positions
        // are derived from them.
        setupWidgets();
    }

    private void setupWidgets() {
        this.m_169413_(); 

        Player player = Minecraft.m_91087_().f_91074_;
        // Without a player, no branch buttons are added at all.
        if (player == null) return;

        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);
            String branch = stats.getProfessionBranch(activeProf);

            // Branch selection buttons, only from level 6 while no branch has been chosen yet
            if (!"NONE".equals(activeProf) && lvl >= 6 && "NONE".equals(branch)) {
                // These defaults cover any profession string not matched below.
                String btnAText = "Craft Master";
                String btnBText = "Enchant Master";
                if ("CHEF".equals(activeProf)) {
                    btnAText = "Gourmet Master";
                    btnBText = "Technical Chef";
                } else if ("FARMER".equals(activeProf)) {
                    btnAText = "Agronomy Master";
                    btnBText = "Ranch Master";
                } else if ("MINER".equals(activeProf)) {
                    btnAText = "Demolition Master";
                    btnBText = "Prospector Master";
                } else if ("FISHERMAN".equals(activeProf)) {
                    btnAText = "Treasure Hunter";
                    btnBText = "Abyssal Master";
                }

                // The two buttons are 90 px wide with a 10 px gap (guiLeft + 15 to 105 and 115 to
                // 205) and sit 30 px above the panel bottom.
                this.joinBranchAButton = this.m_142416_(new RetroButton(
                    this.guiLeft + 15,
                    this.guiTop + 150,
                    90, 20,
                    Component.m_237113_(btnAText),
                    b -> {
                        // Only the first branch sends a packet. The branch id "MASTERY" is the
                        // same string renderTabContent and renderAbilitiesGrid test for. The
                        // profession sent is the one captured when the buttons were built.
                        ModMessages.sendToServer(new C2SSelectBranchPacket(activeProf, "MASTERY"));
                        this.m_7379_();
                    },
                    0, 0xCCFFFFFF, 0xFFECEFF4
                ));

                this.joinBranchBButton = this.m_142416_(new RetroButton(
                    this.guiLeft + 115,
                    this.guiTop + 150,
                    90, 20,
                    Component.m_237113_(btnBText),
                    b -> { /* Locked specialization tree */ },
                    0, 0xCCFFFFFF, 0xFFECEFF4
                ));
                // With f_93623_ false, RetroButton draws this button in its locked colours. Its
                // press handler is empty anyway.
                this.joinBranchBButton.f_93623_ = false;
            }
        });
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The tooltip is cleared at the start of every frame and each hover check below overwrites
        // it. At most one tooltip is shown, and the last matching check in draw order wins.
        this.activeTooltip = null;
        this.m_280273_(guiGraphics);

        // 1. Background panel with a one-pixel border
        guiGraphics.m_280509_(this.guiLeft, this.guiTop, this.guiLeft + this.guiWidth, this.guiTop + this.guiHeight, 0xBF0F0F11);
        // Four one-pixel strips just outside the panel form its border. The panel fill underneath
        // is only partly opaque (alpha 0xBF).
        guiGraphics.m_280509_(this.guiLeft - 1, this.guiTop - 1, this.guiLeft + guiWidth + 1, this.guiTop, 0xFF2A2B30);
        guiGraphics.m_280509_(this.guiLeft - 1, this.guiTop + guiHeight, this.guiLeft + guiWidth + 1, this.guiTop + guiHeight + 1, 0xFF2A2B30);
        guiGraphics.m_280509_(this.guiLeft - 1, this.guiTop, this.guiLeft, this.guiTop + guiHeight, 0xFF2A2B30);
        guiGraphics.m_280509_(this.guiLeft + guiWidth, this.guiTop, this.guiLeft + guiWidth + 1, this.guiTop + guiHeight, 0xFF2A2B30);
        
        // This divider line sits directly under the 24 px header band drawn next, so the two do
        // not overlap.
        guiGraphics.m_280509_(this.guiLeft + 5, this.guiTop + 24, this.guiLeft + this.guiWidth - 5, this.guiTop + 25, 0x3F5A5D64);

        // 2. Title header
        guiGraphics.m_280509_(this.guiLeft, this.guiTop, this.guiLeft + this.guiWidth, this.guiTop + 24, 0x2F1F2026);
        String title = "★  Vocation & Jobs  ★";
        drawCenteredStringNoShadow(guiGraphics, title, this.guiLeft + this.guiWidth / 2, this.guiTop + 10, 0xFFECEFF4);

        // The player and capability are read again every frame. If either is missing, only the
        // frame and title are drawn.
        Player player = Minecraft.m_91087_().f_91074_;

        // Get Active Vocation
        if (player != null) {
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                String activeProf = stats.getActiveProfession();
                if ("NONE".equals(activeProf)) {
                    renderNoProfessionView(guiGraphics);
                } else {
                    renderActiveProfessionView(guiGraphics, player, stats, mouseX, mouseY);
                }
            });
        }

        // Custom Locked hover tooltip for branch 2
        if (this.joinBranchBButton != null && this.joinBranchBButton.f_93624_) {
            // The bounds are inclusive, so the pixel just past the right and bottom edges also
            // counts as hovering.
            if (mouseX >= this.joinBranchBButton.m_252754_() && mouseX <= this.joinBranchBButton.m_252754_() + this.joinBranchBButton.m_5711_() &&
                mouseY >= this.joinBranchBButton.m_252907_() && mouseY <= this.joinBranchBButton.m_252907_() + this.joinBranchBButton.m_93694_()) {
                
                // The label chain repeats the one in setupWidgets; change both together. The
                // initial value is only kept when player is null.
                String btnBText = "ENCHANT_MASTER";
                if (player != null) {
                    // A player without the capability falls back to "NONE", which lands in the
                    // final else and shows "Enchant Master".
                    String activeProf = player.getCapability(PlayerStatsProvider.PLAYER_STATS).map(PlayerStats::getActiveProfession).orElse("NONE");
                    if ("CHEF".equals(activeProf)) {
                        btnBText = "Technical Chef";
                    } else if ("FARMER".equals(activeProf)) {
                        btnBText = "Ranch Master";
                    } else if ("MINER".equals(activeProf)) {
                        btnBText = "Prospector Master";
                    } else if ("FISHERMAN".equals(activeProf)) {
                        btnBText = "Abyssal Master";
                    } else {
                        btnBText = "Enchant Master";
                    }
                }
                
                this.activeTooltip = List.of(
                    Component.m_237113_(btnBText).m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                    Component.m_237113_("Coming Soon! This specialization is locked.").m_130940_(ChatFormatting.RED)
                );
            }
        }

        // The tooltip is drawn after the superclass pass so it stays on top of everything that
        // pass paints, including the buttons.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        if (this.activeTooltip != null) {
            guiGraphics.m_280666_(this.f_96547_, this.activeTooltip, mouseX, mouseY);
        }
    }

    private void renderNoProfessionView(GuiGraphics guiGraphics) {
        String msg1 = "No Active Vocation";
        String msg2 = "Please use a Vocation Book";
        String msg3 = "to select your Life Skill!";

        drawCenteredStringNoShadow(guiGraphics, msg1, this.guiLeft + this.guiWidth / 2, this.guiTop + 75, 0xFFFF1111);
        drawCenteredStringNoShadow(guiGraphics, msg2, this.guiLeft + this.guiWidth / 2, this.guiTop + 100, 0xFF9095A0);
        drawCenteredStringNoShadow(guiGraphics, msg3, this.guiLeft + this.guiWidth / 2, this.guiTop + 114, 0xFF9095A0);
    }

    private void renderActiveProfessionView(GuiGraphics guiGraphics, Player player, PlayerStats stats, int mouseX, int mouseY) {
        String activeProf = stats.getActiveProfession();
        int lvl = stats.getProfessionLevel(activeProf);
        
        String icon = getProfessionIconOnly(activeProf);
        String name = getProfessionNameOnly(activeProf);
        int iconColor = getProfessionIconColor(activeProf);

        // Header HUD display for the selected profession
        String titleText = icon + "  " + name;
        guiGraphics.m_280056_(this.f_96547_, titleText, this.guiLeft + 15, this.guiTop + 34, iconColor, false);

        String lvlText = "Level: " + lvl + " / 10";
        guiGraphics.m_280056_(this.f_96547_, lvlText, this.guiLeft + 15, this.guiTop + 47, 0xFFECEFF4, false);

        // Ultimate Perk Grand Mastery Shield Indicator next to Level text
        int lvlTextWidth = this.f_96547_.m_92895_(lvlText);
        // The shield sits 6 px after the level text. A 60 px wide "Level: 7 / 10" puts it at
        // guiLeft + 81.
        int shieldX = this.guiLeft + 15 + lvlTextWidth + 6;
        int shieldY = this.guiTop + 47;

        // The shield counts as active only at exactly level 10, while the XP line and perk 3 test
        // for 10 or more.
        boolean isUltimateActive = lvl == 10;
        int shieldColor = isUltimateActive ? 0xFF39FF14 : 0xFF1C1D22;
        guiGraphics.m_280056_(this.f_96547_, "🛡", shieldX, shieldY, shieldColor, false);

        // Ultimate Perk Tooltip showing ability status
        int shieldWidth = this.f_96547_.m_92895_("🛡");
        // The hover box is the shield's measured width by 8 px, the height of one text line.
        if (mouseX >= shieldX && mouseX <= shieldX + shieldWidth &&
            mouseY >= shieldY && mouseY <= shieldY + 8) {
            if (isUltimateActive) {
                this.activeTooltip = List.of(
                    Component.m_237113_("Ultimate Perk").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                    Component.m_237113_("Ultimate Profession Perk is ACTIVE!").m_130940_(ChatFormatting.GREEN)
                );
            } else {
                this.activeTooltip = List.of(
                    Component.m_237113_("Ultimate Perk").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                    Component.m_237113_("Unlock Ultimate Perk at Level 10").m_130940_(ChatFormatting.GRAY)
                );
            }
        }

        int currentXP = stats.getProfessionXP(activeProf);
        // Required XP grows with the square of the level: level 0 needs 1000, level 1 needs 500 +
        // 300 + 1000 = 1800, level 5 needs 12500 + 1500 + 1000 = 15000 and level 9 needs 40500 +
        // 2700 + 1000 = 44200. For any level of 0 or more it is at least 1000, so the division
        // below never divides by zero.
        int requiredXP = 500 * lvl * lvl + 300 * lvl + 1000;
        // The ratio is clamped to the 0..1 range, so negative XP draws an empty bar and surplus XP
        // a full one. For example, 900 of 1800 gives 0.5. From level 10 upward the bar is forced
        // full whatever XP is stored.
        float xpPct = lvl >= 10 ? 1.0f : Math.max(0, Math.min(1, (float) currentXP / requiredXP));
        
        String xpText = "XP: " + (lvl >= 10 ? "MAXED" : currentXP + " / " + requiredXP);
        guiGraphics.m_280056_(this.f_96547_, xpText, this.guiLeft + 15, this.guiTop + 60, 0xFF9095A0, false);

        // Thin progress bar
        drawProgressBar(guiGraphics, this.guiLeft + 15, this.guiTop + 73, 190, 4, xpPct, 0xFF00F0FF, 0x3300F0FF);

        // Class Perks rendering
        renderVocationPerksGauges(guiGraphics, mouseX, mouseY, lvl, activeProf);

        // Horizontal separator line
        guiGraphics.m_280509_(this.guiLeft + 15, this.guiTop + 85, this.guiLeft + this.guiWidth - 15, this.guiTop + 86, 0x1FFFFFFF);

        // INFO TABS RENDERING
        renderTabContent(guiGraphics, mouseX, mouseY, player, stats);
    }

    private void renderVocationPerksGauges(GuiGraphics guiGraphics, int mouseX, int mouseY, int lvl, String activeProf) {
        // Three 24 px icons spaced 30 px apart. The last one ends at guiLeft + 205, matching the
        // 15 px right margin used elsewhere.
        int iconY = this.guiTop + 30; // Under title header!
        int p1X = this.guiLeft + 121;
        int p2X = this.guiLeft + 151;
        int p3X = this.guiLeft + 181;

        // Any profession not matched here, including BLACKSMITH, uses the BS texture set.
        ResourceLocation p1Tex, p2Tex, p3Tex;
        if ("CHEF".equals(activeProf)) {
            p1Tex = CHEF_PERK_1;
            p2Tex = CHEF_PERK_2;
            p3Tex = CHEF_PERK_3;
        } else if ("FARMER".equals(activeProf)) {
            p1Tex = FARMER_PERK_1;
            p2Tex = FARMER_PERK_2;
            p3Tex = FARMER_PERK_3;
        } else if ("MINER".equals(activeProf)) {
            p1Tex = MINER_PERK_1;
            p2Tex = MINER_PERK_2;
            p3Tex = MINER_PERK_3;
        } else if ("FISHERMAN".equals(activeProf)) {
            p1Tex = FISHERMAN_PERK_1;
            p2Tex = FISHERMAN_PERK_2;
            p3Tex = FISHERMAN_PERK_3;
        } else {
            p1Tex = BS_PERK_1;
            p2Tex = BS_PERK_2;
            p3Tex = BS_PERK_3;
        }

        // Perk 1 (Level 1)
        if (lvl >= 1) {
            // The shader colour tints the next textured draw. Unlocked icons get full white;
            // locked ones are darkened to 0.2 and made 70% opaque.
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        } else {
            RenderSystem.setShaderColor(0.2f, 0.2f, 0.2f, 0.7f); // Grayed out
        }
        RenderSystem.setShaderTexture(0, p1Tex);
        guiGraphics.m_280411_(p1Tex, p1X, iconY, 24, 24, 0f, 0f, 128, 128, 128, 128); // Displayed smaller!

        // Perk 2 (Level 5)
        if (lvl >= 5) {
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        } else {
            RenderSystem.setShaderColor(0.2f, 0.2f, 0.2f, 0.7f);
        }
        RenderSystem.setShaderTexture(0, p2Tex);
        guiGraphics.m_280411_(p2Tex, p2X, iconY, 24, 24, 0f, 0f, 128, 128, 128, 128);

        // Perk 3 (Level 10 - Ultimate)
        if (lvl >= 10) {
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        } else {
            RenderSystem.setShaderColor(0.2f, 0.2f, 0.2f, 0.7f);
        }
        RenderSystem.setShaderTexture(0, p3Tex);
        guiGraphics.m_280411_(p3Tex, p3X, iconY, 24, 24, 0f, 0f, 128, 128, 128, 128);

        // The shader colour is reset to opaque white after the last icon. Without this, the grey
        // 0.2/0.7 tint left by a locked perk 3 would also tint whatever is drawn later in the
        // frame.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        // Tooltips
        if (mouseX >= p1X && mouseX <= p1X + 24 && mouseY >= iconY && mouseY <= iconY + 24) {
            if ("CHEF".equals(activeProf)) {
                this.activeTooltip = List.of(
                    Component.m_237113_("Perk 1: High Smoker").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                    Component.m_237113_("Cooking/smelting foods in smokers or furnaces is 20% faster.").m_130940_(ChatFormatting.GRAY)
                );
            } else if ("FARMER".equals(activeProf)) {
                this.activeTooltip = List.of(
                    Component.m_237113_("Perk 1: Soft Touch").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                    Component.m_237113_("Walking or jumping on farmland (Farmland) will never damage or trample it.").m_130940_(ChatFormatting.GRAY)
                );
            } else if ("MINER".equals(activeProf)) {
                this.activeTooltip = List.of(
                    Component.m_237113_("Perk 1: Cat's Eye").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                    Component.m_237113_("Automatically grants Night Vision when traveling below depth Y = 60.").m_130940_(ChatFormatting.GRAY)
                );
            } else if ("FISHERMAN".equals(activeProf)) {
                this.activeTooltip = List.of(
                    Component.m_237113_("Perk 1: Sonar Scan").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                    Component.m_237113_("Bite time of fishing rods is reduced by 20%.").m_130940_(ChatFormatting.GRAY)
                );
            } else {
                this.activeTooltip = List.of(
                    Component.m_237113_("Perk 1: Flamethrower").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                    Component.m_237113_("Smelting in furnaces is 20% faster (chance to double smelting outputs).").m_130940_(ChatFormatting.GRAY)
                );
            }
        }
        // The perk 2 tooltip switches to its description at level 5, the same threshold as the
        // icon tint above. Keep the two in step.
        if (mouseX >= p2X && mouseX <= p2X + 24 && mouseY >= iconY && mouseY <= iconY + 24) {
            if ("CHEF".equals(activeProf)) {
                if (lvl >= 5) {
                    this.activeTooltip = List.of(
                        Component.m_237113_("Perk 2: Ingredient Duplicator").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                        Component.m_237113_("15% chance to duplicate any food cooked or crafted directly to inventory.").m_130940_(ChatFormatting.GRAY)
                    );
                } else {
                    this.activeTooltip = List.of(
                        Component.m_237113_("Perk 2: Ingredient Duplicator").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                        Component.m_237113_("Unlock at Vocation Level 5").m_130940_(ChatFormatting.RED)
                    );
                }
            } else if ("FARMER".equals(activeProf)) {
                if (lvl >= 5) {
                    this.activeTooltip = List.of(
                        Component.m_237113_("Perk 2: Bountiful Hoe").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                        Component.m_237113_("Breaking leaf blocks (Leaves) with a Hoe has a 50% chance to drop apples or sweet berries.").m_130940_(ChatFormatting.GRAY)
                    );
                } else {
                    this.activeTooltip = List.of(
                        Component.m_237113_("Perk 2: Bountiful Hoe").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                        Component.m_237113_("Unlock at Vocation Level 5").m_130940_(ChatFormatting.RED)
                    );
                }
            } else if ("MINER".equals(activeProf)) {
                if (lvl >= 5) {
                    this.activeTooltip = List.of(
                        Component.m_237113_("Perk 2: Double Deposit").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                        Component.m_237113_("Mining any ore block has a 15% chance to duplicate the drops instantly.").m_130940_(ChatFormatting.GRAY)
                    );
                } else {
                    this.activeTooltip = List.of(
                        Component.m_237113_("Perk 2: Double Deposit").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                        Component.m_237113_("Unlock at Vocation Level 5").m_130940_(ChatFormatting.RED)
                    );
                }
            } else if ("FISHERMAN".equals(activeProf)) {
                if (lvl >= 5) {
                    this.activeTooltip = List.of(
                        Component.m_237113_("Perk 2: One Bait Two Catch").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                        Component.m_237113_("Grants a 15% chance to hook a double catch from fishing successfully.").m_130940_(ChatFormatting.GRAY)
                    );
                } else {
                    this.activeTooltip = List.of(
                        Component.m_237113_("Perk 2: One Bait Two Catch").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                        Component.m_237113_("Unlock at Vocation Level 5").m_130940_(ChatFormatting.RED)
                    );
                }
            } else {
                if (lvl >= 5) {
                    this.activeTooltip = List.of(
                        Component.m_237113_("Perk 2: Scrap Salvager").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                        Component.m_237113_("15% chance to refund the main crafting material when forging metal gear.").m_130940_(ChatFormatting.GRAY)
                    );
                } else {
                    this.activeTooltip = List.of(
                        Component.m_237113_("Perk 2: Scrap Salvager").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                        Component.m_237113_("Unlock at Vocation Level 5").m_130940_(ChatFormatting.RED)
                    );
                }
            }
        }
        // The perk 3 tooltip switches at level 10, matching the tint threshold for the third icon.
        if (mouseX >= p3X && mouseX <= p3X + 24 && mouseY >= iconY && mouseY <= iconY + 24) {
            if ("CHEF".equals(activeProf)) {
                if (lvl >= 10) {
                    this.activeTooltip = List.of(
                        Component.m_237113_("Perk 3: Spirit of All Ingredient").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                        Component.m_237113_("Locks hunger bar and saturation at maximum while Vocation Badge is in inventory.").m_130940_(ChatFormatting.GRAY)
                    );
                } else {
                    this.activeTooltip = List.of(
                        Component.m_237113_("Perk 3: Spirit of All Ingredient").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                        Component.m_237113_("Unlock at Vocation Level 10").m_130940_(ChatFormatting.RED)
                    );
                }
            } else if ("FARMER".equals(activeProf)) {
                if (lvl >= 10) {
                    this.activeTooltip = List.of(
                        Component.m_237113_("Perk 3: Long-Rain").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                        Component.m_237113_("Farmlands tilled by you stay hydrated permanently at max moisture without needing water.").m_130940_(ChatFormatting.GRAY)
                    );
                } else {
                    this.activeTooltip = List.of(
                        Component.m_237113_("Perk 3: Long-Rain").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                        Component.m_237113_("Unlock at Vocation Level 10").m_130940_(ChatFormatting.RED)
                    );
                }
            } else if ("MINER".equals(activeProf)) {
                if (lvl >= 10) {
                    this.activeTooltip = List.of(
                        Component.m_237113_("Perk 3: Caveman").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                        Component.m_237113_("Negates fall damage below Y = 0. Yields double Netherite Scrap (no smelting) when breaking Ancient Debris.").m_130940_(ChatFormatting.GRAY)
                    );
                } else {
                    this.activeTooltip = List.of(
                        Component.m_237113_("Perk 3: Caveman").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                        Component.m_237113_("Unlock at Vocation Level 10").m_130940_(ChatFormatting.RED)
                    );
                }
            } else if ("FISHERMAN".equals(activeProf)) {
                if (lvl >= 10) {
                    this.activeTooltip = List.of(
                        Component.m_237113_("Perk 3: Son of Ocean").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                        Component.m_237113_("Grants permanent Water Breathing, Conduit Power, Night Vision, and the ability to walk on water while holding the Badge.").m_130940_(ChatFormatting.GRAY)
                    );
                } else {
                    this.activeTooltip = List.of(
                        Component.m_237113_("Perk 3: Son of Ocean").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                        Component.m_237113_("Unlock at Vocation Level 10").m_130940_(ChatFormatting.RED)
                    );
                }
            } else {
                if (lvl >= 10) {
                    this.activeTooltip = List.of(
                        Component.m_237113_("Perk 3: Ultimate Overclock").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                        Component.m_237113_("Your equipped weapons and armor are completely unbreakable while carrying the Vocation Badge.").m_130940_(ChatFormatting.GRAY)
                    );
                } else {
                    this.activeTooltip = List.of(
                        Component.m_237113_("Perk 3: Ultimate Overclock").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                        Component.m_237113_("Unlock at Vocation Level 10").m_130940_(ChatFormatting.RED)
                    );
                }
            }
        }
    }

    private void renderTabContent(GuiGraphics guiGraphics, int mouseX, int mouseY, Player player, PlayerStats stats) {
        String activeProf = stats.getActiveProfession();
        // Returns early on "NONE", so no profession-dependent rows are drawn.
        if ("NONE".equals(activeProf)) return;

        int lvl = stats.getProfessionLevel(activeProf);
        String branch = stats.getProfessionBranch(activeProf);

        // Vertical layout: passive skills at guiTop + 92/104, branch header at guiTop + 122,
        // ability rows at guiTop + 138 and guiTop + 152. The branch buttons at guiTop + 150 exist
        // only while the branch is "NONE". In that case the grid is not drawn, so the two never
        // overlap.
        int infoY = this.guiTop + 92;

        guiGraphics.m_280056_(this.f_96547_, "★ Passive Skills", this.guiLeft + 15, infoY, 0xFFFFD700, false);

        // The passive bonus stops growing at level 5. A level 3 chef shows +30%, and a level 8
        // miner shows min(5, 8) * 20 = +100%.
        int displayLvl = Math.min(5, lvl);
        String skillName;
        if ("CHEF".equals(activeProf)) {
            skillName = "Nutritious Infusion : +" + (displayLvl * 10) + "%";
        } else if ("FARMER".equals(activeProf)) {
            skillName = "Master Tiller : +" + (displayLvl * 20) + "%";
        } else if ("MINER".equals(activeProf)) {
            skillName = "Efficiency Overdrive : +" + (displayLvl * 20) + "%";
        } else if ("FISHERMAN".equals(activeProf)) {
            // The fisherman line shows the capped level instead of a percentage. Its tooltip still
            // reports displayLvl * 20 percent.
            skillName = "Amphibious Agility : Lvl " + displayLvl;
        } else {
            skillName = "Master Durability : +" + (displayLvl * 20) + "%";
        }
        int skillColor = getProfessionIconColor(activeProf);
        int skillY = infoY + 12;
        guiGraphics.m_280056_(this.f_96547_, skillName, this.guiLeft + 15, skillY, skillColor, false);

        // Hover tooltip for Passive Skills
        int textWidth = this.f_96547_.m_92895_(skillName);
        if (mouseX >= this.guiLeft + 15 && mouseX <= this.guiLeft + 15 + textWidth &&
            mouseY >= skillY && mouseY <= skillY + 8) {
            if ("CHEF".equals(activeProf)) {
                this.activeTooltip = List.of(
                    Component.m_237113_("Nutritious Infusion").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                    Component.m_237113_("When cooked or crafted, foods gain increased hunger and saturation restoration + " + (displayLvl * 10) + "%").m_130940_(ChatFormatting.GRAY)
                );
            } else if ("FARMER".equals(activeProf)) {
                this.activeTooltip = List.of(
                    Component.m_237113_("Master Tiller").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                    Component.m_237113_("When harvested with your custom Hoe, crops yield increased drops + " + (displayLvl * 20) + "%").m_130940_(ChatFormatting.GRAY)
                );
            } else if ("MINER".equals(activeProf)) {
                this.activeTooltip = List.of(
                    Component.m_237113_("Efficiency Overdrive").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                    Component.m_237113_("Equipping any Pickaxe grants increased base mining speed + " + (displayLvl * 20) + "%").m_130940_(ChatFormatting.GRAY)
                );
            } else if ("FISHERMAN".equals(activeProf)) {
                this.activeTooltip = List.of(
                    Component.m_237113_("Amphibious Agility").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                    Component.m_237113_("Increases base swim speed by " + (displayLvl * 20) + "% and slows down breath depletion under water (Permanent Water Breathing & Dolphin's Grace II at level 5).").m_130940_(ChatFormatting.GRAY)
                );
            } else {
                this.activeTooltip = List.of(
                    Component.m_237113_("Master Durability").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                    Component.m_237113_("When Crafted, weapons, armor, and tools gain increased maximum durability + " + (displayLvl * 20) + "%").m_130940_(ChatFormatting.GRAY)
                );
            }
        }

        // Branch Abilities
        if (lvl >= 6) {
            int branchY = infoY + 30;
            String branchTitle;
            if ("CHEF".equals(activeProf)) {
                // Any branch other than "MASTERY" picks the second title, including "NONE". For
                // "NONE" that title is discarded by the generic header below.
                branchTitle = "MASTERY".equals(branch) ? "Gourmet Master" : "Technical Chef";
            } else if ("FARMER".equals(activeProf)) {
                branchTitle = "MASTERY".equals(branch) ? "Agronomy Master" : "Ranch Master";
            } else if ("MINER".equals(activeProf)) {
                branchTitle = "MASTERY".equals(branch) ? "Demolition Master" : "Prospector Master";
            } else if ("FISHERMAN".equals(activeProf)) {
                branchTitle = "MASTERY".equals(branch) ? "Treasure Hunter" : "Abyssal Master";
            } else {
                branchTitle = "MASTERY".equals(branch) ? "Craft Master" : "Enchant Master";
            }
            String headerText = "NONE".equals(branch) ? "★ Branch Abilities" : "★ " + branchTitle + " Abilities";
            guiGraphics.m_280056_(this.f_96547_, headerText, this.guiLeft + 15, branchY, 0xFFFFD700, false);

            if ("NONE".equals(branch)) {
                String selectMsg = "Select Specialization:";
                guiGraphics.m_280056_(this.f_96547_, selectMsg, this.guiLeft + 15, branchY + 12, 0xFF9095A0, false);
            } else {
                // Any branch value other than "NONE" reaches the grid. A value other than
                // "MASTERY" shows the second ability set.
                renderAbilitiesGrid(guiGraphics, mouseX, mouseY, branch, lvl, branchY + 16, activeProf);
            }
        }
    }

    private void renderAbilitiesGrid(GuiGraphics guiGraphics, int mouseX, int mouseY, String branch, int lvl, int startY, String activeProf) {
        // Every profession and branch path below fills all four slots, so the grid never draws a
        // null name.
        String[] abNames = new String[4];
        String[] abDescs = new String[4];

        if ("CHEF".equals(activeProf)) {
            if ("MASTERY".equals(branch)) {
                // Level 6 : Gourmet Master
                abNames[0] = "Strength Meat";
                abDescs[0] = "Meat and fish cooked by you grant Strength I (Strength II at level 9) for 15 minutes (30 minutes at level 8).";
                abNames[1] = "Dump Carbohydrates";
                abDescs[1] = "Soups, bread, and cakes cooked by you grant Resistance I (Resistance II at level 9) for 15 minutes (30 minutes at level 8).";
                abNames[2] = "Calories Overdrive";
                abDescs[2] = "Extends the duration of passive Gourmet buffs from foods cooked by you to 30 minutes.";
                abNames[3] = "Overwhelming Flavor";
                abDescs[3] = "Gourmet buffs from cooked foods are automatically upgraded to Level II (+1 effect amplifier).";
            } else {
                // Level 6 : Technical Chef
                abNames[0] = "Precision Cooking";
                abDescs[0] = "Technical Cooking specialization ability.";
                abNames[1] = "Flavor Infuser";
                abDescs[1] = "Technical Cooking specialization ability.";
                abNames[2] = "Efficient Slicing";
                abDescs[2] = "Technical Cooking specialization ability.";
                abNames[3] = "Masterpiece Banquet";
                abDescs[3] = "Technical Cooking specialization ability.";
            }
        } else if ("FARMER".equals(activeProf)) {
            if ("MASTERY".equals(branch)) {
                // Level 6 : Agronomy Master
                abNames[0] = "Flora Surge";
                abDescs[0] = "Using bone meal on any crop instantly grows it to 100% maturity on first use.";
                abNames[1] = "Seed Extraction";
                abDescs[1] = "Shift-right-click a crop in hand (Wheat, Beetroot, Melon, Pumpkin) to instantly extract 4 seeds.";
                abNames[2] = "Scythe Sweep";
                abDescs[2] = "Right-click mature crops with a Hoe to harvest and automatically replant them, consuming 1 seed.";
                abNames[3] = "Golden Crop Reaping";
                abDescs[3] = "Harvesting crops has a 5% chance to convert them into golden variants (Golden Carrots, Golden Apples, Glistering Melons).";
            } else {
                // Level 6 : Ranch Master
                abNames[0] = "Arboriculture";
                abDescs[0] = "Ranch Master specialization ability.";
                abNames[1] = "Animal Whisperer";
                abDescs[1] = "Ranch Master specialization ability.";
                abNames[2] = "Fertility Boost";
                abDescs[2] = "Ranch Master specialization ability.";
                abNames[3] = "Grand Shepherd";
                abDescs[3] = "Ranch Master specialization ability.";
            }
        } else if ("MINER".equals(activeProf)) {
            if ("MASTERY".equals(branch)) {
                // Level 6 : Demolition Master
                abNames[0] = "Vein Miner";
                abDescs[0] = "Mining one ore block instantly breaks adjacent connected ores of the same type (up to 16 blocks).";
                abNames[1] = "Tunneling";
                abDescs[1] = "Hold Shift and mine any stone block to instantly excavate a 3x3 tunnel straight ahead.";
                abNames[2] = "Seismic Sonar";
                abDescs[2] = "Right-click on stone ground with a Pickaxe to emit a sonar wave that exposes and highlights all nearby ores in a 10-block radius (15s cooldown).";
                abNames[3] = "Detonation Immunity";
                abDescs[3] = "Grants 100% immunity to all explosion damage from any source in the game.";
            } else {
                // Level 6 : Prospector Master
                abNames[0] = "Prospecting";
                abDescs[0] = "Prospector Master specialization ability.";
                abNames[1] = "Geology Study";
                abDescs[1] = "Prospector Master specialization ability.";
                abNames[2] = "Mineral Radar";
                abDescs[2] = "Prospector Master specialization ability.";
                abNames[3] = "Ancient Excavator";
                abDescs[3] = "Prospector Master specialization ability.";
            }
        } else if ("FISHERMAN".equals(activeProf)) {
            if ("MASTERY".equals(branch)) {
                // Level 6 : Treasure Hunter
                abNames[0] = "Junk to Jewels";
                abDescs[0] = "Fishing junk drops (bowls, leather, rotten flesh, etc.) are automatically transmuted into random valuable ores.";
                abNames[1] = "Sunken Armory";
                abDescs[1] = "+25% chance to hook treasure. Caught weapons, tools, and books are guaranteed to have high-level (35+) enchantments.";
                abNames[2] = "Deep Sea Salvage";
                abDescs[2] = "Grants a 2% chance to catch rare scrap or debris that can be sold for high prices.";
                abNames[3] = "Lost Relic Sifter";
                abDescs[3] = "Grants a 5% chance to retrieve an Epic Chest from the depths which can be unlocked at the Blacksmith.";
            } else {
                // Level 6 : Abyssal Master
                abNames[0] = "Abyssal Diving";
                abDescs[0] = "Abyssal Master specialization ability.";
                abNames[1] = "Marine Call";
                abDescs[1] = "Abyssal Master specialization ability.";
                abNames[2] = "Tide Master";
                abDescs[2] = "Abyssal Master specialization ability.";
                abNames[3] = "Poseidon's Gift";
                abDescs[3] = "Abyssal Master specialization ability.";
            }
        } else {
            if ("MASTERY".equals(branch)) {
                // Level 6 : Craft Master
                abNames[0] = "Refined Edge";
                abDescs[0] = "Refine metal gear on anvils using 1 Iron Ingot. Randomly grants 2 bonus stats.";
                abNames[1] = "Tempered Ice & Fire";
                abDescs[1] = "Refine metal gear on anvils using 1 Gold Ingot. Randomly grants 2 bonus stats.";
                abNames[2] = "Folded Resonance";
                abDescs[2] = "Refine metal gear on anvils using 1 Diamond. Randomly grants 3 bonus stats.";
                abNames[3] = "Flawless Perfection";
                abDescs[3] = "Refine metal gear on anvils using 1 Netherite Ingot. Randomly grants 4 bonus stats.";
            } else {
                // Level 6 : Enchant Master
                abNames[0] = "Aura Manifest";
                abDescs[0] = "Allows applying Sharpness, Protection, and Efficiency III directly onto items on anvils using 1 Lapis Lazuli for 0 XP cost.";
                abNames[1] = "Soul Extract";
                abDescs[1] = "Shift-Right-Click holding an Enchanted Book to consume it and learn its enchantment permanently. Learnings can be applied on anvils.";
                abNames[2] = "Cosmic Resonance";
                abDescs[2] = "Bypasses vanilla compatibility checks on anvils, allowing you to combine mutually exclusive enchantments easily.";
                abNames[3] = "Masterpiece";
                abDescs[3] = "All enchantments applied on anvils by you can natively exceed vanilla caps by +1 level (e.g. Sharpness VI) and bypasses Too Expensive.";
            }
        }

        // The grid has two columns 100 px apart and two rows 14 px apart. Index 0 and 1 form the
        // top row, 2 and 3 the bottom row.
        int col1X = this.guiLeft + 15;
        int col2X = this.guiLeft + 115;

        // Only the farmer mastery tree uses the warning variant, and only the third node (Scythe
        // Sweep) carries the warning. Nodes unlock one per level, at 6, 7, 8 and 9.
        if ("FARMER".equals(activeProf) && "MASTERY".equals(branch)) {
            drawAbilityNodeWithWarning(guiGraphics, mouseX, mouseY, col1X, startY,      abNames[0], abDescs[0], lvl >= 6, false);
            drawAbilityNodeWithWarning(guiGraphics, mouseX, mouseY, col2X, startY,      abNames[1], abDescs[1], lvl >= 7, false);
            drawAbilityNodeWithWarning(guiGraphics, mouseX, mouseY, col1X, startY + 14, abNames[2], abDescs[2], lvl >= 8, true);
            drawAbilityNodeWithWarning(guiGraphics, mouseX, mouseY, col2X, startY + 14, abNames[3], abDescs[3], lvl >= 9, false);
        } else {
            drawAbilityNode(guiGraphics, mouseX, mouseY, col1X, startY,      abNames[0], abDescs[0], lvl >= 6);
            drawAbilityNode(guiGraphics, mouseX, mouseY, col2X, startY,      abNames[1], abDescs[1], lvl >= 7);
            drawAbilityNode(guiGraphics, mouseX, mouseY, col1X, startY + 14, abNames[2], abDescs[2], lvl >= 8);
            drawAbilityNode(guiGraphics, mouseX, mouseY, col2X, startY + 14, abNames[3], abDescs[3], lvl >= 9);
        }
    }

    private void drawAbilityNode(GuiGraphics guiGraphics, int mouseX, int mouseY, int x, int y, String name, String desc, boolean unlocked, boolean hasWarning) {
    }

    /**
     * Locked abilities are drawn in a muted colour but still show their full description on hover.
     */
    private void drawAbilityNode(GuiGraphics guiGraphics, int mouseX, int mouseY, int x, int y, String name, String desc, boolean unlocked) {
        int color = unlocked ? 0xFFECEFF4 : 0xFF4C566A;
        guiGraphics.m_280056_(this.f_96547_, name, x, y, color, false);

        int textWidth = this.f_96547_.m_92895_(name);
        if (mouseX >= x && mouseX <= x + textWidth &&
            mouseY >= y && mouseY <= y + 8) {
            this.activeTooltip = List.of(
                Component.m_237113_(name).m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                Component.m_237113_(desc).m_130940_(ChatFormatting.GRAY)
            );
        }
    }

    /**
     * This matches drawAbilityNode but can append a red third tooltip line when hasWarning is
     * true.
     */
    private void drawAbilityNodeWithWarning(GuiGraphics guiGraphics, int mouseX, int mouseY, int x, int y, String name, String desc, boolean unlocked, boolean hasWarning) {
        int color = unlocked ? 0xFFECEFF4 : 0xFF4C566A;
        guiGraphics.m_280056_(this.f_96547_, name, x, y, color, false);

        int textWidth = this.f_96547_.m_92895_(name);
        if (mouseX >= x && mouseX <= x + textWidth &&
            mouseY >= y && mouseY <= y + 8) {
            if (hasWarning) {
                this.activeTooltip = List.of(
                    Component.m_237113_(name).m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                    Component.m_237113_(desc).m_130940_(ChatFormatting.GRAY),
                    Component.m_237113_("[WARNING] Do NOT right-click with a Hoe on immature crops, as this will till the ground and destroy the crop!").m_130940_(ChatFormatting.RED)
                );
            } else {
                this.activeTooltip = List.of(
                    Component.m_237113_(name).m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD),
                    Component.m_237113_(desc).m_130940_(ChatFormatting.GRAY)
                );
            }
        }
    }

    /**
     * The profession name is matched case-insensitively. A name outside the six listed, such as
     * "NONE", returns false without scanning, and a null name throws on toUpperCase. The scan
     * returns on the first matching slot.
     */
    private boolean holdsBadgeInInventory(Player player, String profession) {
        net.minecraft.world.item.Item badgeItem = null;
        switch (profession.toUpperCase()) {
            case "BLACKSMITH" -> badgeItem = ModItems.BADGE_OF_BLACKSMITH.get();
            case "CHEF" -> badgeItem = ModItems.BADGE_OF_CHEF.get();
            case "FARMER" -> badgeItem = ModItems.BADGE_OF_FARMER.get();
            case "MINER" -> badgeItem = ModItems.BADGE_OF_MINER.get();
            case "FISHERMAN" -> badgeItem = ModItems.BADGE_OF_FISHERMAN.get();
            case "ALCHEMIST" -> badgeItem = ModItems.BADGE_OF_ALCHEMIST.get();
        }
        if (badgeItem == null) return false;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            net.minecraft.world.item.ItemStack invStack = player.m_150109_().m_8020_(i);
            if (!invStack.m_41619_() && invStack.m_150930_(badgeItem)) {
                return true;
            }
        }
        return false;
    }

    private String getProfessionIconOnly(String prof) {
        // Matching here ignores case, unlike the exact "CHEF"-style comparisons in the render
        // methods. An unknown profession gets an empty icon, so the title starts with the two
        // spaces.
        return switch (prof.toUpperCase()) {
            case "BLACKSMITH" -> "⚒";
            case "CHEF" -> "🍳";
            case "FARMER" -> "🌾";
            case "MINER" -> "⛏";
            case "FISHERMAN" -> "🎣";
            case "ALCHEMIST" -> "🧪";
            default -> "";
        };
    }

    private String getProfessionNameOnly(String prof) {
        // An unknown profession is shown by its raw string.
        return switch (prof.toUpperCase()) {
            case "BLACKSMITH" -> "Blacksmith";
            case "CHEF" -> "Chef";
            case "FARMER" -> "Farmer";
            case "MINER" -> "Miner";
            case "FISHERMAN" -> "Fisherman";
            case "ALCHEMIST" -> "Alchemist";
            default -> prof;
        };
    }

    private int getProfessionIconColor(String prof) {
        // An unknown profession falls back to the same light colour used for body text.
        return switch (prof.toUpperCase()) {
            case "BLACKSMITH" -> 0xFFB0BEC5;
            case "CHEF" -> 0xFFFFB300;
            case "FARMER" -> 0xFF81C784;
            case "MINER" -> 0xFFFF8A65;
            case "FISHERMAN" -> 0xFF4FC3F7;
            case "ALCHEMIST" -> 0xFFE040FB;
            default -> 0xFFECEFF4;
        };
    }

    /**
     * Integer halving shifts odd-width text half a pixel left: a 51 px string starts 25 px left of
     * x.
     */
    private void drawCenteredStringNoShadow(GuiGraphics guiGraphics, String text, int x, int y, int color) {
        int width = this.f_96547_.m_92895_(text);
        guiGraphics.m_280056_(this.f_96547_, text, x - width / 2, y, color, false);
    }

    private static void drawProgressBar(GuiGraphics guiGraphics, int x, int y, int width, int height, float pct, int barColor, int bgColor) {
        // The rounded shape is only used for height 4, because drawHorizontalRoundedBar always
        // paints exactly four rows (y to y + 4). Any other height gets plain square rectangles.
        if (height == 4) {
            drawHorizontalRoundedBar(guiGraphics, x, y, width, height, bgColor);
            // The fill is truncated, not rounded. With the 190 px bar, 0.5 gives 95 px, 0.999
            // gives 189 px (still the partial shape), and anything below about 0.0053 gives 0, so
            // nothing is filled.
            int fillWidth = (int) (pct * width);
            if (fillWidth > 0) {
                // Only a fill of exactly the full width gets both rounded ends. In practice that
                // means pct 1.0, which level 10 and above always produce.
                if (fillWidth == width) {
                    drawHorizontalRoundedBar(guiGraphics, x, y, width, height, barColor);
                } else if (fillWidth > 1) {
                    // A partial fill keeps the rounded left end: the top and bottom rows start one
                    // pixel in. The right edge is cut square at x + fillWidth.
                    guiGraphics.m_280509_(x + 1, y, x + fillWidth, y + 1, barColor);
                    guiGraphics.m_280509_(x, y + 1, x + fillWidth, y + 3, barColor);
                    guiGraphics.m_280509_(x + 1, y + 3, x + fillWidth, y + 4, barColor);
                } else {
                    // A one-pixel fill is drawn at x + 1 over the middle two rows so it sits
                    // inside the rounded left corner rather than on the empty corner pixel.
                    guiGraphics.m_280509_(x + 1, y + 1, x + 2, y + 3, barColor);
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

    private static void drawHorizontalRoundedBar(GuiGraphics guiGraphics, int x, int y, int width, int height, int color) {
        // The top and bottom rows are inset one pixel at both ends and the middle two rows span
        // the full width, which rounds the corners. The height argument is not read, so the shape
        // is always four pixels tall.
        guiGraphics.m_280509_(x + 1, y, x + width - 1, y + 1, color);
        guiGraphics.m_280509_(x, y + 1, x + width, y + 3, color);
        guiGraphics.m_280509_(x + 1, y + 3, x + width - 1, y + 4, color);
    }

    /**
     * This rebuilds the buttons using the guiLeft and guiTop from the last layout pass. It does
     * not recompute them.
     */
    public void refreshScreen() {
        this.setupWidgets(); 
    }

    @Override
    public boolean m_7043_() { return false; }

    /**
     * This is an inner class so it can measure and draw its label with the enclosing screen's
     * f_96547_.
     */
    private class RetroButton extends Button {
        private final int bgColor;
        private final int hoverColor;
        private final int textColor;

        public RetroButton(int x, int y, int width, int height, Component message, Button.OnPress onPress, int bgColor, int hoverColor, int textColor) {
            super(x, y, width, height, message, onPress, Button.f_252438_);
            this.bgColor = bgColor;
            this.hoverColor = hoverColor;
            this.textColor = textColor;
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Nothing is drawn while f_93624_ is false.
            if (!this.f_93624_) return;
            boolean isHovered = this.m_198029_();

            // bgColor 0 is a sentinel for the outlined style, so a fully transparent filled style
            // cannot be requested.
            if (bgColor == 0) {
                // In the outlined style, hovering only highlights while f_93623_ is true.
                // Otherwise the button keeps a faint 0x33FFFFFF border, no fill and grey text
                // whether hovered or not.
                int borderCol = isHovered ? (this.f_93623_ ? 0xFFECEFF4 : 0x33FFFFFF) : 0x33FFFFFF;
                int fillCol = isHovered ? (this.f_93623_ ? 0xCCFFFFFF : 0x00000000) : 0x00000000;
                int textCol = isHovered ? (this.f_93623_ ? 0xFF1C1D22 : 0xFFB0BEC5) : 0xFFB0BEC5;

                guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, borderCol);
                guiGraphics.m_280509_(this.m_252754_() + 1, this.m_252907_() + 1, this.m_252754_() + this.f_93618_ - 1, this.m_252907_() + this.f_93619_ - 1, fillCol);

                int textX = this.m_252754_() + this.f_93618_ / 2;
                // The text is centred vertically assuming 8 px text: a 20 px button gives (20 - 8)
                // / 2 = 6.
                int textY = this.m_252907_() + (this.f_93619_ - 8) / 2;
                int textWidth = JobScreen.this.f_96547_.m_92852_(this.m_6035_());
                guiGraphics.m_280614_(JobScreen.this.f_96547_, this.m_6035_(), textX - textWidth / 2, textY, textCol, false);
            } else {
                int color = isHovered ? hoverColor : bgColor;
                // In the filled style, f_93623_ false overrides the hover colour with a fixed dark
                // fill.
                if (!this.f_93623_) color = 0xFF2E3440;

                // A one-pixel frame comes from drawing the full rectangle first and then the fill
                // inset by one pixel.
                guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, 0xFF3B4252);
                guiGraphics.m_280509_(this.m_252754_() + 1, this.m_252907_() + 1, this.m_252754_() + this.f_93618_ - 1, this.m_252907_() + this.f_93619_ - 1, color);
                int textCol = this.f_93623_ ? textColor : 0xFF4C566A;
                int textX = this.m_252754_() + this.f_93618_ / 2;
                int textY = this.m_252907_() + (this.f_93619_ - 8) / 2;
                int textWidth = JobScreen.this.f_96547_.m_92852_(this.m_6035_());
                guiGraphics.m_280614_(JobScreen.this.f_96547_, this.m_6035_(), textX - textWidth / 2, textY, textCol, false);
            }
        }
    }
}
