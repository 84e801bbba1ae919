package com.cylavik.core.client.screen;

import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SSelectClassPacket;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;

public class ProfessionBookScreen extends Screen {

    // ==========================================
    // 18 CUSTOM ICON TEXTURES
    // ==========================================
    private static final ResourceLocation BS_PERK_1 = new ResourceLocation("cylavik_core", "textures/item/flamethrower.png");
    /**
     * Paths are used exactly as written, so each string must match its asset file name letter for
     * letter.
     */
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

    private static final ResourceLocation ALCHEMIST_PERK_1 = new ResourceLocation("cylavik_core", "textures/item/badge_of_alchemist.png");
    private static final ResourceLocation ALCHEMIST_PERK_2 = new ResourceLocation("cylavik_core", "textures/item/common_chest.png");
    private static final ResourceLocation ALCHEMIST_PERK_3 = new ResourceLocation("cylavik_core", "textures/item/elixir_of_immortality.png");

    // Panel size
    private final int guiWidth = 220;
    private final int guiHeight = 200;

    private int guiLeft;
    private int guiTop;

    // Pagination state
    private int page = 0;
    /**
     * Must equal the length of PROF_KEYS, PROF_NAMES and PROF_DESCRIPTIONS and match the cases in
     * the page switches. A larger value would let the > button reach an index those arrays don't
     * have.
     */
    private final int totalPages = 6;

    // Dummy villager instance for 3D rendering
    private Villager dummyVillager;

    // Profession mappings
    private final String[] PROF_KEYS = {"BLACKSMITH", "CHEF", "FARMER", "MINER", "FISHERMAN", "ALCHEMIST"};
    private final String[] PROF_NAMES = {"Blacksmith", "Chef", "Farmer", "Miner", "Fisherman", "Alchemist"};
    private final String[] PROF_DESCRIPTIONS = {
            "§7⚒ FORGE EXPERT§r\n\n- No XP cost on Anvils.\n- Refine gear to get bonus stats.\n- Lvl 10 gear is unbreakable.",
            "§6🍳 CULINARY EXPERT§r\n\n- Smokers cook foods 20% faster.\n- 15% chance to duplicate dishes.\n- Lvl 10 locks hunger at maximum.",
            "§a🌾 SOIL MASTER§r\n\n- Farmland cannot be trampled.\n- Crops yield up to +100% drops.\n- Lvl 10 farmlands stay hydrated.",
            "§6⛏ EXCAVATION EXPERT§r\n\n- Cave Night Vision.\n- 15% double ore drops.\n- Lvl 10 explosion immune.",
            "§b🎣 OCEAN EXPLORER§r\n\n- Fishing bite times reduced 20%.\n- 15% chance for double catches.\n- Lvl 10 grants walk-on-water.",
            "§d🧪 POTION MASTER§r\n\n- [Vocation Currently Locked]\n- Stay tuned for upcoming updates!"
    };

    // Buttons
    private Button confirmButton;
    private Button nextButton;
    private Button prevButton;

    private List<Component> activeTooltip = null;

    public ProfessionBookScreen() {
        super(Component.m_237113_("Select Profession"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centers the 220x200 panel. With a width of 480, guiLeft is (480 - 220) / 2 = 130.
        this.guiLeft = (this.f_96543_ - guiWidth) / 2;
        this.guiTop = (this.f_96544_ - guiHeight) / 2;

        // Construct our 3D dummy villager entity on the client side
        if (Minecraft.m_91087_().f_91073_ != null && dummyVillager == null) {
            dummyVillager = new Villager(EntityType.f_20492_, Minecraft.m_91087_().f_91073_);
        }

        setupWidgets();
    }

    private void setupWidgets() {
        this.m_169413_();

        // Sleek navigation buttons (< and >) at top corners
        prevButton = this.m_142416_(new RetroButton(guiLeft + 6, guiTop + 6, 16, 16, Component.m_237113_("<"), b -> {
            if (page > 0) {
                page--;
                // All widgets are rebuilt so the arrows and Confirm button pick up the new page's
                // state.
                setupWidgets();
            }
        }, 0xFF1C1D22, 0xFF2A2B30, 0xFFECEFF4));

        // guiLeft + 220 - 22 = guiLeft + 198. With a width of 16 this leaves a 6 px margin on the
        // right, matching the < button's margin on the left.
        nextButton = this.m_142416_(new RetroButton(guiLeft + guiWidth - 22, guiTop + 6, 16, 16, Component.m_237113_(">"), b -> {
            // Also guarded here, so a click can never move past the last page even if the button
            // is still shown.
            if (page < totalPages - 1) {
                page++;
                setupWidgets();
            }
        }, 0xFF1C1D22, 0xFF2A2B30, 0xFFECEFF4));

        // Bottom Confirm button
        confirmButton = this.m_142416_(new RetroButton(guiLeft + 100, guiTop + 172, 105, 18, Component.m_237113_("Join Profession"), b -> {
            // The server gets the key from PROF_KEYS, not the display name. The screen then closes
            // right away without waiting for any reply.
            ModMessages.sendToServer(new C2SSelectClassPacket(PROF_KEYS[page]));
            this.m_7379_();
        }, 0x00000000, 0xCCFFFFFF, 0xFFECEFF4));

        updateButtonStates();
    }

    private void updateButtonStates() {
        // The arrows' f_93623_ follows the page bounds, and RetroButton reads it to pick dimmed
        // colors on the first and last pages.
        prevButton.f_93623_ = page > 0;
        nextButton.f_93623_ = page < totalPages - 1;

        // Page 5 is the locked Alchemist page. The same index is hard-coded at the perk icon
        // check, so reordering pages means changing both places.
        if (page == 5) {
            confirmButton.f_93623_ = false;
            confirmButton.m_93666_(Component.m_237113_("Coming Soon"));
        } else {
            confirmButton.f_93623_ = true;
            confirmButton.m_93666_(Component.m_237113_("Join Profession"));
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The tooltip is cleared every frame and only set again while the cursor is over an icon.
        // Without this reset it would stay on screen after the mouse moves away.
        activeTooltip = null;
        this.m_280273_(guiGraphics);

        // --- 1. SLEEK BACKGROUND PANEL ---
        int bgMain = 0xBF0F0F11;
        int bgBorder = 0xFF2A2B30;
        int dividerColor = 0x3F5A5D64;

        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + guiHeight, bgMain);
        // Four 1-pixel strips drawn just outside the panel form its border. The top and bottom
        // strips reach one pixel further on each side to fill the corners.
        guiGraphics.m_280509_(guiLeft - 1, guiTop - 1, guiLeft + guiWidth + 1, guiTop, bgBorder);
        guiGraphics.m_280509_(guiLeft - 1, guiTop + guiHeight, guiLeft + guiWidth + 1, guiTop + guiHeight + 1, bgBorder);
        guiGraphics.m_280509_(guiLeft - 1, guiTop, guiLeft, guiTop + guiHeight, bgBorder);
        guiGraphics.m_280509_(guiLeft + guiWidth, guiTop, guiLeft + guiWidth + 1, guiTop + guiHeight, bgBorder);

        // Header divider line
        guiGraphics.m_280509_(guiLeft + 5, guiTop + 24, guiLeft + guiWidth - 5, guiTop + 25, dividerColor);

        // Header title box
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + 24, 0x2F1F2026);

        // --- 2. RENDER PAGE TITLE ---
        String icon = getProfessionIconOnly(page);
        String name = PROF_NAMES[page];
        int iconColor = getProfessionIconColor(page);

        String fullTitle = icon + "  " + name;
        int titleWidth = this.f_96547_.m_92895_(fullTitle);
        // Centers the icon and name together. A 60-pixel title starts at guiLeft + 80.
        int startTitleX = guiLeft + (guiWidth - titleWidth) / 2;
        int titleY = guiTop + 10;

        guiGraphics.m_280056_(this.f_96547_, fullTitle, startTitleX, titleY, iconColor, false);

        // --- 3. SPLIT-SCREEN LAYOUT (3D VILLAGER + STATS) ---
        renderTabContent(guiGraphics, mouseX, mouseY);

        // --- 4. RENDER WIDGETS ---
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // --- 5. RENDER CUSTOM TOOLTIPS LAST ON TOP ---
        if (activeTooltip != null) {
            guiGraphics.m_280666_(this.f_96547_, activeTooltip, mouseX, mouseY);
        }
    }

    private void renderTabContent(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int boxX = guiLeft + 12;
        int boxY = guiTop + 35;
        int boxW = 75;
        int boxH = 120;

        // --- DRAW ISOMETRIC 3D VILLAGER SMOOTHLY ROTATING ---
        if (dummyVillager != null) {
            VillagerProfession vanillaProf = getVillagerProfessionForPage(page);
            // Reapplied every frame from the current page, so the model follows page flips without
            // any extra state.
            dummyVillager.m_34375_(dummyVillager.m_7141_().m_35565_(vanillaProf));

            // One degree per 20 ms, wrapping at 360, so a full turn takes 7.2 seconds. At
            // 1,000,000 ms the angle is 50000 % 360 = 320.
            float angle = (System.currentTimeMillis() / 20L) % 360L;

            // Every rotation field gets the same angle so the whole model turns as one piece.
            dummyVillager.f_20883_ = angle;
            dummyVillager.m_146922_(angle);
            dummyVillager.f_20885_ = angle;
            dummyVillager.f_20884_ = angle;
            dummyVillager.f_19859_ = angle;
            dummyVillager.f_20886_ = angle;

            // The last two arguments are offsets from anchor points inside the model box to the
            // cursor, not absolute positions. The 45 is the model's draw scale.
            InventoryScreen.m_274545_(
                    guiGraphics,
                    boxX + boxW / 2,
                    boxY + boxH - 15,
                    45,
                    (float)(boxX + boxW / 2) - mouseX,
                    (float)(boxY + boxH - 60) - mouseY,
                    dummyVillager
            );
        }

        // --- RIGHT PANEL (PERKS STATS & INFO) ---
        int textX = guiLeft + 98; // Start stats information panel neatly after villager area
        int textY = guiTop + 35;

        guiGraphics.m_280056_(this.f_96547_, "Profession Perks:", textX, textY, 0xFF9095A0, false);

        // Render bullet descriptions from PROF_DESCRIPTIONS list
        int bulletY = guiTop + 50;
        // Wrapped to 110 px so the text ends at guiLeft + 208, inside the 220-wide panel. Lines
        // start at guiTop + 50 and step 10 px, so 8 lines fit before the perk header at guiTop +
        // 135. The blank lines from "\n\n" count toward those 8.
        List<FormattedCharSequence> splitLines = this.f_96547_.m_92923_(Component.m_237113_(PROF_DESCRIPTIONS[page]), 110);
        for (FormattedCharSequence seq : splitLines) {
            guiGraphics.m_280649_(this.f_96547_, seq, textX, bulletY, 0xFFECEFF4, false);
            bulletY += 10;
        }

        // Render Vocation Icons (not on the locked Alchemist page)
        if (page != 5) {
            int perksHeaderY = guiTop + 135;
            guiGraphics.m_280056_(this.f_96547_, "Vocation Perks:", textX, perksHeaderY, 0xFF9095A0, false);

            int pY = perksHeaderY + 11;
            int p1X = textX;
            int p2X = textX + 22;
            int p3X = textX + 44;

            ResourceLocation p1 = getPerkTexture(page, 1);
            ResourceLocation p2 = getPerkTexture(page, 2);
            ResourceLocation p3 = getPerkTexture(page, 3);

            // Render custom textures for skills
            RenderSystem.setShaderTexture(0, p1);
            // The whole 128x128 texture is scaled down into an 18x18 icon.
            guiGraphics.m_280411_(p1, p1X, pY, 18, 18, 0, 0, 128, 128, 128, 128);

            RenderSystem.setShaderTexture(0, p2);
            guiGraphics.m_280411_(p2, p2X, pY, 18, 18, 0, 0, 128, 128, 128, 128);

            RenderSystem.setShaderTexture(0, p3);
            guiGraphics.m_280411_(p3, p3X, pY, 18, 18, 0, 0, 128, 128, 128, 128);

            // Reset color back
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

            // Tooltips on hover
            if (mouseX >= p1X && mouseX <= p1X + 18 && mouseY >= pY && mouseY <= pY + 18) {
                activeTooltip = getPerkTooltip(page, 1);
            } else if (mouseX >= p2X && mouseX <= p2X + 18 && mouseY >= pY && mouseY <= pY + 18) {
                activeTooltip = getPerkTooltip(page, 2);
            } else if (mouseX >= p3X && mouseX <= p3X + 18 && mouseY >= pY && mouseY <= pY + 18) {
                activeTooltip = getPerkTooltip(page, 3);
            }
        }
    }

    private ResourceLocation getPerkTexture(int pageIndex, int perkNum) {
        switch (pageIndex) {
            // Any perkNum other than 1 or 2 falls through to the third perk.
            case 0: return perkNum == 1 ? BS_PERK_1 : (perkNum == 2 ? BS_PERK_2 : BS_PERK_3);
            case 1: return perkNum == 1 ? CHEF_PERK_1 : (perkNum == 2 ? CHEF_PERK_2 : CHEF_PERK_3);
            case 2: return perkNum == 1 ? FARMER_PERK_1 : (perkNum == 2 ? FARMER_PERK_2 : FARMER_PERK_3);
            case 3: return perkNum == 1 ? MINER_PERK_1 : (perkNum == 2 ? MINER_PERK_2 : MINER_PERK_3);
            case 4: return perkNum == 1 ? FISHERMAN_PERK_1 : (perkNum == 2 ? FISHERMAN_PERK_2 : FISHERMAN_PERK_3);
            case 5: return perkNum == 1 ? ALCHEMIST_PERK_1 : (perkNum == 2 ? ALCHEMIST_PERK_2 : ALCHEMIST_PERK_3);
            // An unknown page falls back to the first Blacksmith icon instead of returning null.
            default: return BS_PERK_1;
        }
    }

    private List<Component> getPerkTooltip(int pageIndex, int perkNum) {
        List<Component> tooltip = new ArrayList<>();
        // An unknown page index leaves the list empty. The caller still stores it, and the empty
        // list is what gets passed to the tooltip draw.
        switch (pageIndex) {
            case 0: // Blacksmith
                if (perkNum == 1) { tooltip.add(Component.m_237113_("Perk 1: Flamethrower").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD)); tooltip.add(Component.m_237113_("Furnace smelting speed is increased by 20%.").m_130940_(ChatFormatting.GRAY)); }
                else if (perkNum == 2) { tooltip.add(Component.m_237113_("Perk 2: Scrap Salvager").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD)); tooltip.add(Component.m_237113_("15% chance to refund the main crafting material when forging metal gear.").m_130940_(ChatFormatting.GRAY)); }
                else { tooltip.add(Component.m_237113_("Perk 3: Ultimate Overclock").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD)); tooltip.add(Component.m_237113_("Equipped weapons, tools, and armor gain infinite durability and cannot break.").m_130940_(ChatFormatting.GRAY)); }
                break;
            case 1: // Chef
                if (perkNum == 1) { tooltip.add(Component.m_237113_("Perk 1: High Smoker").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD)); tooltip.add(Component.m_237113_("Foods cooked inside smokers are completed 20% faster.").m_130940_(ChatFormatting.GRAY)); }
                else if (perkNum == 2) { tooltip.add(Component.m_237113_("Perk 2: Ingredient Duplicator").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD)); tooltip.add(Component.m_237113_("15% chance to duplicate any food crafted or cooked directly to inventory.").m_130940_(ChatFormatting.GRAY)); }
                else { tooltip.add(Component.m_237113_("Perk 3: Spirit of All Ingredient").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD)); tooltip.add(Component.m_237113_("Locks your hunger and saturation bars at maximum while carrying the Badge.").m_130940_(ChatFormatting.GRAY)); }
                break;
            case 2: // Farmer
                if (perkNum == 1) { tooltip.add(Component.m_237113_("Perk 1: Soft Touch").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD)); tooltip.add(Component.m_237113_("Walking or jumping on tilled Farmland will never damage or trample it.").m_130940_(ChatFormatting.GRAY)); }
                else if (perkNum == 2) { tooltip.add(Component.m_237113_("Perk 2: Bountiful Hoe").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD)); tooltip.add(Component.m_237113_("Breaking Leaf blocks with a Hoe has a 50% chance to drop apples or sweet berries.").m_130940_(ChatFormatting.GRAY)); }
                else { tooltip.add(Component.m_237113_("Perk 3: Long-Rain").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD)); tooltip.add(Component.m_237113_("Farmlands tilled by you stay hydrated permanently at max moisture without water.").m_130940_(ChatFormatting.GRAY)); }
                break;
            case 3: // Miner
                if (perkNum == 1) { tooltip.add(Component.m_237113_("Perk 1: Cat's Eye").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD)); tooltip.add(Component.m_237113_("Automatically grants permanent Night Vision when traveling below depth Y = 60.").m_130940_(ChatFormatting.GRAY)); }
                else if (perkNum == 2) { tooltip.add(Component.m_237113_("Perk 2: Double Deposit").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD)); tooltip.add(Component.m_237113_("Mining any ore block has a 15% chance to duplicate the drops instantly.").m_130940_(ChatFormatting.GRAY)); }
                else { tooltip.add(Component.m_237113_("Perk 3: Caveman").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD)); tooltip.add(Component.m_237113_("Negates fall damage below Y = 0. Breaking Ancient Debris yields double Netherite Scrap.").m_130940_(ChatFormatting.GRAY)); }
                break;
            case 4: // Fisherman
                if (perkNum == 1) { tooltip.add(Component.m_237113_("Perk 1: Sonar Scan").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD)); tooltip.add(Component.m_237113_("Bite time of fishing rods is reduced by 20%.").m_130940_(ChatFormatting.GRAY)); }
                else if (perkNum == 2) { tooltip.add(Component.m_237113_("Perk 2: One Bait Two Catch").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD)); tooltip.add(Component.m_237113_("Grants a 15% chance to hook a double catch from successful fishing.").m_130940_(ChatFormatting.GRAY)); }
                else { tooltip.add(Component.m_237113_("Perk 3: Son of Ocean").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD)); tooltip.add(Component.m_237113_("Grants Water Breathing, Conduit Power, Night Vision in water, and walk on water.").m_130940_(ChatFormatting.GRAY)); }
                break;
            case 5: // Alchemist
                if (perkNum == 1) { tooltip.add(Component.m_237113_("Perk 1: Rapid Distillation").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD)); tooltip.add(Component.m_237113_("Brewing potions in a Brewing Stand is completed 25% faster.").m_130940_(ChatFormatting.GRAY)); }
                else if (perkNum == 2) { tooltip.add(Component.m_237113_("Perk 2: Chemical Replication").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD)); tooltip.add(Component.m_237113_("20% chance to duplicate brewed potions as a physical drop above the stand.").m_130940_(ChatFormatting.GRAY)); }
                else { tooltip.add(Component.m_237113_("Perk 3: Badge of Alchemist").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD)); tooltip.add(Component.m_237113_("100% magic potion damage immunity, and 30% chance to not consume splash potions.").m_130940_(ChatFormatting.GRAY)); }
                break;
        }
        return tooltip;
    }

    private String getProfessionIconOnly(int index) {
        return switch (index) {
            case 0 -> "⚒";
            case 1 -> "🍳";
            case 2 -> "🌾";
            case 3 -> "⛏";
            case 4 -> "🎣";
            case 5 -> "🧪";
            default -> "";
        };
    }

    private int getProfessionIconColor(int index) {
        return switch (index) {
            case 0 -> 0xFFB0BEC5;
            case 1 -> 0xFFFFB300;
            case 2 -> 0xFF81C784;
            case 3 -> 0xFFFF8A65;
            case 4 -> 0xFF4FC3F7;
            case 5 -> 0xFFE040FB;
            default -> 0xFFECEFF4;
        };
    }

    private VillagerProfession getVillagerProfessionForPage(int pageIndex) {
        // These cases follow the same page order as PROF_KEYS, so reordering the arrays means
        // reordering every switch to match.
        return switch (pageIndex) {
            case 0 -> VillagerProfession.f_35586_;
            case 1 -> VillagerProfession.f_35587_;
            case 2 -> VillagerProfession.f_35590_;
            case 3 -> VillagerProfession.f_35595_;
            case 4 -> VillagerProfession.f_35591_;
            case 5 -> VillagerProfession.f_35589_;
            default -> VillagerProfession.f_35585_;
        };
    }

    private void drawCenteredStringNoShadow(GuiGraphics guiGraphics, String text, int x, int y, int color) {
        int width = this.f_96547_.m_92895_(text);
        guiGraphics.m_280056_(this.f_96547_, text, x - width / 2, y, color, false);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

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
            if (!this.f_93624_) return;
            boolean isHovered = this.m_198029_();

            // Outlined style for a 0 bgColor (Confirm button), filled style for the arrow buttons
            if (bgColor == 0) {
                // Confirm button style
                int borderCol = isHovered ? (this.f_93623_ ? 0xFFECEFF4 : 0x33FFFFFF) : 0x33FFFFFF;
                int fillCol = isHovered ? (this.f_93623_ ? 0xCCFFFFFF : 0x00000000) : 0x00000000;
                int textCol = isHovered ? (this.f_93623_ ? 0xFF1C1D22 : 0xFFB0BEC5) : 0xFFB0BEC5;

                guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, borderCol);
                guiGraphics.m_280509_(this.m_252754_() + 1, this.m_252907_() + 1, this.m_252754_() + this.f_93618_ - 1, this.m_252907_() + this.f_93619_ - 1, fillCol);

                int textX = this.m_252754_() + this.f_93618_ / 2;
                // Vertically centers 8-pixel-high text. For a height of 18 this gives a top offset
                // of 5.
                int textY = this.m_252907_() + (this.f_93619_ - 8) / 2;
                int textWidth = ProfessionBookScreen.this.f_96547_.m_92852_(this.m_6035_());
                guiGraphics.m_280614_(ProfessionBookScreen.this.f_96547_, this.m_6035_(), textX - textWidth / 2, textY, textCol, false);
            } else {
                // Arrows style
                int color = isHovered ? hoverColor : bgColor;
                // When f_93623_ is false, fixed dim colors override both the hover color and
                // textColor.
                if (!this.f_93623_) color = 0xFF2E3440;

                guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, 0xFF3B4252);
                guiGraphics.m_280509_(this.m_252754_() + 1, this.m_252907_() + 1, this.m_252754_() + this.f_93618_ - 1, this.m_252907_() + this.f_93619_ - 1, color);

                int finalTextColor = this.f_93623_ ? textColor : 0xFF4C566A;
                int textX = this.m_252754_() + this.f_93618_ / 2;
                int textY = this.m_252907_() + (this.f_93619_ - 8) / 2;
                int textWidth = ProfessionBookScreen.this.f_96547_.m_92852_(this.m_6035_());
                guiGraphics.m_280614_(ProfessionBookScreen.this.f_96547_, this.m_6035_(), textX - textWidth / 2, textY, finalTextColor, false);
            }
        }
    }
}
