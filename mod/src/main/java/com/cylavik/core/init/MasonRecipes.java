/*
 * Holds a fixed table, built when the class loads, that maps each source item to the items it can
 * be turned into. Lookups go through three read-only static methods.
 */
package com.cylavik.core.init;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class MasonRecipes {
    
    // Source item -> possible target items
    private static final Map<Item, List<Item>> RECIPES = new HashMap<>();

    static {
        // An item can be both a target and a source: the first target of the fifth registration is
        // itself registered as a source in the sixth, with the rest of that list as its targets.
        register(Items.f_41905_, Items.f_42018_, Items.f_42021_, Items.f_41994_, 
                 Items.f_42083_, Items.f_41967_);
        register(Items.f_42594_, Items.f_42018_, Items.f_42019_, Items.f_42066_, Items.f_42067_);
        register(Items.f_41856_, Items.f_41858_, Items.f_41857_, Items.f_41993_);
        register(Items.f_42252_, Items.f_42254_, Items.f_42253_, Items.f_41992_);
        register(Items.f_151035_, Items.f_151040_, Items.f_151020_, Items.f_151022_, Items.f_151024_);
        register(Items.f_151040_, Items.f_151020_, Items.f_151022_, Items.f_151024_);
        register(Items.f_42157_, Items.f_42158_, Items.f_42156_, Items.f_42159_, Items.f_41991_);
        register(Items.f_42004_, Items.f_42005_);

        register(Items.f_42163_, Items.f_42230_);
        register(Items.f_42164_, Items.f_42231_);
        register(Items.f_42165_, Items.f_42232_);
        register(Items.f_42166_, Items.f_42233_);
        register(Items.f_42167_, Items.f_42234_);
        register(Items.f_42168_, Items.f_42235_);
        register(Items.f_42169_, Items.f_42236_);
        register(Items.f_42118_, Items.f_42237_);
        register(Items.f_42119_, Items.f_42238_);
        register(Items.f_42120_, Items.f_42239_);
        register(Items.f_42121_, Items.f_42240_);
        register(Items.f_42122_, Items.f_42241_);
        register(Items.f_42123_, Items.f_42242_);
        register(Items.f_42124_, Items.f_42243_);
        register(Items.f_42125_, Items.f_42244_);
        register(Items.f_42126_, Items.f_42245_);
    }

    /**
     * put replaces any earlier entry for the same source, so registering a source twice keeps only
     * the last target list.
     */
    private static void register(Item source, Item... targets) {
        // Arrays.asList wraps the varargs array in a fixed-size list that getTargets hands out
        // directly, so callers cannot add or remove targets.
        RECIPES.put(source, Arrays.asList(targets));
    }

    public static boolean isSource(Item item) {
        return RECIPES.containsKey(item);
    }

    public static List<Item> getTargets(Item source) {
        // Unknown items get an immutable empty list instead of null.
        return RECIPES.getOrDefault(source, Collections.emptyList());
    }
    
    public static List<Item> getAvailableSources() {
        // Each call returns a fresh copy in HashMap iteration order, which is unspecified, so any
        // display order must be set by the caller.
        return new ArrayList<>(RECIPES.keySet());
    }
}
