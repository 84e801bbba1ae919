/*
 * Pairs each accepted potion with a coin cost, an XP reward, a lowercase id and a display name.
 * Cost and reward rise together: 5 coins give 10 XP, and 7 coins give 15.
 */
package com.cylavik.core.init;

import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;

public enum FletcherRecipe {
    // 5 coins + 10 XP
    POISON("poison", Potions.f_43584_, 5, "Poison", 10),
    SLOWNESS("slowness", Potions.f_43615_, 5, "Slowness", 10),

    // 7 coins + 15 XP
    HARMING("harming", Potions.f_43582_, 7, "Harming", 15);

    private final String id;
    private final Potion inputPotion;
    private final int coinCost;
    private final String displayName;
    private final int xpReward;

    FletcherRecipe(String id, Potion inputPotion, int coinCost, String displayName, int xpReward) {
        this.id = id;
        this.inputPotion = inputPotion;
        this.coinCost = coinCost;
        this.displayName = displayName;
        this.xpReward = xpReward;
    }

    /**
     * Ids are lowercase while the constant names are not, so getId() and name() cannot be swapped
     * for each other.
     */
    public String getId() { return id; }
    public Potion getInputPotion() { return inputPotion; }
    public int getCoinCost() { return coinCost; }
    public String getDisplayName() { return displayName; }
    public int getXpReward() { return xpReward; }
}
