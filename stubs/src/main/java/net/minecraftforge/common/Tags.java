// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/** Forge's common tags, with their members. */
public class Tags {
    public static class Items {
        /**
         * The members are fixed in code here, while in the game a tag's members are loaded from
         * data packs, so other mods and packs can add to them.
         */
        public static final TagKey<Item> DYES = TagKey.m_203882_(ForgeRegistries.Keys.ITEMS, new ResourceLocation("forge", "dyes"))
                .standinAdd("white_dye", "orange_dye", "magenta_dye", "light_blue_dye", "yellow_dye", "lime_dye", "pink_dye", "gray_dye",
                        "light_gray_dye", "cyan_dye", "purple_dye", "blue_dye", "brown_dye", "green_dye", "red_dye", "black_dye");
    }

    public static class Blocks {
        public static final TagKey<Block> ORES = TagKey.m_203882_(ResourceKey.<Block>m_135788_(new ResourceLocation("block")), new ResourceLocation("forge", "ores"))
                .standinAdd("coal_ore", "deepslate_coal_ore", "iron_ore", "deepslate_iron_ore", "copper_ore", "deepslate_copper_ore",
                        "gold_ore", "deepslate_gold_ore", "nether_gold_ore", "redstone_ore", "deepslate_redstone_ore", "emerald_ore",
                        "deepslate_emerald_ore", "lapis_ore", "deepslate_lapis_ore", "diamond_ore", "deepslate_diamond_ore",
                        "nether_quartz_ore", "ancient_debris");
    }
}
