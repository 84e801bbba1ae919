// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;

/** The vanilla effects the mod names (and instant health/damage for potions), under their real ids. */
public class MobEffects {
    private static final Map<String, MobEffect> BY_ID = new LinkedHashMap<>();
    private static final MobEffectCategory B = MobEffectCategory.BENEFICIAL, H = MobEffectCategory.HARMFUL;

    public static final MobEffect f_19596_ = reg("speed", B, false);
    public static final MobEffect f_19597_ = reg("slowness", H, false);
    public static final MobEffect f_19598_ = reg("haste", B, false);
    public static final MobEffect f_19600_ = reg("strength", B, false);
    public static final MobEffect f_19601_ = reg("instant_health", B, true);
    public static final MobEffect f_19602_ = reg("instant_damage", H, true);
    public static final MobEffect f_19603_ = reg("jump_boost", B, false);
    public static final MobEffect f_19605_ = reg("regeneration", B, false);
    public static final MobEffect f_19606_ = reg("resistance", B, false);
    public static final MobEffect f_19607_ = reg("fire_resistance", B, false);
    public static final MobEffect f_19608_ = reg("water_breathing", B, false);
    public static final MobEffect f_19611_ = reg("night_vision", B, false);
    public static final MobEffect f_19613_ = reg("weakness", H, false);
    public static final MobEffect f_19614_ = reg("poison", H, false);
    public static final MobEffect f_19615_ = reg("wither", H, false);
    public static final MobEffect f_19617_ = reg("absorption", B, false);
    public static final MobEffect f_19618_ = reg("saturation", B, true);
    public static final MobEffect f_19621_ = reg("luck", B, false);
    public static final MobEffect f_19591_ = reg("slow_falling", B, false);
    public static final MobEffect f_19592_ = reg("conduit_power", B, false);
    public static final MobEffect f_19593_ = reg("dolphins_grace", B, false);
    public static final MobEffect f_19595_ = reg("hero_of_the_village", B, false);

    /**
     * Only these effects exist here, so a lookup of any other, such as blindness, gives null, and
     * none carries the colour the game's effects have.
     */
    private static MobEffect reg(String path, MobEffectCategory category, boolean instant) {
        MobEffect e = new MobEffect(category, instant);
        e.id = "minecraft:" + path;
        BY_ID.put(e.id, e);
        return e;
    }

    /** Host lookup by id ("minecraft:speed"); null if unknown. */
    public static MobEffect standinById(String id) { return BY_ID.get(id.contains(":") ? id : "minecraft:" + id); }
}
