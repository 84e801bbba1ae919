/*
 * Shows a seven-page profession picker: each page has a spinning villager preview, a wrapped perk
 * summary, three perk icons with hover tooltips, and a button that sends that page's key to the
 * server in a C2SSelectClassPacket. The single int page drives everything: every array and switch
 * is indexed by it. The prev and next buttons change page and then rebuild the widgets. Each frame
 * draws the panel, then the title, then the tab content, then the base class pass, and last any
 * tooltip that renderTabContent stored in activeTooltip during that same frame.
 */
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

    /**
     * Three perk icons per profession, grouped in page order 0 to 6 and numbered 1 to 3 to match
     * the perkNum argument of getPerkTexture.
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

    private static final ResourceLocation ALCHEMIST_PERK_1 = new ResourceLocation("cylavik_core", "textures/item/rapid_distillation.png");
    private static final ResourceLocation ALCHEMIST_PERK_2 = new ResourceLocation("cylavik_core", "textures/item/chemical_replication.png");
    private static final ResourceLocation ALCHEMIST_PERK_3 = new ResourceLocation("cylavik_core", "textures/item/alchemical_immortality.png");

    private static final ResourceLocation LJ_PERK_1 = new ResourceLocation("cylavik_core", "textures/item/double_felling.png");
    private static final ResourceLocation LJ_PERK_2 = new ResourceLocation("cylavik_core", "textures/item/tree_capitator.png");
    private static final ResourceLocation LJ_PERK_3 = new ResourceLocation("cylavik_core", "textures/item/forests_grace.png");

    /**
     * Panel size in pixels; every widget, text and icon position below is an offset from guiLeft
     * and guiTop, so resizing the panel means rechecking those offsets.
     */
    private final int guiWidth = 220;
    private final int guiHeight = 200;
    private int guiLeft, guiTop;

    /**
     * Zero-based index of the profession on screen, kept within 0 to totalPages - 1 by the button
     * guards.
     */
    private int page = 0;
    /**
     * Must match the length of PROF_KEYS, PROF_NAMES and PROF_DESCRIPTIONS and the cases in each
     * switch, since page indexes all of them directly; a larger value would index past the arrays.
     */
    private final int totalPages = 7;

    /**
     * Built once and reused for every page; if it is never built, renderTabContent skips the
     * preview and draws only the text and icons.
     */
    private Villager dummyVillager;

    /**
     * Index i of both arrays, of PROF_DESCRIPTIONS and of every switch below describes the same
     * profession; the key string is what gets sent to the server, and the name only appears in the
     * title.
     */
    private final String[] PROF_KEYS = {"BLACKSMITH", "CHEF", "FARMER", "MINER", "FISHERMAN", "ALCHEMIST", "LUMBERJACK"};
    private final String[] PROF_NAMES = {"Blacksmith", "Chef", "Farmer", "Miner", "Fisherman", "Alchemist", "Lumberjack"};

    /**
     * The section-sign codes color the heading line and §r resets the formatting before the bullet
     * lines; the newlines survive the wrap in renderTabContent as line breaks.
     */
    private final String[] PROF_DESCRIPTIONS = {
        "§7⚒ FORGE EXPERT§r\n\n" +
        "- No XP cost on Anvils.\n" +
        "- Refine gear to get bonus stats.\n" +
        "- Lvl 10 gear is unbreakable.",
        
        "§6🍳 CULINARY EXPERT§r\n\n" +
        "- Smokers cook foods 20% faster.\n" +
        "- 15% chance to duplicate dishes.\n" +
        "- Lvl 10 locks hunger at maximum.",
        
        "§a🌾 SOIL MASTER§r\n\n" +
        "- Farmland cannot be trampled.\n" +
        "- Crops yield up to +100% drops.\n" +
        "- Lvl 10 farmlands stay hydrated.",
        
        "§6⛏ EXCAVATION EXPERT§r\n\n" +
        "- Cave Night Vision.\n" +
        "- 15% double ore drops.\n" +
        "- Lvl 10 explosion immune.",
        
        "§b🎣 OCEAN EXPLORER§r\n\n" +
        "- Fishing bite times reduced 20%.\n" +
        "- 15% chance for double catches.\n" +
        "- Lvl 10 grants walk-on-water.",
        
        "§d🧪 POTION MASTER§r\n\n" +
        "- Potion brewing is 25% faster.\n" +
        "- 20% chance to duplicate potions.\n" +
        "- Lvl 10 grants magic/poison immunity.",
        
        "§a🌲 FOREST EXPERT§r\n\n" +
        "- 15% double logs.\n" +
        "- Collapse whole trees.\n" +
        "- Forest Speed & Strength."
    };
    
    private Button confirmButton;
    private Button nextButton;
    private Button prevButton;

    /**
     * Filled in by renderTabContent while it hit-tests the perk icons and read at the end of the
     * same m_88315_ call; null means no tooltip this frame.
     */
    private List<Component> activeTooltip = null;

    public ProfessionBookScreen() {
        super(Component.m_237113_("Select Profession"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centers the panel: with f_96543_ = 480 the left edge is (480 - 220) / 2 = 130, and the
        // same sum runs vertically with guiHeight 200.
        this.guiLeft = (this.f_96543_ - this.guiWidth) / 2;
        this.guiTop = (this.f_96544_ - this.guiHeight) / 2;

        // The null check on dummyVillager means a villager that already exists is reused, not
        // replaced, when this method runs again.
        if (Minecraft.m_91087_().f_91073_ != null && dummyVillager == null) {
            dummyVillager = new Villager(EntityType.f_20492_, Minecraft.m_91087_().f_91073_);
        }

        setupWidgets();
    }

    private void setupWidgets() {
        // setupWidgets runs again on every page change, and m_169413_ runs before the three
        // buttons are added each time.
        this.m_169413_();

        // The prev button sits 6 px in from the top-left corner; the next button sits at guiLeft +
        // 220 - 22 = guiLeft + 198, so its 16 px width also ends 6 px from the right edge.
        this.prevButton = this.m_142416_(new RetroButton(
                guiLeft + 6, guiTop + 6, 16, 16,
                Component.m_237113_("<"),
                (btn) -> {
                    // The guard repeats the check in updateButtonStates, so a click on page 0
                    // changes nothing even if the button were active.
                    if (page > 0) {
                        page--;
                        setupWidgets();
                    }
                },
                0xFF1C1D22, 0xFF2A2B30, 0xFFECEFF4
        ));

        this.nextButton = this.m_142416_(new RetroButton(
                guiLeft + guiWidth - 22, guiTop + 6, 16, 16,
                Component.m_237113_(">"),
                (btn) -> {
                    // Stops at totalPages - 1, which is 6, so PROF_KEYS[page] and the other
                    // lookups stay in range.
                    if (page < totalPages - 1) {
                        page++;
                        setupWidgets();
                    }
                },
                0xFF1C1D22, 0xFF2A2B30, 0xFFECEFF4
        ));

        // A zero background color makes this an outlined button
        this.confirmButton = this.m_142416_(new RetroButton(
                guiLeft + 100, guiTop + 172, 105, 18,
                Component.m_237113_("Join Profession"),
                (btn) -> {
                    // The lambda reads the page field when clicked, not when built, so it sends
                    // the key of the page on screen; on page 3 it sends "MINER". m_7379_ runs only
                    // after the packet has been handed to sendToServer.
                    com.cylavik.core.network.ModMessages.sendToServer(
                            new C2SSelectClassPacket(PROF_KEYS[page])
                    );
                    this.m_7379_();
                },
                0x00000000, 0xCCFFFFFF, 0xFFECEFF4
        ));

        // Runs after all three buttons are assigned, since updateButtonStates dereferences each of
        // them.
        this.updateButtonStates();
    }

    private void updateButtonStates() {
        // f_93623_ is the flag RetroButton checks to choose its dimmed colors, so on page 0 prev
        // draws dimmed and on page 6 next does.
        this.prevButton.f_93623_ = page > 0;
        this.nextButton.f_93623_ = page < totalPages - 1;

        // Confirm is set active with the same label on every page, whichever profession is shown.
        this.confirmButton.f_93623_ = true;
        this.confirmButton.m_93666_(Component.m_237113_("Join Profession"));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Cleared at the start of every frame, so a tooltip disappears as soon as no icon is under
        // the mouse.
        activeTooltip = null;

        this.m_280273_(guiGraphics);

        // Fills the whole panel with a translucent dark color before the edges and header band are
        // drawn on top.
        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + guiHeight, 0xBF0F0F11);

        // Four one-pixel strips placed just outside the panel: top, bottom, left, right; the side
        // strips span only guiTop to guiTop + guiHeight because the top and bottom strips already
        // cover the corners.
        guiGraphics.m_280509_(guiLeft - 1, guiTop - 1, guiLeft + guiWidth + 1, guiTop, 0xFF2A2B30);
        guiGraphics.m_280509_(guiLeft - 1, guiTop + guiHeight, guiLeft + guiWidth + 1, guiTop + guiHeight + 1, 0xFF2A2B30);
        guiGraphics.m_280509_(guiLeft - 1, guiTop, guiLeft, guiTop + guiHeight, 0xFF2A2B30);
        guiGraphics.m_280509_(guiLeft + guiWidth, guiTop, guiLeft + guiWidth + 1, guiTop + guiHeight, 0xFF2A2B30);

        // A faint divider at y + 24, inset 5 px from each side, marks the bottom of the 24 px
        // header band filled on the next call.
        guiGraphics.m_280509_(guiLeft + 5, guiTop + 24, guiLeft + guiWidth - 5, guiTop + 25, 0x3F5A5D64);

        guiGraphics.m_280509_(guiLeft, guiTop, guiLeft + guiWidth, guiTop + 24, 0x2F1F2026);

        String icon = this.getProfessionIconOnly(page);
        String name = this.PROF_NAMES[page];
        int iconColor = this.getProfessionIconColor(page);
        
        // Two spaces separate icon and name; the pair is centered in the 220 px panel, so a title
        // 80 px wide starts at guiLeft + (220 - 80) / 2 = guiLeft + 70.
        String fullTitle = icon + "  " + name;
        int titleWidth = this.f_96547_.m_92895_(fullTitle);
        int startTitleX = guiLeft + (guiWidth - titleWidth) / 2;
        int titleY = guiTop + 10;
        
        guiGraphics.m_280056_(this.f_96547_, fullTitle, startTitleX, titleY, iconColor, false);

        // Tab content comes before the super call and the tooltip after it, so the tooltip is the
        // last thing this method draws and sits above the rest.
        renderTabContent(guiGraphics, mouseX, mouseY);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        if (activeTooltip != null) {
            guiGraphics.m_280666_(this.f_96547_, activeTooltip, mouseX, mouseY);
        }
    }

    /**
     * Draws the left preview box and the right text column for the current page, and records a
     * tooltip when the mouse is over one of the three perk icons.
     */
    private void renderTabContent(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int boxX = guiLeft + 12;
        int boxY = guiTop + 35;
        int boxW = 75;
        int boxH = 120;

        if (this.dummyVillager != null) {
            net.minecraft.world.entity.npc.VillagerProfession vanillaProf = getVillagerProfessionForPage(page);
            // Each frame the page's profession from getVillagerProfessionForPage goes through
            // m_7141_().m_35565_ into m_34375_, so the preview follows page changes with no extra
            // state.
            this.dummyVillager.m_34375_(this.dummyVillager.m_7141_().m_35565_(vanillaProf));

            // Spin the preview villager over time
            float angle = (float) (System.currentTimeMillis() / 20L % 360);
            // The angle grows one degree every 20 ms, a full turn every 7.2 s; at 12345 ms it is
            // 12345 / 20 = 617, and 617 % 360 = 257. Every angle field gets the same value so none
            // of them lags behind the others.
            this.dummyVillager.f_20883_ = angle;
            this.dummyVillager.m_146922_(angle);
            this.dummyVillager.f_20885_ = angle;
            this.dummyVillager.f_20884_ = angle;
            this.dummyVillager.f_19859_ = angle;
            this.dummyVillager.f_20886_ = angle;

            // Anchors at the box's horizontal center, guiLeft + 12 + 37 = guiLeft + 49, and 15 px
            // above its bottom, guiTop + 140; the last two floats are the mouse offset from a
            // point 60 px above the box bottom, guiTop + 95.
            InventoryScreen.m_274545_(
                    guiGraphics,
                    boxX + boxW / 2,
                    boxY + boxH - 15,
                    45,
                    (float) (boxX + boxW / 2) - mouseX,
                    (float) (boxY + boxH - 60) - mouseY,
                    this.dummyVillager
            );
        }

        // The text column starts at guiLeft + 98, right of the preview box, which ends at guiLeft
        // + 12 + 75 = guiLeft + 87.
        int textX = guiLeft + 98;
        int textY = guiTop + 35;
        guiGraphics.m_280056_(this.f_96547_, "Profession Perks:", textX, textY, 0xFF9095A0, false);

        int bulletY = guiTop + 50;
        // Wraps at 110 px, so lines run to at most guiLeft + 208, 12 px inside the right edge.
        List<FormattedCharSequence> splitLines = this.f_96547_.m_92923_(Component.m_237113_(PROF_DESCRIPTIONS[page]), 110);
        for (FormattedCharSequence seq : splitLines) {
            guiGraphics.m_280649_(this.f_96547_, seq, textX, bulletY, 0xFFECEFF4, false);
            // Each wrapped line takes 10 px, so lines start at guiTop + 50, 60, 70 and so on; the
            // eighth line lands at guiTop + 120, above the fixed header at guiTop + 135.
            bulletY += 10;
        }

        // This header is placed at a fixed height no matter how many lines the description wrapped
        // into.
        int perksHeaderY = guiTop + 135;
        guiGraphics.m_280056_(this.f_96547_, "Vocation Perks:", textX, perksHeaderY, 0xFF9095A0, false);

        // Icons are 18 px wide at x offsets 0, 22 and 44, leaving a 4 px gap between them; with
        // textX = guiLeft + 98 the second icon starts at guiLeft + 120.
        int pY = perksHeaderY + 11;
        int p1X = textX;
        int p2X = textX + 22;
        int p3X = textX + 44;

        ResourceLocation p1 = getPerkTexture(page, 1);
        ResourceLocation p2 = getPerkTexture(page, 2);
        ResourceLocation p3 = getPerkTexture(page, 3);

        // Every icon binds its own texture just before it is drawn, and it is drawn into an 18 by
        // 18 cell.
        RenderSystem.setShaderTexture(0, p1);
        guiGraphics.m_280411_(p1, p1X, pY, 18, 18, 0, 0, 128, 128, 128, 128);

        RenderSystem.setShaderTexture(0, p2);
        guiGraphics.m_280411_(p2, p2X, pY, 18, 18, 0, 0, 128, 128, 128, 128);

        RenderSystem.setShaderTexture(0, p3);
        guiGraphics.m_280411_(p3, p3X, pY, 18, 18, 0, 0, 128, 128, 128, 128);

        // Resets the shader tint to opaque white so drawing later in the frame is not tinted by
        // any color left set earlier.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        // The bounds include both edges, so each icon answers over 19 pixels per axis; the else-if
        // chain takes the first match, and a mouse in a gap between icons leaves activeTooltip
        // null.
        if (mouseX >= p1X && mouseX <= p1X + 18 && mouseY >= pY && mouseY <= pY + 18) {
            activeTooltip = getPerkTooltip(page, 1);
        } else if (mouseX >= p2X && mouseX <= p2X + 18 && mouseY >= pY && mouseY <= pY + 18) {
            activeTooltip = getPerkTooltip(page, 2);
        } else if (mouseX >= p3X && mouseX <= p3X + 18 && mouseY >= pY && mouseY <= pY + 18) {
            activeTooltip = getPerkTooltip(page, 3);
        }
    }

    /**
     * Any perkNum other than 1 or 2 gives the third icon, and a page outside 0 to 6 falls back to
     * BS_PERK_1.
     */
    private ResourceLocation getPerkTexture(int page, int perkNum) {
        return switch (page) {
            case 0 -> perkNum == 1 ? BS_PERK_1 : (perkNum == 2 ? BS_PERK_2 : BS_PERK_3);
            case 1 -> perkNum == 1 ? CHEF_PERK_1 : (perkNum == 2 ? CHEF_PERK_2 : CHEF_PERK_3);
            case 2 -> perkNum == 1 ? FARMER_PERK_1 : (perkNum == 2 ? FARMER_PERK_2 : FARMER_PERK_3);
            case 3 -> perkNum == 1 ? MINER_PERK_1 : (perkNum == 2 ? MINER_PERK_2 : MINER_PERK_3);
            case 4 -> perkNum == 1 ? FISHERMAN_PERK_1 : (perkNum == 2 ? FISHERMAN_PERK_2 : FISHERMAN_PERK_3);
            case 5 -> perkNum == 1 ? ALCHEMIST_PERK_1 : (perkNum == 2 ? ALCHEMIST_PERK_2 : ALCHEMIST_PERK_3);
            case 6 -> perkNum == 1 ? LJ_PERK_1 : (perkNum == 2 ? LJ_PERK_2 : LJ_PERK_3);
            default -> BS_PERK_1;
        };
    }

    /**
     * Returns a gold bold title line followed by a gray description line; a page outside 0 to 6
     * returns an empty list, not null, and any perkNum other than 1 or 2 is treated as the third
     * perk.
     */
    private List<Component> getPerkTooltip(int page, int perkNum) {
        List<Component> tooltip = new ArrayList<>();
        switch (page) {
            case 0:
                if (perkNum == 1) {
                    tooltip.add(Component.m_237113_("Perk 1: Flamethrower").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("Furnace smelting speed is increased by 20%.").m_130940_(ChatFormatting.GRAY));
                } else if (perkNum == 2) {
                    tooltip.add(Component.m_237113_("Perk 2: Scrap Salvager").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("15% chance to refund the main crafting material when forging metal gear.").m_130940_(ChatFormatting.GRAY));
                } else {
                    tooltip.add(Component.m_237113_("Perk 3: Ultimate Overclock").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("Equipped weapons, tools, and armor gain infinite durability and cannot break.").m_130940_(ChatFormatting.GRAY));
                }
                break;
            case 1:
                if (perkNum == 1) {
                    tooltip.add(Component.m_237113_("Perk 1: High Smoker").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("Foods cooked inside smokers are completed 20% faster.").m_130940_(ChatFormatting.GRAY));
                } else if (perkNum == 2) {
                    tooltip.add(Component.m_237113_("Perk 2: Ingredient Duplicator").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("15% chance to duplicate any food crafted or cooked directly to inventory.").m_130940_(ChatFormatting.GRAY));
                } else {
                    tooltip.add(Component.m_237113_("Perk 3: Spirit of All Ingredient").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("Locks your hunger and saturation bars at maximum while carrying the Badge.").m_130940_(ChatFormatting.GRAY));
                }
                break;
            case 2:
                if (perkNum == 1) {
                    tooltip.add(Component.m_237113_("Perk 1: Soft Touch").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("Walking or jumping on tilled Farmland will never damage or trample it.").m_130940_(ChatFormatting.GRAY));
                } else if (perkNum == 2) {
                    tooltip.add(Component.m_237113_("Perk 2: Bountiful Hoe").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("Breaking Leaf blocks with a Hoe has a 50% chance to drop apples or sweet berries.").m_130940_(ChatFormatting.GRAY));
                } else {
                    tooltip.add(Component.m_237113_("Perk 3: Long-Rain").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("Farmlands tilled by you stay hydrated permanently at max moisture without water.").m_130940_(ChatFormatting.GRAY));
                }
                break;
            case 3:
                if (perkNum == 1) {
                    tooltip.add(Component.m_237113_("Perk 1: Cat's Eye").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("Automatically grants permanent Night Vision when traveling below depth Y = 60.").m_130940_(ChatFormatting.GRAY));
                } else if (perkNum == 2) {
                    tooltip.add(Component.m_237113_("Perk 2: Double Deposit").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("Mining any ore block has a 15% chance to duplicate the drops instantly.").m_130940_(ChatFormatting.GRAY));
                } else {
                    tooltip.add(Component.m_237113_("Perk 3: Caveman").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("Negates fall damage below Y = 0. Breaking Ancient Debris yields double Netherite Scrap.").m_130940_(ChatFormatting.GRAY));
                }
                break;
            case 4:
                if (perkNum == 1) {
                    tooltip.add(Component.m_237113_("Perk 1: Sonar Scan").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("Bite time of fishing rods is reduced by 20%.").m_130940_(ChatFormatting.GRAY));
                } else if (perkNum == 2) {
                    tooltip.add(Component.m_237113_("Perk 2: One Bait Two Catch").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("Grants a 15% chance to hook a double catch from successful fishing.").m_130940_(ChatFormatting.GRAY));
                } else {
                    tooltip.add(Component.m_237113_("Perk 3: Son of Ocean").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("Grants Water Breathing, Conduit Power, Night Vision in water, and walk on water.").m_130940_(ChatFormatting.GRAY));
                }
                break;
            case 5:
                if (perkNum == 1) {
                    tooltip.add(Component.m_237113_("Perk 1: Rapid Distillation").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("Brewing potions in a Brewing Stand is completed 25% faster.").m_130940_(ChatFormatting.GRAY));
                } else if (perkNum == 2) {
                    tooltip.add(Component.m_237113_("Perk 2: Chemical Replication").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("20% chance to duplicate brewed potions as a physical drop above the stand.").m_130940_(ChatFormatting.GRAY));
                } else {
                    tooltip.add(Component.m_237113_("Perk 3: Badge of Alchemist").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("100% magic potion damage immunity, and 30% chance to not consume splash potions.").m_130940_(ChatFormatting.GRAY));
                }
                break;
            case 6:
                if (perkNum == 1) {
                    tooltip.add(Component.m_237113_("Perk 1: Double Felling").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("Using axes to harvest logs has a 15% chance to duplicate wood drops instantly.").m_130940_(ChatFormatting.GRAY));
                } else if (perkNum == 2) {
                    tooltip.add(Component.m_237113_("Perk 2: Tree Capitator").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("Felling the bottom log block instantly collapses the entire tree up to 64 blocks, respecting Unbreaking modifiers and preventing tool breakage.").m_130940_(ChatFormatting.GRAY));
                } else {
                    tooltip.add(Component.m_237113_("Perk 3: Forest's Grace").m_130940_(ChatFormatting.GOLD).m_130940_(ChatFormatting.BOLD));
                    tooltip.add(Component.m_237113_("Grants permanent Speed I and Strength I modifiers while standing in natural forest biomes.").m_130940_(ChatFormatting.GRAY));
                }
                break;
        }
        return tooltip;
    }

    /**
     * The glyphs match those in the headings of PROF_DESCRIPTIONS; an index out of range gives an
     * empty string, so the title becomes two spaces plus the name.
     */
    private String getProfessionIconOnly(int index) {
        return switch (index) {
            case 0 -> "⚒";
            case 1 -> "🍳";
            case 2 -> "🌾";
            case 3 -> "⛏";
            case 4 -> "🎣";
            case 5 -> "🧪";
            case 6 -> "🌲";
            default -> "";
        };
    }

    /**
     * ARGB title colors per page; an index out of range falls back to the same off-white used for
     * button labels.
     */
    private int getProfessionIconColor(int index) {
        return switch (index) {
            case 0 -> 0xFFB0BEC5;
            case 1 -> 0xFFFFB300;
            case 2 -> 0xFF81C784;
            case 3 -> 0xFFFF8A65;
            case 4 -> 0xFF4FC3F7;
            case 5 -> 0xFFE040FB;
            case 6 -> 0xFF4CAF50;
            default -> 0xFFECEFF4;
        };
    }

    /**
     * Chooses the profession handed to the preview villager for each page; any other index gets
     * f_35585_.
     */
    private net.minecraft.world.entity.npc.VillagerProfession getVillagerProfessionForPage(int index) {
        return switch (index) {
            case 0 -> VillagerProfession.f_35586_; 
            case 1 -> VillagerProfession.f_35587_; 
            case 2 -> VillagerProfession.f_35590_; 
            case 3 -> VillagerProfession.f_35595_; 
            case 4 -> VillagerProfession.f_35591_; 
            case 5 -> VillagerProfession.f_35589_; 
            case 6 -> VillagerProfession.f_35592_; 
            default -> VillagerProfession.f_35585_; 
        };
    }

    /**
     * Treats x as the center: a 40 px wide text at x = 100 starts at 100 - 20 = 80, drawn without
     * a shadow.
     */
    private void drawCenteredStringNoShadow(GuiGraphics guiGraphics, String text, int x, int y, int color) {
        int width = this.f_96547_.m_92895_(text);
        guiGraphics.m_280056_(this.f_96547_, text, x - width / 2, y, color, false);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * An inner class, not a static one, so it can reach the enclosing screen's f_96547_ to measure
     * and draw its label.
     */
    private class RetroButton extends Button {
        private final int bgColor;
        private final int hoverColor;
        private final int textColor;

        /**
         * The three colors are ARGB ints; a bgColor of exactly zero selects the outlined style in
         * m_87963_, and hoverColor and textColor are then not read.
         */
        public RetroButton(int x, int y, int width, int height, Component message, OnPress onPress, int bgColor, int hoverColor, int textColor) {
            super(x, y, width, height, message, onPress, Button.f_252438_);
            this.bgColor = bgColor;
            this.hoverColor = hoverColor;
            this.textColor = textColor;
        }

        @Override
        protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // When f_93624_ is false nothing at all is drawn, in either style.
            if (!this.f_93624_) return;

            boolean isHovered = this.m_198029_();

            // In the outlined style all colors are constants: only hovered with f_93623_ true
            // gives a bright border, a near-white fill and dark text; every other case gives a
            // faint border, no fill and gray text.
            if (this.bgColor == 0x00000000) {
                int borderCol = isHovered ? (this.f_93623_ ? 0xFFECEFF4 : 0x33FFFFFF) : 0x33FFFFFF;
                int fillCol = isHovered ? (this.f_93623_ ? 0xCCFFFFFF : 0x00000000) : 0x00000000;
                int textCol = isHovered ? (this.f_93623_ ? 0xFF1C1D22 : 0xFFB0BEC5) : 0xFFB0BEC5;

                guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, borderCol);
                guiGraphics.m_280509_(this.m_252754_() + 1, this.m_252907_() + 1, this.m_252754_() + this.f_93618_ - 1, this.m_252907_() + this.f_93619_ - 1, fillCol);

                int textX = this.m_252754_() + this.f_93618_ / 2;
                int textY = this.m_252907_() + (this.f_93619_ - 8) / 2;
                int textWidth = ProfessionBookScreen.this.f_96547_.m_92852_(this.m_6035_());
                guiGraphics.m_280614_(ProfessionBookScreen.this.f_96547_, this.m_6035_(), textX - textWidth / 2, textY, textCol, false);
            } else {
                // Hover picks hoverColor over bgColor, but when f_93623_ is false the fixed dark
                // color overrides both, hovered or not.
                int color = isHovered ? this.hoverColor : this.bgColor;
                if (!this.f_93623_) {
                    color = 0xFF2E3440; 
                }

                // The constant border rectangle is drawn first and the state color is filled one
                // pixel inside it, leaving a one-pixel frame.
                guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, 0xFF3B4252);
                guiGraphics.m_280509_(this.m_252754_() + 1, this.m_252907_() + 1, this.m_252754_() + this.f_93618_ - 1, this.m_252907_() + this.f_93619_ - 1, color);

                // An inactive button also dims its label, so the prev and next arrows read as
                // unusable on the first and last pages.
                int textCol = this.f_93623_ ? this.textColor : 0xFF4C566A;

                int textX = this.m_252754_() + this.f_93618_ / 2;
                // Vertical centering assumes 8 px tall text: a 16 px button puts the label 4 px
                // down and the 18 px confirm button puts it 5 px down, since (18 - 8) / 2 = 5.
                int textY = this.m_252907_() + (this.f_93619_ - 8) / 2;
                int textWidth = ProfessionBookScreen.this.f_96547_.m_92852_(this.m_6035_());
                guiGraphics.m_280614_(ProfessionBookScreen.this.f_96547_, this.m_6035_(), textX - textWidth / 2, textY, textCol, false);
            }
        }
    }
}
