// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/** Item tags with their vanilla members (the wooden sets of every wood type). */
public class ItemTags {
    private static final String[] WOODS = { "oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry", "bamboo", "crimson", "warped" };

    /** PLANKS */
    public static final TagKey<Item> f_13168_ = wooden("planks", "_planks");
    /** WOODEN_BUTTONS */
    public static final TagKey<Item> f_13170_ = wooden("wooden_buttons", "_button");
    /** WOODEN_DOORS */
    public static final TagKey<Item> f_13173_ = wooden("wooden_doors", "_door");
    /** WOODEN_STAIRS */
    public static final TagKey<Item> f_13174_ = wooden("wooden_stairs", "_stairs");
    /** WOODEN_SLABS */
    public static final TagKey<Item> f_13175_ = wooden("wooden_slabs", "_slab");
    /** WOODEN_FENCES */
    public static final TagKey<Item> f_13176_ = wooden("wooden_fences", "_fence");
    /** WOODEN_PRESSURE_PLATES */
    public static final TagKey<Item> f_13177_ = wooden("wooden_pressure_plates", "_pressure_plate");
    /** WOODEN_TRAPDOORS */
    public static final TagKey<Item> f_13178_ = wooden("wooden_trapdoors", "_trapdoor");

    private static TagKey<Item> wooden(String name, String suffix) {
        TagKey<Item> tag = TagKey.m_203882_(ForgeRegistries.Keys.ITEMS, new ResourceLocation(name));
        for (String wood : WOODS) tag.standinAdd(wood + suffix);
        return tag;
    }
}
