// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import java.util.UUID;

/** Armour for one slot. Stand-in constructor (no ArmorMaterial): defense, toughness, enchantability given. */
public class ArmorItem extends Item {
    private final EquipmentSlot slot;
    private final int defense;
    private final float toughness;
    private final int enchantability;

    public ArmorItem(EquipmentSlot slot, int defense, float toughness, int enchantability, Properties properties) {
        super(properties);
        this.slot = slot;
        this.defense = defense;
        this.toughness = toughness;
        this.enchantability = enchantability;
    }

    /** getEquipmentSlot */
    public EquipmentSlot m_40402_() { return slot; }

    /** getDefense */
    public int m_40404_() { return defense; }

    /** getToughness */
    public float m_40405_() { return toughness; }

    @Override public int m_6473_() { return enchantability; }

    @Override public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        if (slot != this.slot) return ImmutableMultimap.of();
        // The game takes each armour type's UUID from a fixed table; this stub derives a
        // name-based UUID from the slot.
        UUID id = UUID.nameUUIDFromBytes(("standin:armor_" + slot).getBytes());
        // Unlike the game, no knockback-resistance modifier is added.
        return ImmutableMultimap.of(
                Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", defense, AttributeModifier.Operation.ADDITION),
                Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", toughness, AttributeModifier.Operation.ADDITION));
    }
}
