// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.common;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.SpawnEggItem;

import java.util.function.Supplier;

/** A mod's spawn egg whose type is supplied late. */
public class ForgeSpawnEggItem extends SpawnEggItem {
    private final Supplier<? extends EntityType<?>> typeSupplier;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<?>> type, int backgroundColor, int highlightColor, Properties properties) {
        super(null, backgroundColor, highlightColor, properties);
        this.typeSupplier = type;
    }

    @Override public EntityType<?> standinType() { return typeSupplier.get(); }

    /** The spawn egg of a type (vanilla's or a mod's), or null. */
    public static SpawnEggItem fromEntityType(EntityType<?> type) {
        SpawnEggItem egg = SpawnEggItem.m_43213_(type);
        if (egg != null) return egg;
        for (var item : net.minecraftforge.registries.ForgeRegistries.ITEMS) {
            if (item instanceof ForgeSpawnEggItem f && f.standinType() == type) return f;
        }
        return null;
    }
}
