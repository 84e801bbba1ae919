// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.event;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

/** Posted when a stack's attribute modifiers for a slot are asked for; getModifiers() is the answer. */
public class ItemAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final EquipmentSlot slotType;
    private final Multimap<Attribute, AttributeModifier> originalModifiers;
    private Multimap<Attribute, AttributeModifier> modifiers;

    public ItemAttributeModifierEvent(ItemStack stack, EquipmentSlot slotType, Multimap<Attribute, AttributeModifier> modifiers) {
        this.stack = stack;
        this.slotType = slotType;
        this.originalModifiers = Multimaps.unmodifiableMultimap(modifiers);
        this.modifiers = originalModifiers;
    }

    public Multimap<Attribute, AttributeModifier> getModifiers() { return Multimaps.unmodifiableMultimap(modifiers); }

    private Multimap<Attribute, AttributeModifier> mutable() {
        // On the first add this copies into an insertion-ordered LinkedHashMultimap; Forge's event
        // copies into a HashMultimap, so the order is not kept there.
        if (modifiers == originalModifiers) modifiers = LinkedHashMultimap.create(originalModifiers);
        return modifiers;
    }

    public boolean addModifier(Attribute attribute, AttributeModifier modifier) { return mutable().put(attribute, modifier); }

    public EquipmentSlot getSlotType() { return slotType; }

    public ItemStack getItemStack() { return stack; }
}
