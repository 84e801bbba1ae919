// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

/** An attribute with its default base value and range; found again by its id when an entity is loaded. */
public class Attribute {
    private static final Map<String, Attribute> BY_ID = new HashMap<>();
    private final String id;
    private final double defaultValue;
    private final double min;
    private final double max;

    public Attribute(String id, double defaultValue, double min, double max) {
        this.id = id;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        BY_ID.put(id, this);
    }

    public static Attribute standinById(String id) { return BY_ID.get(id); }

    public double standinDefault() { return defaultValue; }

    double standinClamp(double v) { return Math.max(min, Math.min(max, v)); }

    /** The registry id, e.g. "minecraft:generic.max_health". */
    public String standinId() { return id; }

    @Override public String toString() { return "Attribute[" + id + "]"; }
}
