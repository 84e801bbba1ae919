// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.effect;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class MobEffect {
    private final MobEffectCategory category;
    private final boolean instant;
    String id;

    MobEffect(MobEffectCategory category, boolean instant) {
        this.category = category;
        this.instant = instant;
    }

    public MobEffectCategory m_19483_() { return category; }

    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }

    public boolean m_8093_() { return instant; }

    /** Instant health heals, instant damage hurts (4 or 6 points doubled per amplifier step), saturation feeds. */
    public void m_19461_(Entity source, Entity indirect, LivingEntity target, int amplifier, double health) {
        if (this == MobEffects.f_19601_) {
            target.m_5634_((float) (int) (health * (4 << amplifier) + 0.5));
        } else if (this == MobEffects.f_19602_) {
            float amount = (float) (int) (health * (6 << amplifier) + 0.5);
            target.m_6469_(new DamageSource(source == null ? DamageTypes.MAGIC : DamageTypes.INDIRECT_MAGIC, source, indirect), amount);
        } else if (this == MobEffects.f_19618_ && target instanceof Player player) {
            player.m_36324_().m_38707_(amplifier + 1, 1.0F);
        }
    }

    /** The registry id, e.g. "minecraft:speed". */
    public String standinId() { return id; }

    @Override public String toString() { return "MobEffect[" + id + "]"; }
}
