// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * An enchantment type; its id is the one it is registered under in ForgeRegistries.ENCHANTMENTS.
 */
public class Enchantment {
    private final Rarity rarity;
    private final EnchantmentCategory category;
    private final int maxLevel;
    private final boolean treasure;

    public Enchantment(Rarity rarity, EnchantmentCategory category, int maxLevel, boolean treasure) {
        this.rarity = rarity;
        this.category = category;
        this.maxLevel = maxLevel;
        this.treasure = treasure;
    }

    /** getRarity */
    public Rarity m_44699_() { return rarity; }

    /** getMinLevel */
    public int m_44702_() { return 1; }

    /** getMaxLevel */
    public int m_6586_() { return maxLevel; }

    /** isTreasureOnly */
    public boolean m_6591_() { return treasure; }

    /** canEnchant */
    public boolean m_6081_(ItemStack stack) { return category.m_7454_(stack.m_41720_()); }

    /** isCompatibleWith: any other enchantment (the stand-in keeps no exclusive groups such as the protections). */
    public boolean m_44695_(Enchantment other) { return this != other; }

    /** getDescriptionId: enchantment.<namespace>.<path> */
    public String m_44704_() {
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(this);
        return id == null ? "enchantment.unregistered" : "enchantment." + id.m_135827_() + "." + id.m_135815_();
    }

    @Override public String toString() { return "Enchantment[" + ForgeRegistries.ENCHANTMENTS.getKey(this) + "]"; }

    public enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);

        private final int weight;

        Rarity(int weight) { this.weight = weight; }

        /** getWeight */
        public int m_44716_() { return weight; }
    }
}
