// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A cloud that holds effects, radius, duration, particle and owner (it applies nothing by itself here). */
public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private float radius = 3.0F;
    private int duration = 600;
    private ParticleOptions particle;
    private LivingEntity owner;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) { super(type, level); }

    public void m_19716_(MobEffectInstance effect) { effects.add(effect); }

    public void m_19712_(float radius) { this.radius = radius; }

    public void m_19734_(int duration) { this.duration = duration; }

    public void m_19724_(ParticleOptions particle) { this.particle = particle; }

    public void m_19718_(LivingEntity owner) { this.owner = owner; }

    public LivingEntity standinOwner() { return owner; }

    public List<MobEffectInstance> standinEffects() { return Collections.unmodifiableList(effects); }

    public float standinRadius() { return radius; }

    public int standinDuration() { return duration; }

    public ParticleOptions standinParticle() { return particle; }
}
