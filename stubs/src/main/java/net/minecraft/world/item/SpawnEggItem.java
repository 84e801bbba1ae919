// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;

import java.util.IdentityHashMap;
import java.util.Map;

/** The spawn egg of one entity type; eggs are found by type (byId). */
public class SpawnEggItem extends Item {
    private static final Map<EntityType<?>, SpawnEggItem> BY_TYPE = new IdentityHashMap<>();

    public SpawnEggItem(EntityType<?> type, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        if (type != null) BY_TYPE.put(type, this);
    }

    /** byId: the egg of a type, or null */
    public static SpawnEggItem m_43213_(EntityType<?> type) { return BY_TYPE.get(type); }
}
