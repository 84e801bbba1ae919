// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Age below 0 is a baby growing up; above 0 a breeding cooldown. */
public abstract class AgeableMob extends Mob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    public int m_146764_() { return age; }

    public void m_146762_(int age) { this.age = age; }

    @Override public boolean m_6162_() { return age < 0; }

    /** Host: a baby (age -24000) or an adult (age 0). */
    public void standinSetBaby(boolean baby) { age = baby ? -24000 : 0; }

    @Override
    public net.minecraft.nbt.CompoundTag m_20240_(net.minecraft.nbt.CompoundTag tag) {
        super.m_20240_(tag);
        tag.m_128405_("Age", age);
        return tag;
    }

    @Override
    public void standinLoad(net.minecraft.nbt.CompoundTag tag) {
        super.standinLoad(tag);
        age = tag.m_128451_("Age");
    }
}
