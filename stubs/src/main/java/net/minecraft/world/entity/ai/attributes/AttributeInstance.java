// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Base value plus modifiers by id (the permanent ones saved with the entity); the value is base + additions, then * (1 + sum of base multipliers), then * each (1 + total multiplier). */
public class AttributeInstance {
    private final Attribute attribute;
    private double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new HashSet<>();

    public AttributeInstance(Attribute attribute, double base) {
        this.attribute = attribute;
        this.base = base;
    }

    public double standinBase() { return base; }

    public void standinSetBase(double value) { base = value; }

    public double standinValue() { return standinValue(List.of()); }

    /** The value with extra modifiers (e.g. of equipment) taken along. */
    public double standinValue(Collection<AttributeModifier> extra) {
        List<AttributeModifier> all = new ArrayList<>(modifiers.values());
        for (AttributeModifier m : extra) if (!modifiers.containsKey(m.standinId())) all.add(m);
        double v = base;
        for (AttributeModifier m : all) if (m.standinOperation() == AttributeModifier.Operation.ADDITION) v += m.m_22218_();
        double r = v;
        for (AttributeModifier m : all) if (m.standinOperation() == AttributeModifier.Operation.MULTIPLY_BASE) r += v * m.m_22218_();
        for (AttributeModifier m : all) if (m.standinOperation() == AttributeModifier.Operation.MULTIPLY_TOTAL) r *= 1.0 + m.m_22218_();
        return attribute.standinClamp(r);
    }

    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }

    public boolean m_22109_(AttributeModifier modifier) { return modifiers.containsKey(modifier.standinId()); }

    private void add(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.standinId())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(modifier.standinId(), modifier);
    }

    public void m_22118_(AttributeModifier modifier) { add(modifier); }

    public void m_22125_(AttributeModifier modifier) {
        add(modifier);
        permanent.add(modifier.standinId());
    }

    public void m_22120_(UUID id) {
        modifiers.remove(id);
        permanent.remove(id);
    }

    /** Host: the attribute's id, base and permanent modifiers, as the entity saves them. */
    public CompoundTag standinSave() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", attribute.standinId());
        tag.m_128347_("Base", base);
        ListTag list = new ListTag();
        for (UUID id : permanent) list.add(modifiers.get(id).standinSave());
        tag.m_128365_("Modifiers", list);
        return tag;
    }

    /** Host: loads what standinSave saved, the modifiers as permanent ones. */
    public void standinLoad(CompoundTag tag) {
        base = tag.m_128459_("Base");
        for (Tag t : tag.getList("Modifiers", 10)) m_22125_(AttributeModifier.standinLoad((CompoundTag) t));
    }

    /** Host: the client's copy takes the server's base and modifiers, as the attribute update packet brings them. */
    public void standinCopyFrom(AttributeInstance other) {
        base = other.base;
        modifiers.clear();
        permanent.clear();
        modifiers.putAll(other.modifiers);
    }
}
