// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.nbt.CompoundTag;

import java.util.UUID;

public class AttributeModifier {
    public enum Operation { ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL }

    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public double m_22218_() { return amount; }

    public UUID standinId() { return id; }

    public Operation standinOperation() { return operation; }

    public CompoundTag standinSave() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("UUID", id);
        tag.m_128359_("Name", name);
        tag.m_128347_("Amount", amount);
        tag.m_128405_("Operation", operation.ordinal());
        return tag;
    }

    /**
     * A malformed tag throws here, unlike Minecraft, whose load logs a warning and returns null.
     */
    public static AttributeModifier standinLoad(CompoundTag tag) {
        return new AttributeModifier(tag.m_128342_("UUID"), tag.m_128461_("Name"), tag.m_128459_("Amount"), Operation.values()[tag.m_128451_("Operation")]);
    }

    @Override public boolean equals(Object o) { return o instanceof AttributeModifier m && m.id.equals(id); }

    @Override public int hashCode() { return id.hashCode(); }

    @Override public String toString() { return "AttributeModifier{" + amount + ", " + operation + ", " + name + ", " + id + "}"; }
}
