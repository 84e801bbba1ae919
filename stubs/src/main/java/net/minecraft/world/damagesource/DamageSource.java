// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> key;
    private final DamageType type;
    private final Entity directEntity;
    private final Entity causingEntity;

    /** Host: a source of the given type; direct = what hit, causing = who is to blame (either may be null). */
    public DamageSource(ResourceKey<DamageType> key, Entity directEntity, Entity causingEntity) {
        this.key = key;
        this.type = DamageTypes.standinType(key);
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(ResourceKey<DamageType> key, Entity entity) { this(key, entity, entity); }

    public DamageSource(ResourceKey<DamageType> key) { this(key, null, null); }

    public boolean m_276093_(ResourceKey<DamageType> key) { return this.key == key; }

    public Entity m_7639_() { return causingEntity; }

    public Entity m_7640_() { return directEntity; }

    public String m_19385_() { return type.standinMsgId(); }

    @Override public String toString() { return "DamageSource (" + type.standinMsgId() + ")"; }
}
