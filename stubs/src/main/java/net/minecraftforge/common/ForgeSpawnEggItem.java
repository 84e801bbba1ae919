// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.common;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.SpawnEggItem;

/** Forge's spawn eggs: only the lookup of a type's egg (no mod here makes one). */
public class ForgeSpawnEggItem {
    /** The spawn egg of a type, or null. */
    public static SpawnEggItem fromEntityType(EntityType<?> type) { return SpawnEggItem.m_43213_(type); }
}
