// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import static net.minecraft.world.item.enchantment.Enchantment.Rarity.*;
import static net.minecraft.world.item.enchantment.EnchantmentCategory.*;

/** The vanilla enchantments (id, max level, rarity, what they fit, treasure-only), registered at start. */
public class Enchantments {
    static {
        reg("protection", COMMON, ARMOR, 4, false);
        reg("fire_protection", UNCOMMON, ARMOR, 4, false);
        reg("feather_falling", UNCOMMON, ARMOR_FEET, 4, false);
        reg("blast_protection", RARE, ARMOR, 4, false);
        reg("projectile_protection", UNCOMMON, ARMOR, 4, false);
        reg("respiration", RARE, ARMOR_HEAD, 3, false);
        reg("aqua_affinity", RARE, ARMOR_HEAD, 1, false);
        // Thorns fits only chest armor here through ARMOR_CHEST, whereas Minecraft's thorns also
        // accepts any other armor piece.
        reg("thorns", VERY_RARE, ARMOR_CHEST, 3, false);
        reg("depth_strider", RARE, ARMOR_FEET, 3, false);
        reg("frost_walker", RARE, ARMOR_FEET, 2, true);
        reg("binding_curse", VERY_RARE, WEARABLE, 1, true);
        reg("soul_speed", VERY_RARE, ARMOR_FEET, 3, true);
        reg("swift_sneak", VERY_RARE, ARMOR_LEGS, 3, true);
        // Sharpness, smite and bane of arthropods fit only swords here through WEAPON, whereas
        // Minecraft also lets them go on axes.
        reg("sharpness", COMMON, WEAPON, 5, false);
        reg("smite", UNCOMMON, WEAPON, 5, false);
        reg("bane_of_arthropods", UNCOMMON, WEAPON, 5, false);
        reg("knockback", UNCOMMON, WEAPON, 2, false);
        reg("fire_aspect", RARE, WEAPON, 2, false);
        reg("looting", RARE, WEAPON, 3, false);
        reg("sweeping", RARE, WEAPON, 3, false);
        // Efficiency fits only diggers here through DIGGER, whereas Minecraft's efficiency also
        // accepts shears.
        reg("efficiency", COMMON, DIGGER, 5, false);
        reg("silk_touch", VERY_RARE, DIGGER, 1, false);
    }

    /** UNBREAKING */
    public static final Enchantment f_44986_ = reg("unbreaking", UNCOMMON, BREAKABLE, 3, false);
    /** BLOCK_FORTUNE */
    public static final Enchantment f_44987_ = reg("fortune", RARE, DIGGER, 3, false);

    static {
        reg("power", COMMON, BOW, 5, false);
        reg("punch", RARE, BOW, 2, false);
        reg("flame", RARE, BOW, 1, false);
        reg("infinity", VERY_RARE, BOW, 1, false);
        reg("luck_of_the_sea", RARE, FISHING_ROD, 3, false);
        reg("lure", RARE, FISHING_ROD, 3, false);
    }

    /** LOYALTY */
    public static final Enchantment f_44955_ = reg("loyalty", UNCOMMON, TRIDENT, 3, false);
    /** IMPALING */
    public static final Enchantment f_44956_ = reg("impaling", RARE, TRIDENT, 5, false);

    static {
        reg("riptide", RARE, TRIDENT, 3, false);
    }

    /** CHANNELING */
    public static final Enchantment f_44958_ = reg("channeling", VERY_RARE, TRIDENT, 1, false);

    static {
        reg("multishot", RARE, CROSSBOW, 1, false);
        reg("quick_charge", UNCOMMON, CROSSBOW, 3, false);
        reg("piercing", COMMON, CROSSBOW, 4, false);
    }

    /** MENDING */
    public static final Enchantment f_44962_ = reg("mending", RARE, BREAKABLE, 1, true);

    static {
        reg("vanishing_curse", VERY_RARE, VANISHABLE, 1, true);
    }

    private static Enchantment reg(String id, Enchantment.Rarity rarity, EnchantmentCategory category, int maxLevel, boolean treasure) {
        return ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation(id), new Enchantment(rarity, category, maxLevel, treasure));
    }
}
