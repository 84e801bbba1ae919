/*
 * Keeps a fixed set of character stats keyed by short id, each with a display name and
 * description, in a static ordered map filled during class initialisation; get looks one up by id
 * and getAll returns them in registration order.
 */
package com.cylavik.core.core;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatRegistry {
    /**
     * Must stay declared above the constants, whose register calls run in declaration order and
     * would otherwise find this map null.
     */
    private static final Map<String, Stat> STATS = new LinkedHashMap<>();

    public static final Stat STR = register("str", "Strength", "Increases physical Attack Power.");
    public static final Stat DEX = register("dex", "Dexterity", "Improves precision and ranged capabilities.");
    public static final Stat AGI = register("agi", "Agility", "Increases Attack Speed and Movement Speed.");
    public static final Stat VIT = register("vit", "Vitality", "Increases Max Health and Armor Defense.");
    public static final Stat INT = register("int", "Intelligence", "Increases magical power and mana reserves.");
    public static final Stat LUK = register("luk", "Luck", "Increases Critical Strike Chance.");

    /**
     * A repeated id replaces the earlier map entry.
     */
    public static Stat register(String id, String displayName, String description) {
        Stat stat = new Stat(id, displayName, description);
        STATS.put(id, stat);
        return stat;
    }

    /**
     * Returns null for an unregistered id.
     */
    public static Stat get(String id) {
        return STATS.get(id);
    }

    /**
     * Live values view in insertion order, STR through LUK.
     */
    public static Collection<Stat> getAll() {
        return STATS.values();
    }

    public static class Stat {
        private final String id;
        private final String displayName;
        private final String description;

        public Stat(String id, String displayName, String description) {
            this.id = id;
            this.displayName = displayName;
            this.description = description;
        }

        public String getId() {
            return id;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getDescription() {
            return description;
        }
    }
}
