// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** A mining tool. Stand-in constructor (no Tier/block tag): as SwordItem's. */
public class DiggerItem extends Item {
    private final float attackDamage;
    private final float attackSpeed;
    private final int enchantability;

    public DiggerItem(float attackDamage, float attackSpeed, int enchantability, Properties properties) {
        super(properties);
        this.attackDamage = attackDamage;
        this.attackSpeed = attackSpeed;
        this.enchantability = enchantability;
    }

    @Override public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return SwordItem.handModifiers(slot, attackDamage, attackSpeed); }

    @Override public int m_6473_() { return enchantability; }
}
