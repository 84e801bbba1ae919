/*
 * Fixed list of shepherd recipes, each giving a coin cost, a dye cost, an XP reward, a lowercase
 * id and a display name.
 */
package com.cylavik.core.init;

public enum ShepherdRecipe {
    /**
     * GUILD_EMBLEM is the only cheaper entry. In every constant the XP reward equals the coin cost
     * and the dye cost is one fifth of it: 10 coins, 2 dye and 10 XP here, against 20, 4 and 20
     * below.
     */
    GUILD_EMBLEM("guild_emblem", 10, 2, "Guild Emblem", 10),
    ROYAL_KNIGHT("royal_knight", 20, 4, "Royal Knight", 20),
    SHADOW_DRAGON("shadow_dragon", 20, 4, "Shadow Dragon", 20),
    CREEPER_GUARD("creeper_guard", 20, 4, "Creeper Guard", 20),
    PIRATE_CREST("pirate_crest", 20, 4, "Pirate Crest", 20),
    FOREST_SPIRIT("forest_spirit", 20, 4, "Forest Spirit", 20),
    NETHER_WARRIOR("nether_warrior", 20, 4, "Nether Warrior", 20);

    private final String id;
    private final int coinCost;
    private final int dyeCost;
    private final String displayName;
    private final int xpReward;

    ShepherdRecipe(String id, int coinCost, int dyeCost, String displayName, int xpReward) {
        this.id = id;
        this.coinCost = coinCost;
        this.dyeCost = dyeCost;
        this.displayName = displayName;
        this.xpReward = xpReward;
    }

    public String getId() { return id; }
    public int getCoinCost() { return coinCost; }
    public int getDyeCost() { return dyeCost; }
    public String getDisplayName() { return displayName; }
    public int getXpReward() { return xpReward; }
}
