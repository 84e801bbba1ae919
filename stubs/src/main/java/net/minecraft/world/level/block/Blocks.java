// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;

/**
 * The vanilla blocks the mod and the host use, each registered under its real id with its tags. The mod's
 * constants carry their SRG names; the others (host only) their plain names. Look one up with Block.byId.
 * Ore membership of forge:ores is listed on that tag (Tags.Blocks.ORES).
 */
public class Blocks {
    public static final Block f_50016_ = Block.register("air", new AirBlock());
    /**
     * Every break here yields one cobblestone whatever the tool; in Minecraft stone drops nothing
     * unless mined with a pickaxe, and drops itself under Silk Touch.
     */
    public static final Block STONE = Block.register("stone", new Block(1.5F).dropping("cobblestone"), BlockTags.f_13061_);
    public static final Block GRANITE = Block.register("granite", new Block(1.5F), BlockTags.f_13061_);
    public static final Block DIORITE = Block.register("diorite", new Block(1.5F), BlockTags.f_13061_);
    public static final Block ANDESITE = Block.register("andesite", new Block(1.5F), BlockTags.f_13061_);
    public static final Block TUFF = Block.register("tuff", new Block(1.5F), BlockTags.f_13061_);
    public static final Block f_152550_ = Block.register("deepslate", new Block(3.0F).dropping("cobbled_deepslate"), BlockTags.f_13061_);
    public static final Block f_152551_ = Block.register("cobbled_deepslate", new Block(3.5F));
    public static final Block COBBLESTONE = Block.register("cobblestone", new Block(2.0F));
    public static final Block BEDROCK = Block.register("bedrock", new Block(-1.0F));
    public static final Block NETHERRACK = Block.register("netherrack", new Block(0.4F), BlockTags.f_13062_);
    public static final Block BASALT = Block.register("basalt", new Block(1.25F), BlockTags.f_13062_);
    public static final Block BLACKSTONE = Block.register("blackstone", new Block(1.25F), BlockTags.f_13062_);
    public static final Block DIRT = Block.register("dirt", new Block(0.5F), BlockTags.f_144274_);
    /**
     * Drops itself here with hardness 0.5; in Minecraft a grass block has hardness 0.6 and drops
     * dirt unless mined with Silk Touch.
     */
    public static final Block GRASS_BLOCK = Block.register("grass_block", new Block(0.5F), BlockTags.f_144274_);
    public static final Block COARSE_DIRT = Block.register("coarse_dirt", new Block(0.5F), BlockTags.f_144274_);
    public static final Block PODZOL = Block.register("podzol", new Block(0.5F), BlockTags.f_144274_);
    public static final Block ROOTED_DIRT = Block.register("rooted_dirt", new Block(0.5F), BlockTags.f_144274_);
    public static final Block SAND = Block.register("sand", new Block(0.5F));
    public static final Block RED_SAND = Block.register("red_sand", new Block(0.5F));
    public static final Block GRAVEL = Block.register("gravel", new Block(0.6F));
    public static final Block f_50062_ = Block.register("sandstone", new Block(0.8F));
    public static final Block f_50394_ = Block.register("red_sandstone", new Block(0.8F));
    public static final Block COAL_ORE = Block.register("coal_ore", new Block(3.0F).dropping("coal").experience(0, 2));
    public static final Block DEEPSLATE_COAL_ORE = Block.register("deepslate_coal_ore", new Block(4.5F).dropping("coal").experience(0, 2));
    public static final Block IRON_ORE = Block.register("iron_ore", new Block(3.0F).dropping("raw_iron"));
    public static final Block DEEPSLATE_IRON_ORE = Block.register("deepslate_iron_ore", new Block(4.5F).dropping("raw_iron"));
    /**
     * One raw copper per break here; Minecraft drops two to five.
     */
    public static final Block COPPER_ORE = Block.register("copper_ore", new Block(3.0F).dropping("raw_copper"));
    public static final Block DEEPSLATE_COPPER_ORE = Block.register("deepslate_copper_ore", new Block(4.5F).dropping("raw_copper"));
    public static final Block GOLD_ORE = Block.register("gold_ore", new Block(3.0F).dropping("raw_gold"));
    public static final Block DEEPSLATE_GOLD_ORE = Block.register("deepslate_gold_ore", new Block(4.5F).dropping("raw_gold"));
    /**
     * One redstone and no experience here; Minecraft drops four or five redstone and gives one to
     * five experience.
     */
    public static final Block REDSTONE_ORE = Block.register("redstone_ore", new Block(3.0F).dropping("redstone"));
    public static final Block DEEPSLATE_REDSTONE_ORE = Block.register("deepslate_redstone_ore", new Block(4.5F).dropping("redstone"));
    /**
     * One lapis lazuli and no experience here; Minecraft drops four to nine and gives two to five
     * experience.
     */
    public static final Block LAPIS_ORE = Block.register("lapis_ore", new Block(3.0F).dropping("lapis_lazuli"));
    public static final Block DEEPSLATE_LAPIS_ORE = Block.register("deepslate_lapis_ore", new Block(4.5F).dropping("lapis_lazuli"));
    public static final Block DIAMOND_ORE = Block.register("diamond_ore", new Block(3.0F).dropping("diamond").experience(3, 7));
    public static final Block DEEPSLATE_DIAMOND_ORE = Block.register("deepslate_diamond_ore", new Block(4.5F).dropping("diamond").experience(3, 7));
    /**
     * No experience here; Minecraft gives three to seven.
     */
    public static final Block EMERALD_ORE = Block.register("emerald_ore", new Block(3.0F).dropping("emerald"));
    public static final Block DEEPSLATE_EMERALD_ORE = Block.register("deepslate_emerald_ore", new Block(4.5F).dropping("emerald"));
    /**
     * Both nether ores drop themselves here; Minecraft drops gold nuggets or nether quartz and
     * gives experience.
     */
    public static final Block NETHER_GOLD_ORE = Block.register("nether_gold_ore", new Block(3.0F));
    public static final Block NETHER_QUARTZ_ORE = Block.register("nether_quartz_ore", new Block(3.0F));
    public static final Block f_50722_ = Block.register("ancient_debris", new Block(30.0F));
    public static final Block OAK_LOG = Block.register("oak_log", new Block(2.0F), BlockTags.f_13106_);
    public static final Block SPRUCE_LOG = Block.register("spruce_log", new Block(2.0F), BlockTags.f_13106_);
    public static final Block BIRCH_LOG = Block.register("birch_log", new Block(2.0F), BlockTags.f_13106_);
    public static final Block JUNGLE_LOG = Block.register("jungle_log", new Block(2.0F), BlockTags.f_13106_);
    public static final Block ACACIA_LOG = Block.register("acacia_log", new Block(2.0F), BlockTags.f_13106_);
    public static final Block DARK_OAK_LOG = Block.register("dark_oak_log", new Block(2.0F), BlockTags.f_13106_);
    public static final Block MANGROVE_LOG = Block.register("mangrove_log", new Block(2.0F), BlockTags.f_13106_);
    public static final Block CHERRY_LOG = Block.register("cherry_log", new Block(2.0F), BlockTags.f_13106_);
    public static final Block CRIMSON_STEM = Block.register("crimson_stem", new Block(2.0F), BlockTags.f_13106_);
    public static final Block WARPED_STEM = Block.register("warped_stem", new Block(2.0F), BlockTags.f_13106_);
    /**
     * Each leaves block drops itself here; in Minecraft leaves drop nothing without shears or Silk
     * Touch, apart from chance drops such as saplings and sticks.
     */
    public static final Block OAK_LEAVES = Block.register("oak_leaves", new Block(0.2F), BlockTags.f_13035_);
    public static final Block SPRUCE_LEAVES = Block.register("spruce_leaves", new Block(0.2F), BlockTags.f_13035_);
    public static final Block BIRCH_LEAVES = Block.register("birch_leaves", new Block(0.2F), BlockTags.f_13035_);
    public static final Block JUNGLE_LEAVES = Block.register("jungle_leaves", new Block(0.2F), BlockTags.f_13035_);
    public static final Block ACACIA_LEAVES = Block.register("acacia_leaves", new Block(0.2F), BlockTags.f_13035_);
    public static final Block DARK_OAK_LEAVES = Block.register("dark_oak_leaves", new Block(0.2F), BlockTags.f_13035_);
    public static final Block MANGROVE_LEAVES = Block.register("mangrove_leaves", new Block(0.2F), BlockTags.f_13035_);
    public static final Block CHERRY_LEAVES = Block.register("cherry_leaves", new Block(0.2F), BlockTags.f_13035_);
    public static final SaplingBlock OAK_SAPLING = Block.register("oak_sapling", new SaplingBlock(OAK_LOG, OAK_LEAVES));
    public static final SaplingBlock SPRUCE_SAPLING = Block.register("spruce_sapling", new SaplingBlock(SPRUCE_LOG, SPRUCE_LEAVES));
    public static final SaplingBlock BIRCH_SAPLING = Block.register("birch_sapling", new SaplingBlock(BIRCH_LOG, BIRCH_LEAVES));
    public static final SaplingBlock JUNGLE_SAPLING = Block.register("jungle_sapling", new SaplingBlock(JUNGLE_LOG, JUNGLE_LEAVES));
    public static final SaplingBlock ACACIA_SAPLING = Block.register("acacia_sapling", new SaplingBlock(ACACIA_LOG, ACACIA_LEAVES));
    public static final SaplingBlock DARK_OAK_SAPLING = Block.register("dark_oak_sapling", new SaplingBlock(DARK_OAK_LOG, DARK_OAK_LEAVES));
    public static final SaplingBlock CHERRY_SAPLING = Block.register("cherry_sapling", new SaplingBlock(CHERRY_LOG, CHERRY_LEAVES));
    public static final Block f_50093_ = Block.register("farmland", new FarmBlock());
    public static final Block f_50092_ = Block.register("wheat", new CropBlock("wheat_seeds", "wheat"));
    public static final Block f_50249_ = Block.register("carrots", new CropBlock("carrot", "carrot"));
    public static final Block f_50250_ = Block.register("potatoes", new CropBlock("potato", "potato"));
    public static final Block f_50444_ = Block.register("beetroots", new CropBlock(BlockStateProperties.AGE_3, "beetroot_seeds", "beetroot"));
    public static final Block f_50200_ = Block.register("nether_wart", new NetherWartBlock());
    public static final CocoaBlock COCOA = Block.register("cocoa", new CocoaBlock());
    public static final Block f_50685_ = Block.register("sweet_berry_bush", new SweetBerryBushBlock());
    public static final Block f_50133_ = Block.register("pumpkin", new Block(1.0F));
    /**
     * Drops the melon block itself here; Minecraft drops three to seven melon slices.
     */
    public static final Block f_50186_ = Block.register("melon", new Block(1.0F));
    public static final Block f_50322_ = Block.register("anvil", new AnvilBlock());
    public static final AnvilBlock CHIPPED_ANVIL = Block.register("chipped_anvil", new AnvilBlock());
    public static final AnvilBlock DAMAGED_ANVIL = Block.register("damaged_anvil", new AnvilBlock());
    public static final EnchantmentTableBlock ENCHANTING_TABLE = Block.register("enchanting_table", new EnchantmentTableBlock());
    public static final FurnaceBlock FURNACE = Block.register("furnace", new FurnaceBlock());
    public static final SmokerBlock SMOKER = Block.register("smoker", new SmokerBlock());
    public static final BrewingStandBlock BREWING_STAND = Block.register("brewing_stand", new BrewingStandBlock());
    public static final LiquidBlock WATER = Block.register("water", new LiquidBlock(Fluids.WATER));
    public static final LiquidBlock LAVA = Block.register("lava", new LiquidBlock(Fluids.LAVA));
}
