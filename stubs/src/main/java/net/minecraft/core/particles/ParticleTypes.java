// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

/**
 * Each type is built from its id alone, whereas the game's SimpleParticleType takes a flag for
 * overriding the particle limit and gets its id from the particle type registry; only these
 * nineteen of the game's types exist here.
 */
public class ParticleTypes {
    public static final SimpleParticleType f_123796_ = new SimpleParticleType(new ResourceLocation("minecraft:cloud"));
    public static final SimpleParticleType f_123797_ = new SimpleParticleType(new ResourceLocation("minecraft:crit"));
    public static final SimpleParticleType f_123798_ = new SimpleParticleType(new ResourceLocation("minecraft:damage_indicator"));
    public static final SimpleParticleType f_123806_ = new SimpleParticleType(new ResourceLocation("minecraft:effect"));
    public static final SimpleParticleType f_123809_ = new SimpleParticleType(new ResourceLocation("minecraft:enchant"));
    public static final SimpleParticleType f_123810_ = new SimpleParticleType(new ResourceLocation("minecraft:end_rod"));
    public static final SimpleParticleType f_123813_ = new SimpleParticleType(new ResourceLocation("minecraft:explosion"));
    public static final SimpleParticleType f_123744_ = new SimpleParticleType(new ResourceLocation("minecraft:flame"));
    public static final SimpleParticleType f_123747_ = new SimpleParticleType(new ResourceLocation("minecraft:flash"));
    public static final SimpleParticleType f_175827_ = new SimpleParticleType(new ResourceLocation("minecraft:glow"));
    public static final SimpleParticleType f_123748_ = new SimpleParticleType(new ResourceLocation("minecraft:happy_villager"));
    public static final SimpleParticleType f_123750_ = new SimpleParticleType(new ResourceLocation("minecraft:heart"));
    public static final SimpleParticleType f_123755_ = new SimpleParticleType(new ResourceLocation("minecraft:large_smoke"));
    public static final SimpleParticleType f_123756_ = new SimpleParticleType(new ResourceLocation("minecraft:lava"));
    public static final SimpleParticleType f_123759_ = new SimpleParticleType(new ResourceLocation("minecraft:poof"));
    public static final SimpleParticleType f_123760_ = new SimpleParticleType(new ResourceLocation("minecraft:portal"));
    public static final SimpleParticleType f_123762_ = new SimpleParticleType(new ResourceLocation("minecraft:smoke"));
    public static final SimpleParticleType f_123765_ = new SimpleParticleType(new ResourceLocation("minecraft:squid_ink"));
    public static final SimpleParticleType f_123767_ = new SimpleParticleType(new ResourceLocation("minecraft:totem_of_undying"));
}
