// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Keeps its owner and is launched with a motion from a rotation. */
public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public Entity m_19749_() { return owner; }

    public void standinSetOwner(Entity owner) { this.owner = owner; }

    /** Motion along the shooter's look (pitch xRot + roll, yaw yRot) at the velocity, plus the shooter's own motion. */
    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double f = Math.toRadians(xRot), g = Math.toRadians(yRot);
        double dx = -Math.sin(g) * Math.cos(f), dy = -Math.sin(Math.toRadians(xRot + roll)), dz = Math.cos(g) * Math.cos(f);
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        Vec3 motion = new Vec3(dx / len * velocity, dy / len * velocity, dz / len * velocity);
        Vec3 own = shooter.m_20184_();
        m_20256_(motion.m_82520_(own.f_82479_, shooter.standinOnGround() ? 0.0 : own.f_82480_, own.f_82481_));
        m_146922_(yRot);
        standinSetXRot(xRot);
    }
}
