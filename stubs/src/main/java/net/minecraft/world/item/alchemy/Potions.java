// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item.alchemy;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/** The vanilla potions the mod names, with their vanilla effects (duration in ticks, amplifier). */
public class Potions {
    /** EMPTY */
    public static final Potion f_43598_ = reg("empty");
    /** WATER */
    public static final Potion f_43599_ = reg("water");
    /** MUNDANE */
    public static final Potion f_43600_ = reg("mundane");
    /** THICK */
    public static final Potion f_43601_ = reg("thick");
    /** AWKWARD */
    public static final Potion f_43602_ = reg("awkward");
    /** STRONG_LEAPING */
    public static final Potion f_43609_ = reg("strong_leaping", new MobEffectInstance(MobEffects.f_19603_, 1800, 1));
    /** STRONG_SWIFTNESS */
    public static final Potion f_43614_ = reg("strong_swiftness", new MobEffectInstance(MobEffects.f_19596_, 1800, 1));
    /** SLOWNESS */
    public static final Potion f_43615_ = reg("slowness", new MobEffectInstance(MobEffects.f_19597_, 1800));
    /** HEALING */
    public static final Potion f_43623_ = reg("healing", new MobEffectInstance(MobEffects.f_19601_, 1));
    /** STRONG_HEALING */
    public static final Potion f_43581_ = reg("strong_healing", new MobEffectInstance(MobEffects.f_19601_, 1, 1));
    /** HARMING */
    public static final Potion f_43582_ = reg("harming", new MobEffectInstance(MobEffects.f_19602_, 1));
    /** STRONG_HARMING */
    public static final Potion f_43583_ = reg("strong_harming", new MobEffectInstance(MobEffects.f_19602_, 1, 1));
    /** POISON */
    public static final Potion f_43584_ = reg("poison", new MobEffectInstance(MobEffects.f_19614_, 900));
    /** STRONG_POISON */
    public static final Potion f_43586_ = reg("strong_poison", new MobEffectInstance(MobEffects.f_19614_, 432, 1));
    /** REGENERATION */
    public static final Potion f_43587_ = reg("regeneration", new MobEffectInstance(MobEffects.f_19605_, 900));
    /** STRONG_REGENERATION */
    public static final Potion f_43589_ = reg("strong_regeneration", new MobEffectInstance(MobEffects.f_19605_, 450, 1));
    /** STRONG_STRENGTH */
    public static final Potion f_43592_ = reg("strong_strength", new MobEffectInstance(MobEffects.f_19600_, 1800, 1));

    /**
     * Only the potions declared above are registered, each under its plain name; Minecraft
     * registers every vanilla potion, so a vanilla name not listed here, such as swiftness,
     * resolves to EMPTY through byName unless something else registers it.
     */
    private static Potion reg(String id, MobEffectInstance... effects) {
        return Potion.standinRegister(new ResourceLocation(id), new Potion(effects));
    }
}
