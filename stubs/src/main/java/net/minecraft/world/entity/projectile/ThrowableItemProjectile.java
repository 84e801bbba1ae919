// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A thrown projectile that carries a stack (a copy of the one given). */
public abstract class ThrowableItemProjectile extends Projectile {
    private ItemStack item = ItemStack.f_41583_;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) { super(type, level); }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6027_(shooter.m_20185_(), shooter.m_20186_() + shooter.standinEyeHeight() - 0.1, shooter.m_20189_());
        standinSetOwner(shooter);
    }

    public void m_37446_(ItemStack stack) { item = stack.m_41777_(); }

    public ItemStack m_7846_() { return item; }
}
