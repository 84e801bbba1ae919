// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.Set;

/**
 * The vanilla items the mod names, each registered in ForgeRegistries.ITEMS under its vanilla id, with
 * vanilla stack size, durability, rarity and food values. Items of blocks the level knows (Blocks) are
 * BlockItems of those blocks; at the end every other known block gets its BlockItem under its own id.
 * Further vanilla items the host hands to players (no field in the mod) are registered at the end.
 */
public class Items {
    private static final Block LEVEL_BLOCKS_FIRST = Blocks.f_50016_; // the level's blocks are registered before items
    /** AIR: the item of empty stacks */
    public static final Item f_41852_ = reg("air", new Item(p()));
    public static final Item f_41854_ = reg("lapis_block", block("lapis_block", p()));
    public static final Item f_41856_ = reg("sandstone", block("sandstone", p()));
    public static final Item f_41857_ = reg("chiseled_sandstone", block("chiseled_sandstone", p()));
    public static final Item f_41858_ = reg("cut_sandstone", block("cut_sandstone", p()));
    public static final Item f_41905_ = reg("stone", block("stone", p()));
    public static final Item f_41960_ = reg("crafting_table", block("crafting_table", p()));
    public static final Item f_41963_ = reg("ladder", block("ladder", p()));
    public static final Item f_41967_ = reg("stone_pressure_plate", block("stone_pressure_plate", p()));
    public static final Item f_41991_ = reg("smooth_quartz", block("smooth_quartz", p()));
    public static final Item f_41992_ = reg("smooth_red_sandstone", block("smooth_red_sandstone", p()));
    public static final Item f_41993_ = reg("smooth_sandstone", block("smooth_sandstone", p()));
    public static final Item f_41994_ = reg("smooth_stone", block("smooth_stone", p()));
    public static final Item f_42004_ = reg("purpur_block", block("purpur_block", p()));
    public static final Item f_42005_ = reg("purpur_pillar", block("purpur_pillar", p()));
    public static final Item f_42009_ = reg("chest", block("chest", p()));
    public static final Item f_42018_ = reg("stone_bricks", block("stone_bricks", p()));
    public static final Item f_42019_ = reg("mossy_stone_bricks", block("mossy_stone_bricks", p()));
    public static final Item f_42021_ = reg("chiseled_stone_bricks", block("chiseled_stone_bricks", p()));
    public static final Item f_42046_ = reg("pumpkin", block("pumpkin", p()));
    public static final Item f_42066_ = reg("cobblestone_wall", block("cobblestone_wall", p()));
    public static final Item f_42067_ = reg("mossy_cobblestone_wall", block("mossy_cobblestone_wall", p()));
    public static final Item f_42083_ = reg("stone_button", block("stone_button", p()));
    public static final Item f_42094_ = reg("lily_pad", block("lily_pad", p()));
    public static final Item f_42109_ = reg("tripwire_hook", block("tripwire_hook", p()));
    public static final Item f_42110_ = reg("emerald_block", block("emerald_block", p()));
    /**
     * These colored terracotta items are plain items that place no block, and the final loop skips
     * their ids as taken; vanilla makes them block items.
     */
    public static final Item f_42118_ = reg("gray_terracotta", new Item(p()));
    public static final Item f_42119_ = reg("light_gray_terracotta", new Item(p()));
    public static final Item f_42120_ = reg("cyan_terracotta", new Item(p()));
    public static final Item f_42121_ = reg("purple_terracotta", new Item(p()));
    public static final Item f_42122_ = reg("blue_terracotta", new Item(p()));
    public static final Item f_42123_ = reg("brown_terracotta", new Item(p()));
    public static final Item f_42124_ = reg("green_terracotta", new Item(p()));
    public static final Item f_42125_ = reg("red_terracotta", new Item(p()));
    public static final Item f_42126_ = reg("black_terracotta", new Item(p()));
    public static final Item f_42149_ = reg("trapped_chest", block("trapped_chest", p()));
    public static final Item f_42156_ = reg("chiseled_quartz_block", block("chiseled_quartz_block", p()));
    public static final Item f_42157_ = reg("quartz_block", block("quartz_block", p()));
    public static final Item f_42158_ = reg("quartz_bricks", block("quartz_bricks", p()));
    public static final Item f_42159_ = reg("quartz_pillar", block("quartz_pillar", p()));
    public static final Item f_42163_ = reg("white_terracotta", new Item(p()));
    public static final Item f_42164_ = reg("orange_terracotta", new Item(p()));
    public static final Item f_42165_ = reg("magenta_terracotta", new Item(p()));
    public static final Item f_42166_ = reg("light_blue_terracotta", new Item(p()));
    public static final Item f_42167_ = reg("yellow_terracotta", new Item(p()));
    public static final Item f_42168_ = reg("lime_terracotta", new Item(p()));
    public static final Item f_42169_ = reg("pink_terracotta", new Item(p()));
    /**
     * As above, these are plain items, where vanilla's glazed terracotta items place their blocks.
     */
    public static final Item f_42230_ = reg("white_glazed_terracotta", new Item(p()));
    public static final Item f_42231_ = reg("orange_glazed_terracotta", new Item(p()));
    public static final Item f_42232_ = reg("magenta_glazed_terracotta", new Item(p()));
    public static final Item f_42233_ = reg("light_blue_glazed_terracotta", new Item(p()));
    public static final Item f_42234_ = reg("yellow_glazed_terracotta", new Item(p()));
    public static final Item f_42235_ = reg("lime_glazed_terracotta", new Item(p()));
    public static final Item f_42236_ = reg("pink_glazed_terracotta", new Item(p()));
    public static final Item f_42237_ = reg("gray_glazed_terracotta", new Item(p()));
    public static final Item f_42238_ = reg("light_gray_glazed_terracotta", new Item(p()));
    public static final Item f_42239_ = reg("cyan_glazed_terracotta", new Item(p()));
    public static final Item f_42240_ = reg("purple_glazed_terracotta", new Item(p()));
    public static final Item f_42241_ = reg("blue_glazed_terracotta", new Item(p()));
    public static final Item f_42242_ = reg("brown_glazed_terracotta", new Item(p()));
    public static final Item f_42243_ = reg("green_glazed_terracotta", new Item(p()));
    public static final Item f_42244_ = reg("red_glazed_terracotta", new Item(p()));
    public static final Item f_42245_ = reg("black_glazed_terracotta", new Item(p()));
    public static final Item f_42252_ = reg("red_sandstone", block("red_sandstone", p()));
    public static final Item f_42253_ = reg("chiseled_red_sandstone", block("chiseled_red_sandstone", p()));
    public static final Item f_42254_ = reg("cut_red_sandstone", block("cut_red_sandstone", p()));
    public static final Item f_42398_ = reg("stick", new Item(p()));
    public static final Item f_42399_ = reg("bowl", new Item(p()));
    /**
     * Eating mushroom stew, rabbit stew, beetroot soup or suspicious stew gives back no bowl here,
     * since they are plain items; vanilla returns the bowl.
     */
    public static final Item f_42400_ = reg("mushroom_stew", new Item(p().m_41487_(1).m_41489_(food(6, 0.6F, false, false))));
    public static final Item f_42401_ = reg("string", named("tripwire", p()));
    public static final Item f_42402_ = reg("feather", new Item(p()));
    public static final Item f_42403_ = reg("gunpowder", new Item(p()));
    public static final Item f_42404_ = reg("wheat_seeds", named("wheat", p()));
    public static final Item f_42405_ = reg("wheat", new Item(p()));
    public static final Item f_42406_ = reg("bread", new Item(p().m_41489_(food(5, 0.6F, false, false))));
    public static final Item f_42410_ = reg("apple", new Item(p().m_41489_(food(4, 0.3F, false, false))));
    /**
     * The bow, fishing rod and trident are plain items with only an enchantability, so using one
     * does none of what vanilla's bow, rod or trident do.
     */
    public static final Item f_42411_ = reg("bow", enchantable(p().m_41503_(384), 1));
    public static final Item f_42412_ = reg("arrow", new Item(p()));
    public static final Item f_42413_ = reg("coal", new Item(p()));
    public static final Item f_42414_ = reg("charcoal", new Item(p()));
    public static final Item f_42415_ = reg("diamond", new Item(p()));
    public static final Item f_42416_ = reg("iron_ingot", new Item(p()));
    public static final Item f_42417_ = reg("gold_ingot", new Item(p()));
    /**
     * No item here is made fire resistant, which vanilla's netherite ingot, scrap, ancient debris,
     * tools and armour are.
     */
    public static final Item f_42418_ = reg("netherite_ingot", new Item(p()));
    public static final Item f_42419_ = reg("netherite_scrap", new Item(p()));
    public static final Item f_42432_ = reg("golden_pickaxe", new PickaxeItem(1.0F, -2.8F, 22, p().m_41503_(32)));
    public static final Item f_42436_ = reg("golden_apple", new Item(p().m_41497_(Rarity.RARE).m_41489_(food(4, 1.2F, false, true))));
    public static final Item f_42437_ = reg("enchanted_golden_apple", new Item(p().m_41497_(Rarity.EPIC).m_41489_(food(4, 1.2F, false, true))));
    /**
     * The buckets, saddle, egg, potion and shield are plain items as well: none fills, empties, is
     * drunk, thrown, put on a mount or raised to block as in vanilla.
     */
    public static final Item f_42446_ = reg("bucket", new Item(p().m_41487_(16)));
    public static final Item f_42447_ = reg("water_bucket", new Item(p().m_41487_(1)));
    public static final Item f_42450_ = reg("saddle", new Item(p().m_41487_(1)));
    public static final Item f_42451_ = reg("redstone", named("redstone_wire", p()));
    public static final Item f_42454_ = reg("leather", new Item(p()));
    public static final Item f_42455_ = reg("milk_bucket", new Item(p().m_41487_(1)));
    public static final Item f_42463_ = reg("leather_boots", new DyeableArmorItem(EquipmentSlot.FEET, 1, 0.0F, 15, p().m_41503_(65)));
    public static final Item f_42486_ = reg("cooked_porkchop", new Item(p().m_41489_(food(8, 0.8F, true, false))));
    public static final Item f_42499_ = reg("bone_meal", new Item(p()));
    public static final Item f_42500_ = reg("bone", new Item(p()));
    public static final Item f_42501_ = reg("sugar", new Item(p()));
    public static final Item f_42516_ = reg("paper", new Item(p()));
    public static final Item f_42517_ = reg("book", new Item(p()) {
        @Override public boolean m_8120_(ItemStack stack) { return stack.m_41613_() == 1; }

        @Override public int m_6473_() { return 1; }
    });
    public static final Item f_42518_ = reg("slime_ball", new Item(p()));
    public static final Item f_42521_ = reg("egg", new Item(p().m_41487_(16)));
    public static final Item f_42523_ = reg("fishing_rod", enchantable(p().m_41503_(64), 1));
    public static final Item f_42526_ = reg("cod", new Item(p().m_41489_(food(2, 0.1F, false, false))));
    public static final Item f_42527_ = reg("salmon", new Item(p().m_41489_(food(2, 0.1F, false, false))));
    public static final Item f_42528_ = reg("tropical_fish", new Item(p().m_41489_(food(1, 0.1F, false, false))));
    public static final Item f_42529_ = reg("pufferfish", new Item(p().m_41489_(food(1, 0.1F, false, false))));
    public static final Item f_42530_ = reg("cooked_cod", new Item(p().m_41489_(food(5, 0.6F, false, false))));
    public static final Item f_42531_ = reg("cooked_salmon", new Item(p().m_41489_(food(6, 0.8F, false, false))));
    public static final Item f_42532_ = reg("ink_sac", new Item(p()));
    public static final Item f_42534_ = reg("lapis_lazuli", new Item(p()));
    public static final Item f_42542_ = reg("magma_cream", new Item(p()));
    public static final Item f_42546_ = reg("glistering_melon_slice", new Item(p()));
    public static final Item f_42572_ = reg("cookie", new Item(p().m_41489_(food(2, 0.1F, false, false))));
    public static final Item f_42574_ = reg("shears", new ShearsItem(p().m_41503_(238)));
    public static final Item f_42575_ = reg("melon_slice", new Item(p().m_41489_(food(2, 0.3F, false, false))));
    public static final Item f_42576_ = reg("dried_kelp", new Item(p().m_41489_(food(1, 0.3F, false, false))));
    public static final Item f_42577_ = reg("pumpkin_seeds", named("pumpkin_stem", p()));
    public static final Item f_42578_ = reg("melon_seeds", named("melon_stem", p()));
    public static final Item f_42580_ = reg("cooked_beef", new Item(p().m_41489_(food(8, 0.8F, true, false))));
    public static final Item f_42582_ = reg("cooked_chicken", new Item(p().m_41489_(food(6, 0.6F, true, false))));
    public static final Item f_42583_ = reg("rotten_flesh", new Item(p().m_41489_(food(4, 0.1F, true, false))));
    public static final Item f_42586_ = reg("ghast_tear", new Item(p()));
    public static final Item f_42589_ = reg("potion", new Item(p().m_41487_(1)));
    public static final Item f_42590_ = reg("glass_bottle", new Item(p()));
    public static final Item f_42591_ = reg("spider_eye", new Item(p().m_41489_(food(2, 0.8F, false, false))));
    public static final Item f_42592_ = reg("fermented_spider_eye", new Item(p()));
    public static final Item f_42593_ = reg("blaze_powder", new Item(p()));
    public static final Item f_42594_ = reg("cobblestone", block("cobblestone", p()));
    public static final Item f_42614_ = reg("writable_book", new Item(p().m_41487_(1)));
    public static final Item f_42615_ = reg("written_book", new Item(p().m_41487_(16)));
    public static final Item f_42616_ = reg("emerald", new Item(p()));
    public static final Item f_42619_ = reg("carrot", named("carrots", p().m_41489_(food(3, 0.6F, false, false))));
    public static final Item f_42648_ = reg("rabbit_foot", new Item(p()));
    public static final Item f_42655_ = reg("lead", new Item(p()));
    public static final Item f_42656_ = reg("name_tag", new Item(p()));
    public static final Item f_42659_ = reg("cooked_mutton", new Item(p().m_41489_(food(6, 0.8F, true, false))));
    public static final Item f_42660_ = reg("white_banner", block("white_banner", p().m_41487_(16)));
    public static final Item f_42674_ = reg("baked_potato", new Item(p().m_41489_(food(5, 0.6F, false, false))));
    public static final Item f_42677_ = reg("golden_carrot", new Item(p().m_41489_(food(6, 1.2F, false, false))));
    public static final Item f_42687_ = reg("pumpkin_pie", new Item(p().m_41489_(food(8, 0.3F, false, false))));
    public static final Item f_42690_ = reg("enchanted_book", new Item(p().m_41487_(1).m_41497_(Rarity.UNCOMMON)) {
        @Override public boolean m_8120_(ItemStack stack) { return false; }
    });
    public static final Item f_42698_ = reg("cooked_rabbit", new Item(p().m_41489_(food(5, 0.6F, true, false))));
    public static final Item f_42699_ = reg("rabbit_stew", new Item(p().m_41487_(1).m_41489_(food(10, 0.6F, false, false))));
    public static final Item f_42713_ = reg("trident", enchantable(p().m_41503_(250).m_41497_(Rarity.EPIC), 1));
    public static final Item f_42715_ = reg("nautilus_shell", new Item(p().m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42716_ = reg("heart_of_the_sea", new Item(p().m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42718_ = reg("suspicious_stew", new Item(p().m_41487_(1).m_41489_(food(6, 0.6F, false, true))));
    public static final Item f_42732_ = reg("beetroot", new Item(p().m_41489_(food(1, 0.6F, false, false))));
    public static final Item f_42733_ = reg("beetroot_seeds", named("beetroots", p()));
    public static final Item f_42734_ = reg("beetroot_soup", new Item(p().m_41487_(1).m_41489_(food(6, 0.6F, false, false))));
    public static final Item f_42736_ = reg("splash_potion", new ThrowablePotionItem(p().m_41487_(1)));
    public static final Item f_42738_ = reg("tipped_arrow", new Item(p()));
    public static final Item f_42739_ = reg("lingering_potion", new ThrowablePotionItem(p().m_41487_(1)));
    public static final Item f_42740_ = reg("shield", new Item(p().m_41503_(336)));
    public static final Item f_42768_ = reg("barrel", block("barrel", p()));
    public static final Item f_42780_ = reg("sweet_berries", named("sweet_berry_bush", p().m_41489_(food(2, 0.1F, false, false))));
    public static final Item f_42792_ = reg("ancient_debris", block("ancient_debris", p()));
    public static final Item f_151020_ = reg("deepslate_bricks", block("deepslate_bricks", p()));
    public static final Item f_151022_ = reg("deepslate_tiles", block("deepslate_tiles", p()));
    public static final Item f_151024_ = reg("chiseled_deepslate", block("chiseled_deepslate", p()));
    public static final Item f_151035_ = reg("cobbled_deepslate", block("cobbled_deepslate", p()));
    public static final Item f_151040_ = reg("polished_deepslate", block("polished_deepslate", p()));
    public static final Item f_151050_ = reg("raw_iron", new Item(p()));
    public static final Item f_151051_ = reg("raw_copper", new Item(p()));
    public static final Item f_151052_ = reg("copper_ingot", new Item(p()));
    public static final Item f_151053_ = reg("raw_gold", new Item(p()));

    static {
        // Further vanilla items for the host's drivers (looked up by id in ForgeRegistries.ITEMS).
        reg("potato", named("potatoes", p().m_41489_(food(1, 0.3F, false, false))));
        reg("cocoa_beans", named("cocoa", p()));
        reg("white_wool", new Item(p()));
        reg("cow_spawn_egg", new SpawnEggItem(net.minecraft.world.entity.EntityType.COW, 0x443626, 0xA1A1A1, p()));
        for (String dye : new String[] { "white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
                "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black" }) {
            reg(dye + "_dye", new Item(p()));
        }
        // tier: durability, damage bonus, enchantability, axe damage/speed, hoe damage/speed (as vanilla)
        Object[][] tiers = {
                { "wooden", 59, 0, 15, 6F, -3.2F, 0F, -3.0F }, { "stone", 131, 1, 5, 7F, -3.2F, -1F, -2.0F },
                { "iron", 250, 2, 14, 6F, -3.1F, -2F, -1.0F }, { "golden", 32, 0, 22, 6F, -3.0F, 0F, -3.0F },
                { "diamond", 1561, 3, 10, 5F, -3.0F, -3F, 0.0F }, { "netherite", 2031, 4, 15, 5F, -3.0F, -4F, 0.0F } };
        for (Object[] t : tiers) {
            String n = (String) t[0];
            int durability = (Integer) t[1], bonus = (Integer) t[2], ench = (Integer) t[3];
            reg(n + "_sword", new SwordItem(3 + bonus, -2.4F, ench, p().m_41503_(durability)));
            if (!n.equals("golden")) reg(n + "_pickaxe", new PickaxeItem(1 + bonus, -2.8F, ench, p().m_41503_(durability)));
            reg(n + "_axe", new AxeItem((Float) t[4] + bonus, (Float) t[5], ench, p().m_41503_(durability)));
            reg(n + "_hoe", new HoeItem((Float) t[6] + bonus, (Float) t[7], ench, p().m_41503_(durability)));
        }
        // material: durability multiplier, defense boots/legs/chest/helmet, toughness, enchantability
        Object[][] armour = {
                { "leather", 5, 1, 2, 3, 1, 0F, 15 }, { "chainmail", 15, 1, 4, 5, 2, 0F, 12 }, { "iron", 15, 2, 5, 6, 2, 0F, 9 },
                { "golden", 7, 1, 3, 5, 2, 0F, 25 }, { "diamond", 33, 3, 6, 8, 3, 2F, 10 }, { "netherite", 37, 3, 6, 8, 3, 3F, 15 } };
        String[] pieces = { "boots", "leggings", "chestplate", "helmet" };
        EquipmentSlot[] slots = { EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD };
        int[] baseDurability = { 13, 15, 16, 11 };
        for (Object[] a : armour) {
            String n = (String) a[0];
            for (int i = 0; i < 4; i++) {
                if (n.equals("leather") && i == 0) continue; // leather_boots above
                Item.Properties props = p().m_41503_(baseDurability[i] * (Integer) a[1]);
                int defense = (Integer) a[2 + i];
                float toughness = (Float) a[6];
                int ench = (Integer) a[7];
                // No knockback resistance is set, so netherite pieces lack the 0.1 each that
                // vanilla gives them.
                reg(n + "_" + pieces[i], n.equals("leather") ? new DyeableArmorItem(slots[i], defense, toughness, ench, props)
                        : new ArmorItem(slots[i], defense, toughness, ench, props));
            }
        }
        // Every other block the level knows gets its item under its own id.
        Set<String> noItem = Set.of("air", "water", "lava", "fire");
        // Vanilla has no item for some blocks, such as wall torches; here each known block gets a
        // BlockItem under its own id unless its id is in noItem, it is already in BY_BLOCK, or its
        // id is taken.
        for (Block b : Block.all().values()) {
            if (noItem.contains(b.getId().m_135815_()) || Item.BY_BLOCK.containsKey(b) || ForgeRegistries.ITEMS.containsKey(b.getId())) continue;
            ForgeRegistries.ITEMS.register(b.getId(), new BlockItem(b, p()));
        }
    }

    private static Item.Properties p() { return new Item.Properties(); }

    /**
     * No food here carries effects or eats fast: golden and enchanted golden apples, pufferfish,
     * rotten flesh, spider eye and suspicious stew give none of vanilla's effects, and dried kelp
     * eats at normal speed.
     */
    private static FoodProperties food(int nutrition, float saturation, boolean meat, boolean alwaysEat) {
        FoodProperties.Builder b = new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation);
        if (meat) b.m_38757_();
        if (alwaysEat) b.m_38765_();
        return b.m_38767_();
    }

    private static Item enchantable(Item.Properties props, int enchantability) {
        return new Item(props) {
            @Override public int m_6473_() { return enchantability; }
        };
    }

    /** A BlockItem of the level's block with this id, or a plain item when the level has no such block. */
    private static Item block(String blockId, Item.Properties props) {
        Block b = Block.byId(new ResourceLocation(blockId));
        return b != null ? new BlockItem(b, props) : new Item(props);
    }

    /** An item with its own name that places a block of another id (seeds, carrot, string...). */
    private static Item named(String blockId, Item.Properties props) {
        Block b = Block.byId(new ResourceLocation(blockId));
        return b != null ? new ItemNameBlockItem(b, props) : new Item(props);
    }

    private static Item reg(String id, Item item) { return ForgeRegistries.ITEMS.register(new ResourceLocation(id), item); }
}
