// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

/** Which items an enchantment fits (by class, or by item id where the item has no class of its own here). */
public enum EnchantmentCategory {
    ARMOR, ARMOR_FEET, ARMOR_LEGS, ARMOR_CHEST, ARMOR_HEAD, WEAPON, DIGGER, FISHING_ROD, TRIDENT, BREAKABLE, BOW, WEARABLE, CROSSBOW, VANISHABLE;

    /** canEnchant */
    public boolean m_7454_(Item item) {
        String name = item.toString();
        return switch (this) {
            case ARMOR, WEARABLE -> item instanceof ArmorItem;
            case ARMOR_FEET -> item instanceof ArmorItem a && a.m_40402_() == EquipmentSlot.FEET;
            case ARMOR_LEGS -> item instanceof ArmorItem a && a.m_40402_() == EquipmentSlot.LEGS;
            case ARMOR_CHEST -> item instanceof ArmorItem a && a.m_40402_() == EquipmentSlot.CHEST;
            case ARMOR_HEAD -> item instanceof ArmorItem a && a.m_40402_() == EquipmentSlot.HEAD;
            case WEAPON -> item instanceof SwordItem;
            case DIGGER -> item instanceof DiggerItem;
            case FISHING_ROD -> name.equals("fishing_rod");
            case TRIDENT -> name.equals("trident");
            case BOW -> name.equals("bow");
            case CROSSBOW -> name.equals("crossbow");
            case BREAKABLE -> item.m_41465_();
            case VANISHABLE -> item.m_41465_() || item instanceof ArmorItem;
        };
    }
}
