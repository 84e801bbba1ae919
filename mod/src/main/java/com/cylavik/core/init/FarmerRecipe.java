/*
 * Lists four fertilizer tiers, each costing a count of bone meal plus a count of one crop item and
 * granting an XP reward.
 */
package com.cylavik.core.init;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public enum FarmerRecipe {
    TIER_1("tier_1", 10, Items.f_42404_, 5, 1, "Fertilizer I (+25%)", 10),
    TIER_2("tier_2", 20, Items.f_42619_, 10, 2, "Fertilizer II (+50%)", 15),
    TIER_3("tier_3", 30, Items.f_42575_, 15, 3, "Fertilizer III (+75%)", 20),
    TIER_4("tier_4", 64, Items.f_42436_, 2, 4, "Fertilizer IV (100%)", 30);

    private final String id;
    /**
     * boneMealCost and cropCost are item counts; TIER_4 asks 64 bone meal but only 2 of its crop,
     * unlike the 5, 10 and 15 of tiers 1 to 3.
     */
    private final int boneMealCost;
    private final Item cropItem;
    private final int cropCost;
    /**
     * tier equals ordinal() + 1 in the current table. The percentages in displayName are text
     * only, and no field holds them.
     */
    private final int tier;
    private final String displayName;
    private final int xpReward;

    FarmerRecipe(String id, int boneMealCost, Item cropItem, int cropCost, int tier, String displayName, int xpReward) {
        this.id = id;
        this.boneMealCost = boneMealCost;
        this.cropItem = cropItem;
        this.cropCost = cropCost;
        this.tier = tier;
        this.displayName = displayName;
        this.xpReward = xpReward;
    }

    public String getId() {
        return id;
    }

    public int getBoneMealCost() {
        return boneMealCost;
    }

    public Item getCropItem() {
        return cropItem;
    }

    public int getCropCost() {
        return cropCost;
    }

    public int getTier() {
        return tier;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getXpReward() {
        return xpReward;
    }
}
