// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

/** The vanilla attributes the mod names, with their real ids, defaults and ranges. */
public class Attributes {
    public static final Attribute f_22276_ = new Attribute("minecraft:generic.max_health", 20.0, 1.0, 1024.0);
    public static final Attribute f_22278_ = new Attribute("minecraft:generic.knockback_resistance", 0.0, 0.0, 1.0);
    public static final Attribute f_22279_ = new Attribute("minecraft:generic.movement_speed", 0.7, 0.0, 1024.0);
    public static final Attribute f_22281_ = new Attribute("minecraft:generic.attack_damage", 2.0, 0.0, 2048.0);
    public static final Attribute f_22283_ = new Attribute("minecraft:generic.attack_speed", 4.0, 0.0, 1024.0);
    public static final Attribute f_22284_ = new Attribute("minecraft:generic.armor", 0.0, 0.0, 30.0);
    public static final Attribute f_22285_ = new Attribute("minecraft:generic.armor_toughness", 0.0, 0.0, 20.0);
}
