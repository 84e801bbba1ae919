// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import java.util.UUID;

/**
 * A weapon. Stand-in constructor (no Tier): attackDamage and attackSpeed are the main-hand modifiers
 * added to the attributes' bases (1 + damage, 4 + speed), enchantability as the tier's.
 */
public class SwordItem extends Item {
    static final UUID ATTACK_DAMAGE_ID = UUID.nameUUIDFromBytes("standin:item_attack_damage".getBytes());
    static final UUID ATTACK_SPEED_ID = UUID.nameUUIDFromBytes("standin:item_attack_speed".getBytes());
    private final float attackDamage;
    private final float attackSpeed;
    private final int enchantability;

    public SwordItem(float attackDamage, float attackSpeed, int enchantability, Properties properties) {
        super(properties);
        this.attackDamage = attackDamage;
        this.attackSpeed = attackSpeed;
        this.enchantability = enchantability;
    }

    static Multimap<Attribute, AttributeModifier> handModifiers(EquipmentSlot slot, double damage, double speed) {
        if (slot != EquipmentSlot.MAINHAND) return ImmutableMultimap.of();
        return ImmutableMultimap.of(
                Attributes.f_22281_, new AttributeModifier(ATTACK_DAMAGE_ID, "Weapon modifier", damage, AttributeModifier.Operation.ADDITION),
                Attributes.f_22283_, new AttributeModifier(ATTACK_SPEED_ID, "Weapon modifier", speed, AttributeModifier.Operation.ADDITION));
    }

    @Override public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return handModifiers(slot, attackDamage, attackSpeed); }

    @Override public int m_6473_() { return enchantability; }
}
