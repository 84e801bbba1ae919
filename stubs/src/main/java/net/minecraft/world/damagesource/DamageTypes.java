// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keys of the vanilla damage types (real ids); their message ids as vanilla has them. */
public class DamageTypes {
    private static final Map<ResourceKey<DamageType>, DamageType> TYPES = new ConcurrentHashMap<>();

    public static final ResourceKey<DamageType> f_268671_ = key("fall", "fall");
    public static final ResourceKey<DamageType> f_268631_ = key("in_fire", "inFire");
    public static final ResourceKey<DamageType> f_268468_ = key("on_fire", "onFire");
    public static final ResourceKey<DamageType> f_268546_ = key("lava", "lava");
    public static final ResourceKey<DamageType> f_268434_ = key("hot_floor", "hotFloor");
    public static final ResourceKey<DamageType> f_268450_ = key("lightning_bolt", "lightningBolt");
    public static final ResourceKey<DamageType> f_268565_ = key("explosion", "explosion");
    public static final ResourceKey<DamageType> f_268448_ = key("player_explosion", "explosion.player");
    // Host-only keys (not named by the mod).
    public static final ResourceKey<DamageType> MAGIC = key("magic", "magic");
    public static final ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic", "indirectMagic");
    public static final ResourceKey<DamageType> WITHER = key("wither", "wither");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack", "player");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack", "mob");
    public static final ResourceKey<DamageType> GENERIC = key("generic", "generic");
    public static final ResourceKey<DamageType> DROWN = key("drown", "drown");
    public static final ResourceKey<DamageType> STARVE = key("starve", "starve");

    private static ResourceKey<DamageType> key(String path, String msgId) {
        ResourceKey<DamageType> k = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("damage_type")), new ResourceLocation(path));
        TYPES.put(k, new DamageType(msgId));
        return k;
    }

    /**
     * Only the keys made above resolve and any other key throws; in the game a DamageSource reads
     * its type from the damage type registry, so types added by data packs work as well.
     */
    static DamageType standinType(ResourceKey<DamageType> key) {
        DamageType t = TYPES.get(key);
        if (t == null) throw new IllegalArgumentException("Unknown damage type " + key);
        return t;
    }
}
