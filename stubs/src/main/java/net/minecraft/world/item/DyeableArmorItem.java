// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/** Leather armour: an ArmorItem whose colour lives in the stack's display.color. */
public class DyeableArmorItem extends ArmorItem implements DyeableLeatherItem {
    public DyeableArmorItem(EquipmentSlot slot, int defense, float toughness, int enchantability, Properties properties) {
        super(slot, defense, toughness, enchantability, properties);
    }
}
