/*
 * Client-side screen for the local player's active profession. It shows the profession's level, XP
 * bar, three perk icons, passive skill and branch abilities. Once the profession reaches level 6
 * with no branch chosen, it also offers two buttons that send a branch choice to the server. init
 * centres a fixed 220x200 panel and calls setupWidgets, which reads the player's stats capability
 * to decide whether those buttons exist; refreshScreen reruns the same step later. Every frame
 * clears activeTooltip, redraws the panel from the current stats, lets each hover check overwrite
 * activeTooltip, draws the widgets, and then draws the tooltip on top. In the perk, passive-skill
 * and ability drawing, a profession name matching none of the listed ones falls back to the
 * blacksmith set.
 */
package com.cylavik.core.client.screen;

import com.cylavik.core.capability.PlayerStats;
import com.cylavik.core.capability.PlayerStatsProvider;
import com.cylavik.core.init.ModItems;
import com.cylavik.core.network.ModMessages;
import com.cylavik.core.network.packet.C2SSelectBranchPacket;
import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Screen subclass whose fields hold the panel layout, the two optional branch buttons and the
 * tooltip chosen during the current frame.
 */
public class JobScreen extends Screen {

    // Unique textures mapped for fallback / BLACKSMITH
    private static final ResourceLocation BS_PERK_1 = new ResourceLocation("cylavik_core", "textures/item/flamethrower.png");
    private static final ResourceLocation BS_PERK_2 = new ResourceLocation("cylavik_core", "textures/item/scrap_salvager.png");
    private static final ResourceLocation BS_PERK_3 = new ResourceLocation("cylavik_core", "textures/item/ultimate_overclock.png");

    /**
     * Each profession has three perk textures, numbered in the order their perks unlock (levels 1,
     * 5 and 10). renderVocationPerksGauges picks one trio per profession and uses the BS_ trio
     * when no other profession name matches.
     */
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
     * Panel size in GUI pixels. Every other position in this screen is an offset from
     * guiLeft/guiTop inside this 220x200 box, so changing these without moving the offsets can
     * push content outside the panel.
     */
    private final int guiWidth = 220;
    private final int guiHeight = 200; 

    /**
     * Top-left corner of the panel, set in init so the panel is centred. For example, a 480x270
     * scaled window gives guiLeft (480 - 220) / 2 = 130 and guiTop (270 - 200) / 2 = 35.
     */
    private int guiLeft;
    private int guiTop;

    /**
     * Both stay null unless setupWidgets created them for an unbranched profession at level 6 or
     * higher; render null-checks them before its hover tests.
     */
    private Button joinBranchAButton;
    private Button joinBranchBButton;

    /**
     * Tooltip for the current frame. render resets it to null, any hover check may replace it, the
     * last assignment in a frame wins, and render draws it after the widgets so it sits on top of
     * everything else.
     */
    private List<Component> activeTooltip = null;

    /**
     * The title component is handed to Screen; the heading actually drawn inside the panel is the
     * separate string drawn in render.
     */
    public JobScreen() {
        super(Component.literal("Select Vocation"));
    }

    @Override
    protected void init() {
        // Screen calls init when the screen opens and again when the window is resized, so the
        // centring below is recomputed for the new width and height and the buttons are rebuilt at
        // the new position.
        super.init();
        this.guiLeft = (this.width - guiWidth) / 2;
        this.guiTop = (this.height - guiHeight) / 2;
        // setupWidgets reads guiLeft and guiTop for the button positions, so it must run after
        // they are assigned.
        setupWidgets();
    }

    /**
     * Builds the branch buttons only when the stats show an active profession at level 6 or higher
     * whose branch is still NONE. In every other case the screen ends up with no widgets at all,
     * because only these two are ever added.
     */
    private void setupWidgets() {
        // Widgets are cleared first so that calling this again through refreshScreen rebuilds the
        // buttons instead of stacking duplicates; the fields drop the removed ones.
        clearWidgets();
        // The fields are reset before the early returns below, so any path that creates no buttons
        // leaves both null; render's hover checks depend on that to skip tooltips for buttons that
        // are not on screen.
        joinBranchAButton = joinBranchBButton = null;

        // With no client player the method stops right after clearing, leaving the screen without
        // buttons.
        Player player = Minecraft.getInstance().player;
        if (player == null) return;

        // If the capability is absent the lambda never runs, which again leaves both button fields
        // null.
        player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
            String activeProf = stats.getActiveProfession();
            int lvl = stats.getProfessionLevel(activeProf);
            String branch = stats.getProfessionBranch(activeProf);

            // Example: a MINER at level 7 with branch NONE gets both buttons. The same miner at
            // level 5, or one whose branch is already MASTERY, gets none; the lower section then
            // shows the ability grid instead.
            if (!"NONE".equals(activeProf) && lvl >= 6 && "NONE".equals(branch)) {
                
                // These defaults serve BLACKSMITH and any profession not named in the chain below.
                // The chain only swaps the visible labels; the branch ids sent by each button are
                // chosen separately.
                String btnAText = "Craft";
                String btnBText = "Enchant";

                if ("CHEF".equals(activeProf)) {
                    btnAText = "Gourmet";
                    btnBText = "Technical Chef";
                } else if ("FARMER".equals(activeProf)) {
                    btnAText = "Agronomy";
                    btnBText = "Ranch";
                } else if ("MINER".equals(activeProf)) {
                    btnAText = "Demolition";
                    btnBText = "Geology Master";
                } else if ("FISHERMAN".equals(activeProf)) {
                    btnAText = "Treasure Hunter";
                    btnBText = "Abyssal";
                } else if ("ALCHEMIST".equals(activeProf)) {
                    btnAText = "Panacea";
                    btnBText = "Plague Master";
                } else if ("LUMBERJACK".equals(activeProf)) {
                    btnAText = "Forester";
                    btnBText = "Carpenter";
                }

                // Button A sends the MASTERY branch id for every profession, then closes the
                // screen. activeProf is captured when the widgets are built, so the packet names
                // the profession that was active then, not at click time. A transparent bgColor
                // selects RetroButton's outlined style.
                joinBranchAButton = this.addRenderableWidget(new RetroButton(guiLeft + 15, guiTop + 150, 90, 20, Component.literal(btnAText), b -> {
                    ModMessages.sendToServer(new C2SSelectBranchPacket(activeProf, "MASTERY"));
                    this.onClose();
                }, 0x00000000, 0xCCFFFFFF, 0xFFECEFF4));

                // Exactly one of these flags is true for each of the seven known professions and
                // none for any other name. The button B handler tests them in this order to pick
                // the branch id.
                boolean isEnchantMasterUnlocked = "BLACKSMITH".equals(activeProf);
                boolean isTechnicalChefUnlocked = "CHEF".equals(activeProf);
                boolean isRanchMasterUnlocked = "FARMER".equals(activeProf);
                boolean isGeologyMasterUnlocked = "MINER".equals(activeProf);
                boolean isAbyssalUnlocked = "FISHERMAN".equals(activeProf);
                boolean isPlagueMasterUnlocked = "ALCHEMIST".equals(activeProf);
                boolean isCarpenterUnlocked = "LUMBERJACK".equals(activeProf);
                
                // False only for a profession outside the seven. Button B is still added and drawn
                // in that case, but it is set inactive below, so presses do nothing and
                // RetroButton shows it greyed.
                boolean canUnlockBranchB = isEnchantMasterUnlocked || isTechnicalChefUnlocked || isRanchMasterUnlocked || isGeologyMasterUnlocked || isAbyssalUnlocked || isPlagueMasterUnlocked || isCarpenterUnlocked;

                // Each branch id belongs to one profession: BLACKSMITH sends ENCHANT_MASTER, CHEF
                // sends TECHNICAL_CHEF, and so on down to LUMBERJACK sending CARPENTER. If no flag
                // were set, the handler would send nothing and the screen would stay open.
                joinBranchBButton = this.addRenderableWidget(new RetroButton(guiLeft + 115, guiTop + 150, 90, 20, Component.literal(btnBText), b -> {
                    if (isEnchantMasterUnlocked) {
                        ModMessages.sendToServer(new C2SSelectBranchPacket(activeProf, "ENCHANT_MASTER"));
                        this.onClose();
                    } else if (isTechnicalChefUnlocked) {
                        ModMessages.sendToServer(new C2SSelectBranchPacket(activeProf, "TECHNICAL_CHEF"));
                        this.onClose();
                    } else if (isRanchMasterUnlocked) {
                        ModMessages.sendToServer(new C2SSelectBranchPacket(activeProf, "RANCH_MASTER"));
                        this.onClose();
                    } else if (isGeologyMasterUnlocked) {
                        ModMessages.sendToServer(new C2SSelectBranchPacket(activeProf, "GEOLOGY_MASTER"));
                        this.onClose();
                    } else if (isAbyssalUnlocked) {
                        ModMessages.sendToServer(new C2SSelectBranchPacket(activeProf, "ABYSSAL"));
                        this.onClose();
                    } else if (isPlagueMasterUnlocked) {
                        ModMessages.sendToServer(new C2SSelectBranchPacket(activeProf, "PLAGUE_MASTER"));
                        this.onClose();
                    } else if (isCarpenterUnlocked) {
                        ModMessages.sendToServer(new C2SSelectBranchPacket(activeProf, "CARPENTER"));
                        this.onClose();
                    }
                }, 0x00000000, 0xCCFFFFFF, 0xFFECEFF4));

                joinBranchBButton.active = canUnlockBranchB;
            }
        });
    }

    /**
     * Draws one frame in a fixed order: background and panel chrome, the profession view for the
     * current stats, hover tooltips for the two buttons, the widgets through super.render, and
     * finally activeTooltip.
     */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Cleared first so that a tooltip from the previous frame disappears once the mouse leaves
        // every hover area.
        activeTooltip = null;
        // Dims the game world behind the panel before any panel pixels are drawn.
        this.renderBackground(guiGraphics);

        // Panel body with alpha BF, about 75% opaque. The next four fills draw a one-pixel frame
        // just outside the body: top, bottom, left and right.
        guiGraphics.fill(guiLeft, guiTop, guiLeft + guiWidth, guiTop + guiHeight, 0xBF0F0F11);
        guiGraphics.fill(guiLeft - 1, guiTop - 1, guiLeft + guiWidth + 1, guiTop, 0xFF2A2B30);
        guiGraphics.fill(guiLeft - 1, guiTop + guiHeight, guiLeft + guiWidth + 1, guiTop + guiHeight + 1, 0xFF2A2B30);
        guiGraphics.fill(guiLeft - 1, guiTop, guiLeft, guiTop + guiHeight, 0xFF2A2B30);
        guiGraphics.fill(guiLeft + guiWidth, guiTop, guiLeft + guiWidth + 1, guiTop + guiHeight, 0xFF2A2B30);

        // Thin separator one pixel tall at row 24, directly under the 24-pixel header band tinted
        // by the next fill; the band covers rows 0 to 23, so the two never overlap.
        guiGraphics.fill(guiLeft + 5, guiTop + 24, guiLeft + guiWidth - 5, guiTop + 25, 0x3F5A5D64);
        guiGraphics.fill(guiLeft, guiTop, guiLeft + guiWidth, guiTop + 24, 0x2F1F2026);

        String title = "★  Vocation & Jobs  ★";
        // Centred on the panel's middle column at 10 pixels down, inside the header band.
        drawCenteredStringNoShadow(guiGraphics, title, guiLeft + guiWidth / 2, guiTop + 10, 0xFFECEFF4);

        // The view is rebuilt from the stats every frame, so XP or level changes appear without
        // reopening. A missing player or capability leaves only the empty panel and title.
        Player player = Minecraft.getInstance().player;
        if (player != null) {
            player.getCapability(PlayerStatsProvider.PLAYER_STATS).ifPresent(stats -> {
                String activeProf = stats.getActiveProfession();
                
                // NONE is the marker for no profession and gets the prompt view. Any other string,
                // even one not among the seven, goes to the full view with fallback texts.
                if ("NONE".equals(activeProf)) {
                    renderNoProfessionView(guiGraphics);
                } else {
                    renderActiveProfessionView(guiGraphics, player, stats, mouseX, mouseY);
                }
            });
        }

        // The hover test is inclusive on both edges, so a 90x20 button reacts over a 91x21 area.
        // With the button at guiLeft + 15, the x range is guiLeft + 15 through guiLeft + 105.
        if (joinBranchAButton != null && joinBranchAButton.visible && 
            mouseX >= joinBranchAButton.getX() && mouseX <= joinBranchAButton.getX() + joinBranchAButton.getWidth() && 
            mouseY >= joinBranchAButton.getY() && mouseY <= joinBranchAButton.getY() + joinBranchAButton.getHeight()) {
            
            // The profession is looked up again here rather than reused from setupWidgets. When
            // the capability is missing, orElse yields NONE, every flag stays false, and the
            // generic tooltip with the Craft label is used.
            String btnAText = "Craft";
            boolean isBlacksmith = false;
            boolean isChef = false;
            boolean isFarmer = false;
            boolean isMiner = false;
            boolean isFisherman = false;
            boolean isAlchemist = false;
            boolean isLumberjack = false;
            if (player != null) {
                String activeProf = player.getCapability(PlayerStatsProvider.PLAYER_STATS)
                        .map(PlayerStats::getActiveProfession)
                        .orElse("NONE");
                isBlacksmith = "BLACKSMITH".equals(activeProf);
                isChef = "CHEF".equals(activeProf);
                isFarmer = "FARMER".equals(activeProf);
                isMiner = "MINER".equals(activeProf);
                isFisherman = "FISHERMAN".equals(activeProf);
                isAlchemist = "ALCHEMIST".equals(activeProf);
                isLumberjack = "LUMBERJACK".equals(activeProf);
                
                // This label mirrors the one chosen in setupWidgets. Only the fallback tooltip
                // shows it, since the seven named professions each have their own fixed tooltip
                // title.
                if ("CHEF".equals(activeProf)) btnAText = "Gourmet";
                else if ("FARMER".equals(activeProf)) btnAText = "Agronomy";
                else if ("MINER".equals(activeProf)) btnAText = "Demolition";
                else if ("FISHERMAN".equals(activeProf)) btnAText = "Treasure Hunter";
                else if ("ALCHEMIST".equals(activeProf)) btnAText = "Panacea";
                else if ("LUMBERJACK".equals(activeProf)) btnAText = "Forester";
                else btnAText = "Craft";
            }
            
            // The tooltip describes the MASTERY branch that button A sends, chosen with the same
            // profession flags.
            if (isBlacksmith) {
                activeTooltip = List.of(
                    Component.literal("Master Smith").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Unlocks gear refining on anvil blocks using base metals to apply random high-tier bonus attributes.").withStyle(ChatFormatting.GRAY)
                );
            } else if (isChef) {
                activeTooltip = List.of(
                    Component.literal("Gourmet Chef").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Unlocks gourmet cooking: cooked meats/fish grant Strength, while baked goods/soups grant Resistance.").withStyle(ChatFormatting.GRAY)
                );
            } else if (isFarmer) {
                activeTooltip = List.of(
                    Component.literal("Agronomy Mastery").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Unlocks Flora Surge bone-meal efficiency, shift seed extraction, auto-replant scythes, and golden crops.").withStyle(ChatFormatting.GRAY)
                );
            } else if (isMiner) {
                activeTooltip = List.of(
                    Component.literal("Demolition Specialist").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Unlocks Vein Miner connected breaking, 3x3 stone tunneling, active ore-locating sonar, and explosion immunity.").withStyle(ChatFormatting.GRAY)
                );
            } else if (isFisherman) {
                activeTooltip = List.of(
                    Component.literal("Treasure Hunter").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Unlocks automatic junk-to-ore transmutations, high-enchanted armory treasures, and epic chest salvages.").withStyle(ChatFormatting.GRAY)
                );
            } else if (isAlchemist) {
                activeTooltip = List.of(
                    Component.literal("Panacea Master").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Unlocks +1 level healing catalysts, double splash radius syringes, negative status cleanses, and Elixir of Immortality.").withStyle(ChatFormatting.GRAY)
                );
            } else if (isLumberjack) {
                activeTooltip = List.of(
                    Component.literal("Forester").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Unlocks instant bone-meal tree growth, instant surrounding leaf disintegration, natural healing pulse on plant placement, and Forest Sprite assistant.").withStyle(ChatFormatting.GRAY)
                );
            } else {
                // Reached only for a profession name outside the seven, or for NONE from the
                // lookup above.
                activeTooltip = List.of(
                    Component.literal(btnAText).withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Unlocks specialized harvesting path for this profession.").withStyle(ChatFormatting.GRAY)
                );
            }
        }

        // Same inclusive hover test and profession lookup, for button B; these tooltips describe
        // the second branch of each profession.
        if (joinBranchBButton != null && joinBranchBButton.visible && 
            mouseX >= joinBranchBButton.getX() && mouseX <= joinBranchBButton.getX() + joinBranchBButton.getWidth() && 
            mouseY >= joinBranchBButton.getY() && mouseY <= joinBranchBButton.getY() + joinBranchBButton.getHeight()) {
            
            String btnBText = "ENCHANT_MASTER";
            boolean isBlacksmith = false;
            boolean isChef = false;
            boolean isFarmer = false;
            boolean isMiner = false;
            boolean isFisherman = false;
            boolean isAlchemist = false;
            boolean isLumberjack = false;
            if (player != null) {
                String activeProf = player.getCapability(PlayerStatsProvider.PLAYER_STATS)
                        .map(PlayerStats::getActiveProfession)
                        .orElse("NONE");
                isBlacksmith = "BLACKSMITH".equals(activeProf);
                isChef = "CHEF".equals(activeProf);
                isFarmer = "FARMER".equals(activeProf);
                isMiner = "MINER".equals(activeProf);
                isFisherman = "FISHERMAN".equals(activeProf);
                isAlchemist = "ALCHEMIST".equals(activeProf);
                isLumberjack = "LUMBERJACK".equals(activeProf);
                
                if ("CHEF".equals(activeProf)) btnBText = "Technical Chef";
                else if ("FARMER".equals(activeProf)) btnBText = "Ranch";
                else if ("MINER".equals(activeProf)) btnBText = "Geology Master";
                else if ("FISHERMAN".equals(activeProf)) btnBText = "Abyssal";
                else if ("ALCHEMIST".equals(activeProf)) btnBText = "Plague Master";
                else if ("LUMBERJACK".equals(activeProf)) btnBText = "Carpenter";
                else btnBText = "Enchant";
            }
            
            if (isBlacksmith) {
                activeTooltip = List.of(
                    Component.literal("Enchant Master").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Unlocks personal enchantment pool on anvils and absorbs books permanently for free casting.").withStyle(ChatFormatting.GRAY)
                );
            } else if (isChef) {
                activeTooltip = List.of(
                    Component.literal("Technical Chef").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Unlocks dynamic culinary buff categorization, negative cleanse, and the legendary Phoenix Plume Pastry.").withStyle(ChatFormatting.GRAY)
                );
            } else if (isFarmer) {
                activeTooltip = List.of(
                    Component.literal("Ranch Master").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Unlocks animal growth hormones, high-yield shearing, fertile twins, and ultimate livestock protection insurance.").withStyle(ChatFormatting.GRAY)
                );
            } else if (isMiner) {
                activeTooltip = List.of(
                    Component.literal("Geology Master").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Unlocks instant ore magnetism, deepslate transmutations, raw ore auto-smelting, and close-range precious ore sonar.").withStyle(ChatFormatting.GRAY)
                );
            } else if (isFisherman) {
                activeTooltip = List.of(
                    Component.literal("Abyssal").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Unlocks instant bobber lures, mythical Siren's Pearls, a fully enchanted Trident, and thunderstorm manipulation.").withStyle(ChatFormatting.GRAY)
                );
            } else if (isAlchemist) {
                activeTooltip = List.of(
                    Component.literal("Plague Master").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Unlocks contagious viruses, armor corrosive vulnerability, toxic catalyst explosions, and stationary gas totems.").withStyle(ChatFormatting.GRAY)
                );
            } else if (isLumberjack) {
                activeTooltip = List.of(
                    Component.literal("Carpenter").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Unlocks 50% chance to duplicate wooden crafts, 3x Charcoal smelting with 50% furnace speedup, 50% fall damage reduction, and combat shockwaves.").withStyle(ChatFormatting.GRAY)
                );
            } else {
                // A profession outside the seven gets a red locked note, matching the inactive
                // state setupWidgets gave button B for it.
                activeTooltip = List.of(
                    Component.literal(btnBText).withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Coming Soon! This specialization is locked.").withStyle(ChatFormatting.RED)
                );
            }
        }

        // super.render draws the registered widgets after the panel, so the buttons sit over the
        // panel fill. The tooltip is drawn afterwards so it covers the buttons too.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        
        if (activeTooltip != null) {
            guiGraphics.renderComponentTooltip(this.font, activeTooltip, mouseX, mouseY);
        }
    }

    /**
     * Shown when the active profession is NONE: three centred lines in the middle of the panel,
     * the first in red and the other two in grey, 14 pixels apart.
     */
    private void renderNoProfessionView(GuiGraphics guiGraphics) {
        String msg1 = "No Active Vocation";
        String msg2 = "Please use a Vocation Book";
        String msg3 = "to select your Life Skill!";

        drawCenteredStringNoShadow(guiGraphics, msg1, guiLeft + guiWidth / 2, guiTop + 75, 0xFFFF1111);
        drawCenteredStringNoShadow(guiGraphics, msg2, guiLeft + guiWidth / 2, guiTop + 100, 0xFF9095A0);
        drawCenteredStringNoShadow(guiGraphics, msg3, guiLeft + guiWidth / 2, guiTop + 114, 0xFF9095A0);
    }

    /**
     * Upper half of the panel for an active profession: name row at +34, level row at +47, XP text
     * at +60, XP bar at +73, perk icons on the right from +30, and a divider at +85.
     * renderTabContent then draws the lower section.
     */
    private void renderActiveProfessionView(GuiGraphics guiGraphics, Player player, PlayerStats stats, int mouseX, int mouseY) {
        String activeProf = stats.getActiveProfession();
        int lvl = stats.getProfessionLevel(activeProf);
        
        String icon = getProfessionIconOnly(activeProf);
        String name = getProfessionNameOnly(activeProf);
        int iconColor = getProfessionIconColor(activeProf);

        // Icon glyph, two spaces and name, in the profession colour. An unknown profession shows
        // no glyph, its raw name and the default light colour.
        String titleText = icon + "  " + name;
        guiGraphics.drawString(font, titleText, guiLeft + 15, guiTop + 34, iconColor, false);

        String lvlText = "Level: " + lvl + " / 10";
        guiGraphics.drawString(font, lvlText, guiLeft + 15, guiTop + 47, 0xFFECEFF4, false);
        
        int lvlTextWidth = font.width(lvlText);
        // The shield glyph follows the level text with a 6-pixel gap, so its x shifts with the
        // width of the digits, for example Level: 9 / 10 versus Level: 10 / 10.
        int shieldX = guiLeft + 15 + lvlTextWidth + 6;
        int shieldY = guiTop + 47;
        // The shield turns green only at exactly level 10; every other level draws it nearly
        // black.
        boolean isUltimateActive = (lvl == 10);
        int shieldColor = isUltimateActive ? 0xFF39FF14 : 0xFF1C1D22;

        guiGraphics.drawString(font, "🛡", shieldX, shieldY, shieldColor, false);

        int shieldWidth = font.width("🛡");
        // The hover box uses the glyph's measured width and a fixed 8-pixel height, inclusive on
        // all edges.
        if (mouseX >= shieldX && mouseX <= shieldX + shieldWidth && mouseY >= shieldY && mouseY <= shieldY + 8) {
            if (isUltimateActive) {
                activeTooltip = List.of(
                    Component.literal("Ultimate Perk").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Ultimate Profession Perk is ACTIVE!").withStyle(ChatFormatting.GREEN)
                );
            } else {
                activeTooltip = List.of(
                    Component.literal("Ultimate Perk").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Unlock Ultimate Perk at Level 10").withStyle(ChatFormatting.GRAY)
                );
            }
        }

        int currentXP = stats.getProfessionXP(activeProf);
        // XP needed for the next level grows quadratically. Level 0 needs 1000; level 3 needs
        // 500*9 + 300*3 + 1000 = 6400; level 9 needs 40500 + 2700 + 1000 = 44200. The constant
        // 1000 keeps the divisor positive for any level of 0 or more.
        int requiredXP = (500 * lvl * lvl) + (300 * lvl) + 1000;
        // Fraction of the bar to fill, clamped to 0..1 so a negative XP or one past the
        // requirement cannot draw outside the track. At level 10 or above the bar is always full.
        // Example: 3200 of 6400 gives 0.5.
        float xpPct = lvl >= 10 ? 1.0F : Math.max(0.0F, Math.min(1.0F, (float)currentXP / requiredXP));
        // At level 10 or above the numbers are replaced by MAXED, so the required value is never
        // shown there.
        String xpText = "XP: " + (lvl >= 10 ? "MAXED" : currentXP + " / " + requiredXP);
        guiGraphics.drawString(font, xpText, guiLeft + 15, guiTop + 60, 0xFF9095A0, false);
        
        // Height 4 selects the rounded style in drawProgressBar, and a width of 190 spans the
        // panel from +15 to +205. With pct 0.5 the filled part is 95 pixels.
        drawProgressBar(guiGraphics, guiLeft + 15, guiTop + 73, 190, 4, xpPct, 0xFF00F0FF, 0x3300F0FF);

        // Receives the same level and profession as the level row, so icon tinting and the perk
        // tooltips agree with the numbers shown on the left.
        renderVocationPerksGauges(guiGraphics, mouseX, mouseY, lvl, activeProf);

        // Faint divider between the progress area and the passive and branch section that starts
        // at +92.
        guiGraphics.fill(guiLeft + 15, guiTop + 85, guiLeft + guiWidth - 15, guiTop + 86, 0x1FFFFFFF);
        renderTabContent(guiGraphics, mouseX, mouseY, player, stats);
    }

    /**
     * Draws three perk icons along the top right, each dimmed until its unlock level (1, 5, 10),
     * and sets activeTooltip when the mouse is over one of them.
     */
    private void renderVocationPerksGauges(GuiGraphics guiGraphics, int mouseX, int mouseY, int lvl, String activeProf) {
        // All three icons share this row and span 24 pixels down, so they sit beside the name and
        // level rows on the right side.
        int iconY = guiTop + 30;
        // Centered horizontally on right side
        int p1X = guiLeft + 121;
        // Each icon is 24 wide, so these 30-pixel steps leave 6-pixel gaps. The last icon ends at
        // +205, 15 pixels from the right edge, matching the left margin.
        int p2X = guiLeft + 151;
        int p3X = guiLeft + 181;

        ResourceLocation p1Tex;
        ResourceLocation p2Tex;
        ResourceLocation p3Tex;

        // One texture trio per profession; BLACKSMITH and any unmatched name land in the final
        // else branch.
        if ("CHEF".equals(activeProf)) {
            p1Tex = CHEF_PERK_1; p2Tex = CHEF_PERK_2; p3Tex = CHEF_PERK_3;
        } else if ("FARMER".equals(activeProf)) {
            p1Tex = FARMER_PERK_1; p2Tex = FARMER_PERK_2; p3Tex = FARMER_PERK_3;
        } else if ("MINER".equals(activeProf)) {
            p1Tex = MINER_PERK_1; p2Tex = MINER_PERK_2; p3Tex = MINER_PERK_3;
        } else if ("FISHERMAN".equals(activeProf)) {
            p1Tex = FISHERMAN_PERK_1; p2Tex = FISHERMAN_PERK_2; p3Tex = FISHERMAN_PERK_3;
        } else if ("ALCHEMIST".equals(activeProf)) {
            p1Tex = ALCHEMIST_PERK_1; p2Tex = ALCHEMIST_PERK_2; p3Tex = ALCHEMIST_PERK_3;
        } else if ("LUMBERJACK".equals(activeProf)) {
            p1Tex = LJ_PERK_1; p2Tex = LJ_PERK_2; p3Tex = LJ_PERK_3;
        } else {
            p1Tex = BS_PERK_1; p2Tex = BS_PERK_2; p3Tex = BS_PERK_3;
        }

        // RenderSystem's shader colour multiplies every pixel of the following blit. White keeps
        // the icon unchanged, while 0.2 grey at 0.7 alpha darkens and fades a locked perk. The
        // thresholds 1, 5 and 10 are repeated in the tooltip checks below.
        if (lvl >= 1) {
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        } else {
            RenderSystem.setShaderColor(0.2F, 0.2F, 0.2F, 0.7F);
        }
        RenderSystem.setShaderTexture(0, p1Tex);
        // Stretches the whole 128x128 texture (u and v from 0, region and file both 128x128) into
        // a 24x24 square on screen.
        guiGraphics.blit(p1Tex, p1X, iconY, 24, 24, 0.0F, 0.0F, 128, 128, 128, 128);

        if (lvl >= 5) {
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        } else {
            RenderSystem.setShaderColor(0.2F, 0.2F, 0.2F, 0.7F);
        }
        RenderSystem.setShaderTexture(0, p2Tex);
        guiGraphics.blit(p2Tex, p2X, iconY, 24, 24, 0.0F, 0.0F, 128, 128, 128, 128);

        if (lvl >= 10) {
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        } else {
            RenderSystem.setShaderColor(0.2F, 0.2F, 0.2F, 0.7F);
        }
        RenderSystem.setShaderTexture(0, p3Tex);
        guiGraphics.blit(p3Tex, p3X, iconY, 24, 24, 0.0F, 0.0F, 128, 128, 128, 128);

        // The shader colour is global render state. Resetting it to white keeps the dim tint from
        // leaking into the text, bars, widgets and tooltip drawn later in the frame.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // Perk 1 has one tooltip per profession with no locked variant. Perks 2 and 3 below switch
        // to a red unlock note when the level is under 5 or 10. Each inclusive hover box covers
        // 25x25 pixels.
        if (mouseX >= p1X && mouseX <= p1X + 24 && mouseY >= iconY && mouseY <= iconY + 24) {
            if ("CHEF".equals(activeProf)) {
                activeTooltip = List.of(
                    Component.literal("Perk 1: High Smoker").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Cooking/smelting foods in smokers or furnaces is 20% faster.").withStyle(ChatFormatting.GRAY)
                );
            } else if ("FARMER".equals(activeProf)) {
                activeTooltip = List.of(
                    Component.literal("Perk 1: Soft Touch").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Walking or jumping on farmland (Farmland) will never damage or trample it.").withStyle(ChatFormatting.GRAY)
                );
            } else if ("MINER".equals(activeProf)) {
                activeTooltip = List.of(
                    Component.literal("Perk 1: Cat's Eye").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Automatically grants Night Vision when traveling below depth Y = 60.").withStyle(ChatFormatting.GRAY)
                );
            } else if ("FISHERMAN".equals(activeProf)) {
                activeTooltip = List.of(
                    Component.literal("Perk 1: Sonar Scan").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Bite time of fishing rods is reduced by 20%.").withStyle(ChatFormatting.GRAY)
                );
            } else if ("ALCHEMIST".equals(activeProf)) {
                activeTooltip = List.of(
                    Component.literal("Perk 1: Rapid Distillation").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Brewing potions in a Brewing Stand is completed 25% faster.").withStyle(ChatFormatting.GRAY)
                );
            } else if ("LUMBERJACK".equals(activeProf)) {
                activeTooltip = List.of(
                    Component.literal("Perk 1: Double Felling").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Using axes to harvest logs (Log) has a 15% chance to duplicate wood drops instantly.").withStyle(ChatFormatting.GRAY)
                );
            } else {
                activeTooltip = List.of(
                    Component.literal("Perk 1: Flamethrower").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Smelting in furnaces is 20% faster (chance to double smelting outputs).").withStyle(ChatFormatting.GRAY)
                );
            }
        }
        // The level 5 check here must stay in step with the tint threshold above, or an icon could
        // look unlocked while its tooltip says locked.
        if (mouseX >= p2X && mouseX <= p2X + 24 && mouseY >= iconY && mouseY <= iconY + 24) {
            if ("CHEF".equals(activeProf)) {
                if (lvl >= 5) {
                    activeTooltip = List.of(
                        Component.literal("Perk 2: Ingredient Duplicator").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("15% chance to duplicate any food cooked or crafted directly to inventory.").withStyle(ChatFormatting.GRAY)
                    );
                } else {
                    activeTooltip = List.of(
                        Component.literal("Perk 2: Ingredient Duplicator").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Unlock at Vocation Level 5").withStyle(ChatFormatting.RED)
                    );
                }
            } else if ("FARMER".equals(activeProf)) {
                if (lvl >= 5) {
                    activeTooltip = List.of(
                        Component.literal("Perk 2: Bountiful Hoe").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Breaking leaf blocks (Leaves) with a Hoe has a 50% chance to drop apples or sweet berries.").withStyle(ChatFormatting.GRAY)
                    );
                } else {
                    activeTooltip = List.of(
                        Component.literal("Perk 2: Bountiful Hoe").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Unlock at Vocation Level 5").withStyle(ChatFormatting.RED)
                    );
                }
            } else if ("MINER".equals(activeProf)) {
                if (lvl >= 5) {
                    activeTooltip = List.of(
                        Component.literal("Perk 2: Double Deposit").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Mining any ore block has a 15% chance to duplicate the drops instantly.").withStyle(ChatFormatting.GRAY)
                    );
                } else {
                    activeTooltip = List.of(
                        Component.literal("Perk 2: Double Deposit").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Unlock at Vocation Level 5").withStyle(ChatFormatting.RED)
                    );
                }
            } else if ("FISHERMAN".equals(activeProf)) {
                if (lvl >= 5) {
                    activeTooltip = List.of(
                        Component.literal("Perk 2: One Bait Two Catch").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Grants a 15% chance to hook a double catch from fishing successfully.").withStyle(ChatFormatting.GRAY)
                    );
                } else {
                    activeTooltip = List.of(
                        Component.literal("Perk 2: One Bait Two Catch").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Unlock at Vocation Level 5").withStyle(ChatFormatting.RED)
                    );
                }
            } else if ("ALCHEMIST".equals(activeProf)) {
                if (lvl >= 5) {
                    activeTooltip = List.of(
                        Component.literal("Perk 2: Chemical Replication").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("20% chance to duplicate brewed potions as a physical drop above the stand.").withStyle(ChatFormatting.GRAY)
                    );
                } else {
                    activeTooltip = List.of(
                        Component.literal("Perk 2: Chemical Replication").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Unlock at Vocation Level 5").withStyle(ChatFormatting.RED)
                    );
                }
            } else if ("LUMBERJACK".equals(activeProf)) {
                if (lvl >= 5) {
                    activeTooltip = List.of(
                        Component.literal("Perk 2: Tree Capitator").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Felling the bottom log block instantly collapses the entire tree up to 64 blocks, respecting Unbreaking modifiers and preventing tool breakage at 1 durability.").withStyle(ChatFormatting.GRAY)
                    );
                } else {
                    activeTooltip = List.of(
                        Component.literal("Perk 2: Tree Capitator").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Unlock at Vocation Level 5").withStyle(ChatFormatting.RED)
                    );
                }
            } else {
                if (lvl >= 5) {
                    activeTooltip = List.of(
                        Component.literal("Perk 2: Scrap Salvager").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("15% chance to refund the main crafting material when forging metal gear.").withStyle(ChatFormatting.GRAY)
                    );
                } else {
                    activeTooltip = List.of(
                        Component.literal("Perk 2: Scrap Salvager").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Unlock at Vocation Level 5").withStyle(ChatFormatting.RED)
                    );
                }
            }
        }
        // Same pattern with level 10, again ending in the blacksmith texts for any unmatched
        // profession.
        if (mouseX >= p3X && mouseX <= p3X + 24 && mouseY >= iconY && mouseY <= iconY + 24) {
            if ("CHEF".equals(activeProf)) {
                if (lvl >= 10) {
                    activeTooltip = List.of(
                        Component.literal("Perk 3: Spirit of All Ingredient").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Locks hunger bar and saturation at maximum while Vocation Badge is in inventory.").withStyle(ChatFormatting.GRAY)
                    );
                } else {
                    activeTooltip = List.of(
                        Component.literal("Perk 3: Spirit of All Ingredient").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Unlock at Vocation Level 10").withStyle(ChatFormatting.RED)
                    );
                }
            } else if ("FARMER".equals(activeProf)) {
                if (lvl >= 10) {
                    activeTooltip = List.of(
                        Component.literal("Perk 3: Long-Rain").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Farmlands tilled by you stay hydrated permanently at max moisture without needing water.").withStyle(ChatFormatting.GRAY)
                    );
                } else {
                    activeTooltip = List.of(
                        Component.literal("Perk 3: Long-Rain").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Unlock at Vocation Level 10").withStyle(ChatFormatting.RED)
                    );
                }
            } else if ("MINER".equals(activeProf)) {
                if (lvl >= 10) {
                    activeTooltip = List.of(
                        Component.literal("Perk 3: Caveman").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Negates fall damage below Y = 0. Yields double Netherite Scrap (no smelting) when breaking Ancient Debris.").withStyle(ChatFormatting.GRAY)
                    );
                } else {
                    activeTooltip = List.of(
                        Component.literal("Perk 3: Caveman").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Unlock at Vocation Level 10").withStyle(ChatFormatting.RED)
                    );
                }
            } else if ("FISHERMAN".equals(activeProf)) {
                if (lvl >= 10) {
                    activeTooltip = List.of(
                        Component.literal("Perk 3: Son of Ocean").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Grants permanent Water Breathing, Conduit Power, Night Vision, and the ability to walk on water while holding the Badge.").withStyle(ChatFormatting.GRAY)
                    );
                } else {
                    activeTooltip = List.of(
                        Component.literal("Perk 3: Son of Ocean").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Unlock at Vocation Level 10").withStyle(ChatFormatting.RED)
                    );
                }
            } else if ("ALCHEMIST".equals(activeProf)) {
                if (lvl >= 10) {
                    activeTooltip = List.of(
                        Component.literal("Perk 3: Badge of Alchemist").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("100% magic potion damage immunity, and 30% chance to not consume splash potions.").withStyle(ChatFormatting.GRAY)
                    );
                } else {
                    activeTooltip = List.of(
                        Component.literal("Perk 3: Badge of Alchemist").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Unlock at Vocation Level 10").withStyle(ChatFormatting.RED)
                    );
                }
            } else if ("LUMBERJACK".equals(activeProf)) {
                if (lvl >= 10) {
                    activeTooltip = List.of(
                        Component.literal("Perk 3: Forest's Grace").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Grants permanent Speed I and Strength I modifiers while standing in natural forest biomes (Forest).").withStyle(ChatFormatting.GRAY)
                    );
                } else {
                    activeTooltip = List.of(
                        Component.literal("Perk 3: Forest's Grace").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Unlock at Vocation Level 10").withStyle(ChatFormatting.RED)
                    );
                }
            } else {
                if (lvl >= 10) {
                    activeTooltip = List.of(
                        Component.literal("Perk 3: Ultimate Overclock").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Your equipped weapons and armor are completely unbreakable while carrying the Vocation Badge.").withStyle(ChatFormatting.GRAY)
                    );
                } else {
                    activeTooltip = List.of(
                        Component.literal("Perk 3: Ultimate Overclock").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                        Component.literal("Unlock at Vocation Level 10").withStyle(ChatFormatting.RED)
                    );
                }
            }
        }
    }

    /**
     * Lower section: the passive skill line from +92 and, from level 6, the branch header followed
     * by either a prompt above the buttons or the ability grid.
     */
    private void renderTabContent(GuiGraphics guiGraphics, int mouseX, int mouseY, Player player, PlayerStats stats) {
        String activeProf = stats.getActiveProfession();
        if ("NONE".equals(activeProf)) return;
        
        int lvl = stats.getProfessionLevel(activeProf);
        String branch = stats.getProfessionBranch(activeProf);
        
        // All lower-section rows are placed relative to this y, 92 pixels below the panel top.
        int infoY = guiTop + 92;
        
        // --- Left Column: Passive Skills ---
        guiGraphics.drawString(font, "★ Passive Skills", guiLeft + 15, infoY, 0xFFFFD700, false);

        // Passive values scale with level only up to 5, so levels 5 to 10 all show the same
        // figure. Example: a level-3 MINER shows +60% and a level-8 MINER shows +100%.
        int displayLvl = Math.min(5, lvl);
        String skillName;
        if ("CHEF".equals(activeProf)) {
            skillName = "Nutritious Infusion : +" + (displayLvl * 10) + "%";
        } else if ("FARMER".equals(activeProf)) {
            skillName = "Master Tiller : +" + (displayLvl * 20) + "%";
        } else if ("MINER".equals(activeProf)) {
            skillName = "Efficiency Overdrive : +" + (displayLvl * 20) + "%";
        } else if ("FISHERMAN".equals(activeProf)) {
            skillName = "Amphibious Agility : Lvl " + displayLvl;
        } else if ("ALCHEMIST".equals(activeProf)) {
            // Alchemist grows 25% per level (25, 50, 75, 100), but level 5 shows 150% rather than
            // 125%. The tooltip below repeats the same special case.
            if (displayLvl == 5) {
                skillName = "Potion Concentration : +150%";
            } else {
                skillName = "Potion Concentration : +" + (displayLvl * 25) + "%";
            }
        } else if ("LUMBERJACK".equals(activeProf)) {
            skillName = "Woodcutter's Haste : +" + (displayLvl * 15) + "%";
        } else {
            skillName = "Master Durability : +" + (displayLvl * 20) + "%";
        }
        
        // The passive line reuses the profession colour from the title row.
        int skillColor = getProfessionIconColor(activeProf);
        int skillY = infoY + 12;
        guiGraphics.drawString(font, skillName, guiLeft + 15, skillY, skillColor, false);
        
        int textWidth = font.width(skillName);
        // The hover box is the drawn text's width by 9 pixel rows. The tooltip recomputes its
        // figure from the same displayLvl, so it matches the line on screen.
        if (mouseX >= guiLeft + 15 && mouseX <= guiLeft + 15 + textWidth && mouseY >= skillY && mouseY <= skillY + 8) {
            if ("CHEF".equals(activeProf)) {
                activeTooltip = List.of(
                    Component.literal("Nutritious Infusion").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("When cooked or crafted, foods gain increased hunger and saturation restoration + " + (displayLvl * 10) + "%").withStyle(ChatFormatting.GRAY)
                );
            } else if ("FARMER".equals(activeProf)) {
                activeTooltip = List.of(
                    Component.literal("Master Tiller").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("When harvested with your custom Hoe, crops yield increased drops + " + (displayLvl * 20) + "%").withStyle(ChatFormatting.GRAY)
                );
            } else if ("MINER".equals(activeProf)) {
                activeTooltip = List.of(
                    Component.literal("Efficiency Overdrive").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Equipping any Pickaxe grants increased base mining speed + " + (displayLvl * 20) + "%").withStyle(ChatFormatting.GRAY)
                );
            } else if ("FISHERMAN".equals(activeProf)) {
                activeTooltip = List.of(
                    Component.literal("Amphibious Agility").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Increases base swim speed by " + (displayLvl * 20) + "% and slows down breath depletion under water (Permanent Water Breathing & Dolphin's Grace II at level 5).").withStyle(ChatFormatting.GRAY)
                );
            } else if ("ALCHEMIST".equals(activeProf)) {
                // Same 150% special case as the passive line, so text and tooltip agree.
                String pctText = displayLvl == 5 ? "150%" : (displayLvl * 25) + "%";
                activeTooltip = List.of(
                    Component.literal("Potion Concentration").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Potions brewed by you have their effect durations extended by +" + pctText + ".").withStyle(ChatFormatting.GRAY)
                );
            } else if ("LUMBERJACK".equals(activeProf)) {
                activeTooltip = List.of(
                    Component.literal("Woodcutter's Haste").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("Equipping any Axe grants increased block breaking speed on wood blocks by +" + (displayLvl * 15) + "%").withStyle(ChatFormatting.GRAY)
                );
            } else {
                activeTooltip = List.of(
                    Component.literal("Master Durability").withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal("When Crafted, weapons, armor, and tools gain increased maximum durability + " + (displayLvl * 20) + "%").withStyle(ChatFormatting.GRAY)
                );
            }
        }
        
        // --- Row 2: Left column Branch Abilities / Spec Select ---
        if (lvl >= 6) {
            // Level 6 is the same threshold setupWidgets uses for the buttons. The branch rows
            // start 30 pixels under the passive header, at guiTop + 122.
            int branchY = infoY + 30;
            
            String branchTitle;
            // Any branch other than MASTERY picks the second title. For NONE the title is
            // computed, but the generic header below is used instead.
            if ("CHEF".equals(activeProf)) branchTitle = "MASTERY".equals(branch) ? "Gourmet" : "Technical Chef";
            else if ("FARMER".equals(activeProf)) branchTitle = "MASTERY".equals(branch) ? "Agronomy" : "Ranch";
            else if ("MINER".equals(activeProf)) branchTitle = "MASTERY".equals(branch) ? "Demolition" : "Geology Master";
            else if ("FISHERMAN".equals(activeProf)) branchTitle = "MASTERY".equals(branch) ? "Treasure Hunter" : "Abyssal";
            else if ("ALCHEMIST".equals(activeProf)) branchTitle = "MASTERY".equals(branch) ? "Panacea" : "Plague Master";
            else if ("LUMBERJACK".equals(activeProf)) branchTitle = "MASTERY".equals(branch) ? "Forester" : "Carpenter";
            else branchTitle = "MASTERY".equals(branch) ? "Craft" : "Enchant";

            String headerText = "NONE".equals(branch) ? "★ Branch Abilities" : "★ " + branchTitle + " Abilities";
            guiGraphics.drawString(font, headerText, guiLeft + 15, branchY, 0xFFFFD700, false);
            
            // With no branch, the prompt sits at guiTop + 134, just above the buttons at guiTop +
            // 150. The grid is drawn only once a branch exists, and setupWidgets creates buttons
            // only for NONE, so the two never share rows.
            if ("NONE".equals(branch)) {
                String selectMsg = "Select Specialization:";
                guiGraphics.drawString(font, selectMsg, guiLeft + 15, branchY + 12, 0xFF9095A0, false);
            } else {
                // The grid starts 16 pixels below the header, at guiTop + 138, with its second row
                // at guiTop + 152.
                renderAbilitiesGrid(guiGraphics, mouseX, mouseY, branch, lvl, branchY + 16, activeProf);
            }
        }
    }

    /**
     * Fills four names and descriptions for the profession and branch, then lays them out as a 2x2
     * grid whose nodes unlock at levels 6, 7, 8 and 9 in reading order.
     */
    private void renderAbilitiesGrid(GuiGraphics guiGraphics, int mouseX, int mouseY, String branch, int lvl, int startY, String activeProf) {
        String[] abNames = new String[4];
        String[] abDescs = new String[4];

        // MASTERY selects the first ability set in each profession; any other branch value selects
        // the second.
        if ("CHEF".equals(activeProf)) {
            if ("MASTERY".equals(branch)) {
                abNames[0] = "Strength Meat";
                abDescs[0] = "Meat and fish cooked by you grant Strength I (Strength II at level 9) for 15 minutes (30 minutes at level 8).";
                abNames[1] = "Dump Carbohydrates";
                abDescs[1] = "Soups, bread, and cakes cooked by you grant Resistance I (Resistance II at level 9) for 15 minutes (30 minutes at level 8).";
                abNames[2] = "Calories Overdrive";
                abDescs[2] = "Extends the duration of passive Gourmet buffs from foods cooked by you to 30 minutes.";
                abNames[3] = "Overwhelming Flavor";
                abDescs[3] = "Gourmet buffs from cooked foods are automatically upgraded to Level II (+1 effect amplifier).";
            } else {
                abNames[0] = "Flavor Blessing";
                abDescs[0] = "Categorizes foods into 5 types (Fish, Beef/Pork, Poultry/Mutton, Soups, Bread/Desserts) to grant unique 3-minute buff pairs upon consumption.";
                abNames[1] = "Golden Touch";
                abDescs[1] = "Allows crafting dynamic golden apples using only 4 gold ingots (half the normal recipe cost) to yield Regeneration II.";
                abNames[2] = "Dietary Purifier";
                abDescs[2] = "Consuming your signature dishes instantly cleanses all harmful negative status effects and debuffs currently active on the player.";
                abNames[3] = "Phoenix Spice";
                abDescs[3] = "Bakes the legendary Phoenix Plume Pastry. If eaten, automatically resurrects you with 50% max HP if you die within 5 minutes. (10m CD)";
        }
        } else if ("ALCHEMIST".equals(activeProf)) {
            if ("MASTERY".equals(branch)) {
                abNames[0] = "Over-Heal Catalyst";
                abDescs[0] = "Instant Health and Regeneration potions brewed by you gain +1 level automatically.";
                abNames[1] = "Syringe Synergizer";
                abDescs[1] = "Splash potions thrown by you gain +100% splash radius, and affected allies receive 100% full duration.";
                abNames[2] = "Cleanse Infusion";
                abDescs[2] = "Splash potions thrown at allies instantly cleanse all negative debuffs and heal them simultaneously.";
                abNames[3] = "Elixir of Immortality";
                abDescs[3] = "Unlocks the legendary Elixir of Immortality, granting Resistance III and Regeneration II for 20s. (5 min CD)";
            } else {
                abNames[0] = "Contagious Plague";
                abDescs[0] = "Enemies affected by your Poison, Wither, Weakness, or Slowness automatically spread the effect to other entities within 3 blocks.";
                abNames[1] = "Vulnerability Cloud";
                abDescs[1] = "Poisoned or withered enemies become fragile, taking +20% increased damage from all sources.";
                abNames[2] = "Catalyst Detonator";
                abDescs[2] = "Melee attacking an infected enemy triggers a chemical explosion, dealing AOE damage to surrounding targets.";
                abNames[3] = "Plague Totem";
                abDescs[3] = "Hold Shift and right-click on the ground to deploy a poisonous Totem that inflicts Wither II and Weakness I.";
            }
        } else if ("FARMER".equals(activeProf)) {
            if ("MASTERY".equals(branch)) {
                abNames[0] = "Flora Surge";
                abDescs[0] = "Using bone meal on any crop instantly grows it to 100% maturity on first use.";
                abNames[1] = "Seed Extraction";
                abDescs[1] = "Shift-right-click a crop in hand (Wheat, Beetroot, Melon, Pumpkin) to instantly extract 4 seeds.";
                abNames[2] = "Scythe Sweep";
                abDescs[2] = "Right-click mature crops with a Hoe to harvest and automatically replant them, consuming 1 seed.";
                abNames[3] = "Golden Crop Reaping";
                abDescs[3] = "Harvesting crops has a 5% chance to convert them into golden variants (Golden Carrots, Golden Apples, Glistering Melons).";
            } else {
                abNames[0] = "Pocket Animal";
                abDescs[0] = "Hold Shift and right-click any farm animal with a Lead to capture it into a Spawn Egg, preserving its custom traits.";
                abNames[1] = "Triple Yield";
                abDescs[1] = "Using Shears or Buckets on sheep/cows/chickens yields 3x the normal amount of wool, milk, or naturally spawned eggs.";
                abNames[2] = "Growth Hormone";
                abDescs[2] = "Feeding baby animals to speed up their growth instantly ages them up into adults with a single item consumption.";
                abNames[3] = "Guardian Mark";
                abDescs[3] = "Animals bred or fed by you gain double max health, full heal, and negate monster, environmental, and player damage.";
            }
        } else if ("MINER".equals(activeProf)) {
            if ("MASTERY".equals(branch)) {
                abNames[0] = "Vein Miner";
                abDescs[0] = "Mining one ore block instantly breaks adjacent connected ores of the same type (up to 16 blocks).";
                abNames[1] = "Tunneling";
                abDescs[1] = "Hold Shift and mine any stone block to instantly excavate a 3x3 tunnel straight ahead.";
                abNames[2] = "Seismic Sonar";
                abDescs[2] = "Right-click on stone ground with a Pickaxe to emit a sonar wave that exposes and highlights all nearby ores in a 10-block radius (15s cooldown).";
                abNames[3] = "Detonation Immunity";
                abDescs[3] = "Grants 100% immunity to all explosion damage from any source in the game.";
            } else {
                abNames[0] = "Ore Magnetism";
                abDescs[0] = "Mining any ore block automatically pulls the dropped items directly into your inventory from up to 10 blocks away.";
                abNames[1] = "Deepslate Alchemy";
                abDescs[1] = "Mining deepslate blocks has a 1% chance to drop a random rare mineral and displays a notification in the Actionbar.";
                abNames[2] = "Ore Smelt Touch";
                abDescs[2] = "Mining iron, gold, or copper ores drops finished ingots directly instead of raw ores.";
                abNames[3] = "Sound of Precious";
                abDescs[3] = "Hold Shift and right-click with any Pickaxe to activate 3D Geology X-Ray for 5 minutes, revealing all ores through walls. (5 min CD)";
            }
        } else if ("FISHERMAN".equals(activeProf)) {
            if ("MASTERY".equals(branch)) {
                abNames[0] = "Junk to Jewels";
                abDescs[0] = "Fishing junk drops (bowls, leather, rotten flesh, etc.) are automatically transmuted into random valuable ores.";
                abNames[1] = "Sunken Armory";
                abDescs[1] = "+25% chance to hook treasure. Caught weapons, tools, and books are guaranteed to have high-level (35+) enchantments.";
                abNames[2] = "Deep Sea Salvage";
                abDescs[2] = "Grants a 2% chance to catch rare scrap or debris that can be sold for high prices.";
                abNames[3] = "Lost Relic Sifter";
                abDescs[3] = "Grants a 5% chance to retrieve an Epic Chest from the depths which can be unlocked at the Blacksmith.";
            } else {
                abNames[0] = "Siren's Call";
                abDescs[0] = "Once the bobber touches water, fish are attracted and bite instantly within 1 to 3 seconds.";
                abNames[1] = "Tidal Surge";
                abDescs[1] = "When in water or rain, your physical attacks deal +25% bonus damage, and you gain permanent Water Breathing.";
                abNames[2] = "That's My Tidal";
                abDescs[2] = "Reaching level 8 awards a max-enchanted Tidal Stormbreaker Trident with Loyalty III and Channeling I.";
                abNames[3] = "Stormbringer";
                abDescs[3] = "Shift-right-click to summon a 5m storm, granting Strength 256, Regen 256, and a 33% chance for lightning strikes.";
            }
        } else if ("LUMBERJACK".equals(activeProf)) {
            if ("MASTERY".equals(branch)) {
                abNames[0] = "Sapling Growth";
                abDescs[0] = "Using bone meal on any Sapling instantly forces it to grow into a fully mature tree on the first use.";
                abNames[1] = "Leaf Decay";
                abDescs[1] = "When felling trees, instantly disintegrates surrounding leaves up to 250 blocks into items.";
                abNames[2] = "Nature's Aura";
                abDescs[2] = "Placing any Sapling releases an aura, instantly healing you and nearby allies in a 10-block radius.";
                abNames[3] = "Forest Sprite";
                abDescs[3] = "Shift-right-click the air with any sapling to summon a Forest Sprite that automatically logs trees and replants trees for you.";
            } else {
                abNames[0] = "Master Craftsman";
                abDescs[0] = "Crafting wood blocks or wooden items (including planks from logs) has a 50% chance to completely duplicate the outputs.";
                abNames[1] = "Charcoal Master";
                abDescs[1] = "Smelting Logs into Charcoal yields 3x outputs, and furnaces smelt them 50% faster.";
                abNames[2] = "Cat's Landing";
                abDescs[2] = "Work safely on high scaffolding! Fall damage taken from any height is permanently reduced by 50%.";
                abNames[3] = "Axe Shockwave";
                abDescs[3] = "Axe critical hits deal +30% bonus damage and release a combat shockwave dealing 6 physical damage to surrounding enemies in a 4-block radius.";
            }
        } else {
            // BLACKSMITH and any unmatched profession use these two sets.
            if ("MASTERY".equals(branch)) {
                abNames[0] = "Refined Edge";
                abDescs[0] = "Refine metal gear on anvils [Shift + Right click] using 1 the same metal[Hold left hand] as weapons/tool[Hold Right hand]. Randomly grants 2 bonus stats.";
                abNames[1] = "Tempered Ice & Fire";
                abDescs[1] = "Refine metal gear on anvils [Shift + Right click] using 1 the same metal[Hold left hand] as weapons/tool[Hold Right hand]. Randomly grants 2 bonus stats.";
                abNames[2] = "Folded Resonance";
                abDescs[2] = "Refine metal gear on anvils [Shift + Right click] using 1 the same metal[Hold left hand] as weapons/tool[Hold Right hand]. Randomly grants 3 bonus stats.";
                abNames[3] = "Flawless Perfection";
                abDescs[3] = "Refine metal gear on anvils [Shift + Right click] using 1 the same metal[Hold left hand] as weapons/tool[Hold Right hand]. Randomly grants 4 bonus stats.";
            } else {
                abNames[0] = "Aura Manifestation";
                abDescs[0] = "Unlocks a personal enchantment pool. Allows applying Sharpness, Protection, and Efficiency I-III directly to items on Anvil Blocks for 0 cost.";
                abNames[1] = "Soul Extract & Learn";
                abDescs[1] = "Right-Click holding an Enchanted Book to absorb and learn its enchantment permanently. Learnings can be applied infinitely on Anvil Blocks.";
                abNames[2] = "Cosmic Resonance";
                abDescs[2] = "Bypasses enchantment compatibility checks in the custom Anvil GUI, allowing you to combine mutually exclusive enchantments.";
                abNames[3] = "Masterpiece";
                abDescs[3] = "All enchantments applied on anvils by you can natively exceed vanilla caps by +1 level (e.g. Sharpness VI) and bypasses Too Expensive.";
            }
        }

        // Column x positions +15 and +115 match those of the two branch buttons.
        int col1X = guiLeft + 15;
        int col2X = guiLeft + 115;

        // Only the farmer's MASTERY branch uses the warning variant, and only its third node, the
        // hoe harvest that replants crops, turns the warning on.
        if ("FARMER".equals(activeProf) && "MASTERY".equals(branch)) {
            drawAbilityNodeWithWarning(guiGraphics, mouseX, mouseY, col1X, startY, abNames[0], abDescs[0], lvl >= 6, false);
            drawAbilityNodeWithWarning(guiGraphics, mouseX, mouseY, col2X, startY, abNames[1], abDescs[1], lvl >= 7, false);
            drawAbilityNodeWithWarning(guiGraphics, mouseX, mouseY, col1X, startY + 14, abNames[2], abDescs[2], lvl >= 8, true);
            drawAbilityNodeWithWarning(guiGraphics, mouseX, mouseY, col2X, startY + 14, abNames[3], abDescs[3], lvl >= 9, false);
        } else {
            // The level thresholds for the four nodes are decided here, in the same order for both
            // the plain and the warning layouts.
            drawAbilityNode(guiGraphics, mouseX, mouseY, col1X, startY, abNames[0], abDescs[0], lvl >= 6);
            drawAbilityNode(guiGraphics, mouseX, mouseY, col2X, startY, abNames[1], abDescs[1], lvl >= 7);
            drawAbilityNode(guiGraphics, mouseX, mouseY, col1X, startY + 14, abNames[2], abDescs[2], lvl >= 8);
            drawAbilityNode(guiGraphics, mouseX, mouseY, col2X, startY + 14, abNames[3], abDescs[3], lvl >= 9);
        }
    }

    private void drawAbilityNode(GuiGraphics guiGraphics, int mouseX, int mouseY, int x, int y, String name, String desc, boolean unlocked, boolean hasWarning) {
    }

    /**
     * Draws the name in light text when unlocked and slate grey when locked. The tooltip appears
     * in either state, so locked abilities can still be read.
     */
    private void drawAbilityNode(GuiGraphics guiGraphics, int mouseX, int mouseY, int x, int y, String name, String desc, boolean unlocked) {
        int color = unlocked ? 0xFFECEFF4 : 0xFF4C566A;
        guiGraphics.drawString(font, name, x, y, color, false);
        
        int textWidth = font.width(name);
        // The hover area is the name's measured width by 9 pixel rows, y to y + 8 inclusive.
        if (mouseX >= x && mouseX <= x + textWidth && mouseY >= y && mouseY <= y + 8) {
            activeTooltip = List.of(
                Component.literal(name).withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                Component.literal(desc).withStyle(ChatFormatting.GRAY)
            );
        }
    }

    /**
     * Same drawing and hover area as drawAbilityNode; hasWarning appends a third, red tooltip
     * line.
     */
    private void drawAbilityNodeWithWarning(GuiGraphics guiGraphics, int mouseX, int mouseY, int x, int y, String name, String desc, boolean unlocked, boolean hasWarning) {
        int color = unlocked ? 0xFFECEFF4 : 0xFF4C566A;
        guiGraphics.drawString(font, name, x, y, color, false);
        
        int textWidth = font.width(name);
        if (mouseX >= x && mouseX <= x + textWidth && mouseY >= y && mouseY <= y + 8) {
            if (hasWarning) {
                activeTooltip = List.of(
                    Component.literal(name).withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal(desc).withStyle(ChatFormatting.GRAY),
                    Component.literal("[WARNING] Do NOT right-click with a Hoe on immature crops, as this will till the ground and destroy the crop!").withStyle(ChatFormatting.RED)
                );
            } else {
                activeTooltip = List.of(
                    Component.literal(name).withStyle(ChatFormatting.GOLD).withStyle(ChatFormatting.BOLD),
                    Component.literal(desc).withStyle(ChatFormatting.GRAY)
                );
            }
        }
    }

    private boolean holdsBadgeInInventory(Player player, String profession) {
        Item badgeItem = null;
        switch (profession.toUpperCase()) {
            case "BLACKSMITH" -> badgeItem = ModItems.BADGE_OF_BLACKSMITH.get();
            case "CHEF" -> badgeItem = ModItems.BADGE_OF_CHEF.get();
            case "FARMER" -> badgeItem = ModItems.BADGE_OF_FARMER.get();
            case "MINER" -> badgeItem = ModItems.BADGE_OF_MINER.get();
            case "FISHERMAN" -> badgeItem = ModItems.BADGE_OF_FISHERMAN.get();
            case "ALCHEMIST" -> badgeItem = ModItems.BADGE_OF_ALCHEMIST.get();
            case "LUMBERJACK" -> {
                try {
                    Class<?> modItemsClass = Class.forName("com.cylavik.core.init.ModItems");
                    Field badgeField = modItemsClass.getField("BADGE_OF_LUMBERJACK");
                    Object registryObject = badgeField.get(null);
                    Method getMethod = registryObject.getClass().getMethod("get");
                    badgeItem = (Item) getMethod.invoke(registryObject);
                } catch (Exception e) {
                    badgeItem = null;
                }
            }
        }
        if (badgeItem == null) return false;
        
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack invStack = player.getInventory().getItem(i);
            if (!invStack.isEmpty() && invStack.is(badgeItem)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Switches on the upper-cased name, so lower-case ids match as well. An unknown name yields an
     * empty glyph, and a null argument would throw NullPointerException from toUpperCase.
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
     * Unknown names are returned unchanged so the title row still shows something.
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

    /**
     * Used for both the title row and the passive skill line. Unknown names get the panel's
     * default light text colour.
     */
    private int getProfessionIconColor(String prof) {
        return switch (prof.toUpperCase()) {
            case "BLACKSMITH" -> 0xFFB0BEC5;
            case "CHEF" -> 0xFFFFB300;
            case "FARMER" -> 0xFF81C784;
            case "MINER" -> 0xFFFF8A65;
            case "FISHERMAN" -> 0xFF4FC3F7;
            case "ALCHEMIST" -> 0xFFE040FB;
            case "LUMBERJACK" -> 0xFF4CAF50;
            default -> 0xFFECEFF4;
        };
    }

    /**
     * Centres by subtracting half the measured width with integer division, drawn without shadow.
     * For example, a 51-pixel string centred at x 100 starts at 75.
     */
    private void drawCenteredStringNoShadow(GuiGraphics guiGraphics, String text, int x, int y, int color) {
        int width = font.width(text);
        guiGraphics.drawString(font, text, x - width / 2, y, color, false);
    }

    /**
     * Height 4 gets a bar with rounded ends; any other height draws plain rectangles. fillWidth
     * truncates pct * width toward zero, so 0.999 of 190 gives 189 and keeps the square right end
     * until pct reaches 1.
     */
    private static void drawProgressBar(GuiGraphics guiGraphics, int x, int y, int width, int height, float pct, int barColor, int bgColor) {
        if (height == 4) {
            drawHorizontalRoundedBar(guiGraphics, x, y, width, height, bgColor);
            int fillWidth = (int)(pct * width);
            if (fillWidth > 0) {
                // A full bar redraws the whole rounded shape in the bar colour, so both ends match
                // the track.
                if (fillWidth == width) {
                    drawHorizontalRoundedBar(guiGraphics, x, y, width, height, barColor);
                } else if (fillWidth > 1) {
                    // Partial fill: the top and bottom rows start one pixel in to round the left
                    // end, while the right end is cut square at x + fillWidth.
                    guiGraphics.fill(x + 1, y, x + fillWidth, y + 1, barColor);
                    guiGraphics.fill(x, y + 1, x + fillWidth, y + 3, barColor);
                    guiGraphics.fill(x + 1, y + 3, x + fillWidth, y + 4, barColor);
                } else {
                    // With fillWidth 1, only a two-pixel-tall stub in column x + 1 is drawn, so a
                    // tiny amount of XP still shows inside the rounded corner.
                    guiGraphics.fill(x + 1, y + 1, x + 2, y + 3, barColor);
                }
            }
        } else {
            // Plain path: the full track first, then a fill from the left when at least one pixel
            // is covered.
            guiGraphics.fill(x, y, x + width, y + height, bgColor);
            int fillWidth = (int)(pct * width);
            if (fillWidth > 0) {
                guiGraphics.fill(x, y, x + fillWidth, y + height, barColor);
            }
        }
    }

    /**
     * Assumes a height of 4. The top and bottom rows are one pixel shorter at each end and the two
     * middle rows span the full width, which cuts the four corners.
     */
    private static void drawHorizontalRoundedBar(GuiGraphics guiGraphics, int x, int y, int width, int height, int color) {
        guiGraphics.fill(x + 1, y, x + width - 1, y + 1, color);
        guiGraphics.fill(x, y + 1, x + width, y + 3, color);
        guiGraphics.fill(x + 1, y + 3, x + width - 1, y + 4, color);
    }

    /**
     * Public entry that rebuilds the buttons from the current stats without reopening the screen.
     * It reuses guiLeft and guiTop, so init must already have run.
     */
    public void refreshScreen() {
        setupWidgets();
    }

    /**
     * Returning false keeps the game running while this screen is open instead of pausing a
     * single-player world.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Inner, non-static class so it can draw with the enclosing screen's font.
     */
    private class RetroButton extends Button {
        /**
         * A bgColor of 0x00000000 selects the outlined style; any other value selects the filled
         * style, which is where hoverColor and textColor take effect.
         */
        private final int bgColor;
        private final int hoverColor;
        private final int textColor;

        /**
         * DEFAULT_NARRATION keeps the standard narration of the message, and press handling stays
         * with Button.
         */
        public RetroButton(int x, int y, int width, int height, Component message, Button.OnPress onPress, int bgColor, int hoverColor, int textColor) {
            super(x, y, width, height, message, onPress, Button.DEFAULT_NARRATION);
            this.bgColor = bgColor;
            this.hoverColor = hoverColor;
            this.textColor = textColor;
        }

        @Override
        protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            if (!this.visible) return;
            // isHoveredOrFocused is also true when the button has keyboard focus, so tabbing to it
            // highlights it like a mouse hover.
            boolean isHovered = isHoveredOrFocused();

            if (bgColor == 0x00000000) {
                // Outlined style: only an active, hovered button inverts to a near-white fill with
                // dark text. An inactive one keeps the faint border and grey text even under the
                // mouse.
                int borderCol = isHovered ? (this.active ? 0xFFECEFF4 : 0x33FFFFFF) : 0x33FFFFFF;
                int fillCol = isHovered ? (this.active ? 0xCCFFFFFF : 0x00000000) : 0x00000000;
                int textCol = isHovered ? (this.active ? 0xFF1C1D22 : 0xFFB0BEC5) : 0xFFB0BEC5;

                // The border is drawn as a full rectangle and the fill one pixel inside it, so a
                // one-pixel rim keeps the border colour. With a transparent fill, the inner area
                // shows the panel behind it.
                guiGraphics.fill(this.getX(), this.getY(), this.getX() + this.width, this.getY() + this.height, borderCol);
                guiGraphics.fill(this.getX() + 1, this.getY() + 1, this.getX() + this.width - 1, this.getY() + this.height - 1, fillCol);

                int textX = this.getX() + this.width / 2;
                // Centres the 8-pixel text line vertically; for a 20-pixel button that is (20 - 8)
                // / 2 = 6.
                int textY = this.getY() + (this.height - 8) / 2;
                int textWidth = font.width(this.getMessage());
                guiGraphics.drawString(font, this.getMessage(), textX - textWidth / 2, textY, textCol, false);
            } else {
                // Filled style: hovering swaps in hoverColor, and an inactive button overrides
                // both with a dark fill and dim text.
                int color = isHovered ? hoverColor : bgColor;
                if (!this.active) color = 0xFF2E3440;

                guiGraphics.fill(this.getX(), this.getY(), this.getX() + this.width, this.getY() + this.height, 0xFF3B4252);
                guiGraphics.fill(this.getX() + 1, this.getY() + 1, this.getX() + this.width - 1, this.getY() + this.height - 1, color);

                int textCol = this.active ? textColor : 0xFF4C566A;
                int textX = this.getX() + this.width / 2;
                int textY = this.getY() + (this.height - 8) / 2;
                int textWidth = font.width(this.getMessage());
                guiGraphics.drawString(font, this.getMessage(), textX - textWidth / 2, textY, textCol, false);
            }
        }
    }
}
