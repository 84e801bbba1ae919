// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.UUID;

/** A stack lying in the level. */
public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.f_41583_;
    private UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6027_(x, y, z);
        this.stack = stack;
    }

    public ItemStack m_32055_() { return stack; }

    public void m_32045_(ItemStack stack) { this.stack = stack; }

    /** The player who dropped it, if in this level. */
    public Entity m_19749_() {
        if (thrower == null || m_9236_() == null) return null;
        for (Entity e : m_9236_().standinEntities()) if (e.m_20148_().equals(thrower)) return e;
        return null;
    }

    public void standinSetThrower(UUID thrower) { this.thrower = thrower; }
}
