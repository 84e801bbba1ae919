// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item.alchemy;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A stack's potion is its tag's "Potion" id; extra effects are "CustomPotionEffects". */
public class PotionUtils {
    /** getPotion (EMPTY when none) */
    public static Potion m_43579_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? Potions.f_43598_ : Potion.m_43489_(tag.m_128461_("Potion"));
    }

    /** setPotion */
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        if (potion == Potions.f_43598_) stack.m_41749_("Potion");
        else stack.m_41784_().m_128359_("Potion", potion.standinId().toString());
        return stack;
    }

    /** getMobEffects: the potion's effects, then the custom ones (fresh instances) */
    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        List<MobEffectInstance> effects = new ArrayList<>();
        for (MobEffectInstance e : m_43579_(stack).m_43488_()) effects.add(new MobEffectInstance(e));
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            for (Tag t : tag.getList("CustomPotionEffects", 10)) {
                CompoundTag e = (CompoundTag) t;
                MobEffect effect = MobEffects.standinById(e.m_128461_("Id"));
                // Entries keep Id as a string and no HiddenEffect, and a missing ShowParticles or
                // ShowIcon gets no default here; Minecraft 1.20.1 stores a numeric Id, keeps the
                // hidden effect, and reads a missing ShowParticles as true and a missing ShowIcon
                // as its value.
                if (effect != null) effects.add(new MobEffectInstance(effect, e.m_128451_("Duration"), e.m_128451_("Amplifier"),
                        e.m_128471_("Ambient"), e.m_128471_("ShowParticles"), e.m_128471_("ShowIcon")));
            }
        }
        return effects;
    }

    /** setCustomEffects: adds the effects to the stack's custom list */
    public static ItemStack m_43552_(ItemStack stack, Collection<MobEffectInstance> effects) {
        if (effects.isEmpty()) return stack;
        CompoundTag tag = stack.m_41784_();
        ListTag list = tag.getList("CustomPotionEffects", 10);
        for (MobEffectInstance i : effects) {
            CompoundTag e = new CompoundTag();
            e.m_128359_("Id", i.m_19544_().standinId());
            e.m_128405_("Duration", i.m_19557_());
            e.m_128405_("Amplifier", i.m_19564_());
            e.m_128379_("Ambient", i.m_19571_());
            e.m_128379_("ShowParticles", i.m_19572_());
            e.m_128379_("ShowIcon", i.m_19575_());
            list.add(e);
        }
        tag.m_128365_("CustomPotionEffects", list);
        return stack;
    }
}
