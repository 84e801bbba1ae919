// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item.alchemy;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A potion type: its effects. Potions register themselves by id (the "Potion" string of a stack). */
public class Potion {
    private static final Map<ResourceLocation, Potion> BY_ID = new LinkedHashMap<>();
    private static final Map<Potion, ResourceLocation> IDS = new IdentityHashMap<>();
    private final List<MobEffectInstance> effects;

    public Potion(MobEffectInstance... effects) { this.effects = List.of(effects); }

    public static synchronized Potion standinRegister(ResourceLocation id, Potion potion) {
        if (BY_ID.putIfAbsent(id, potion) != null) throw new IllegalStateException("Duplicate potion " + id);
        IDS.put(potion, id);
        return potion;
    }

    public ResourceLocation standinId() { return IDS.get(this); }

    /** byName: the registered potion, or EMPTY */
    public static Potion m_43489_(String name) {
        Potion empty = Potions.f_43598_; // the vanilla potions are registered first
        Potion p = name == null || name.isEmpty() ? null : BY_ID.get(new ResourceLocation(name));
        return p != null ? p : empty;
    }

    /** getEffects */
    public List<MobEffectInstance> m_43488_() { return Collections.unmodifiableList(effects); }

    @Override public String toString() { return "Potion[" + standinId() + "]"; }
}
