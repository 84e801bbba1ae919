// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** The level's factory of damage sources (Level.m_269111_()). */
public class DamageSources {
    public DamageSource m_269425_() { return new DamageSource(DamageTypes.MAGIC); }

    public DamageSource m_269075_(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player); }

    /** Host: any vanilla type, e.g. DamageTypes.f_268671_ (fall). */
    public DamageSource standinSource(net.minecraft.resources.ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(key, direct, causing);
    }
}
