/*
 * Lists six bounty orders, each naming a target mob by registry id, a minimum level, a kill goal
 * and coin and XP rewards. getRandomBounties sorts them into three tiers by reward coins and picks
 * one order at random from each tier that is not empty.
 */
package com.cylavik.core.init;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;

public enum BountyOrder {
    ZOMBIE_C("ZOMBIE_C", "Zombie", "minecraft:zombie", 10, 5, 15, 200, "Bounty: Zombie Skirmish"),
    SPIDER_C("SPIDER_C", "Spider", "minecraft:spider", 10, 5, 15, 200, "Bounty: Spider Extermination"),
    SKELETON_R("SKELETON_R", "Skeleton", "minecraft:skeleton", 20, 8, 30, 500, "Bounty: Skeleton Siege"),
    ZOMBIE_R("ZOMBIE_R", "Zombie", "minecraft:zombie", 25, 8, 30, 500, "Bounty: Undead Vanguard"),
    CREEPER_E("CREEPER_E", "Creeper", "minecraft:creeper", 40, 10, 60, 1200, "Bounty: Cataclysm Creeper"),
    SKELETON_E("SKELETON_E", "Skeleton", "minecraft:skeleton", 45, 10, 60, 1200, "Bounty: Skeleton Arch-Mage");

    private final String id;
    private final String targetName;
    private final String entityType; // The registry name of the mob to kill
    private final int minLevel;
    private final int targetKills;
    /**
     * rewardCoins is the only value that decides an order's tier; the letter suffix in id agrees
     * with it in the current table but is never read for grouping.
     */
    private final int rewardCoins;
    private final int rewardXp;
    private final String displayName;

    BountyOrder(String id, String targetName, String entityType, int minLevel, int targetKills, int rewardCoins,
            int rewardXp, String displayName) {
        this.id = id;
        this.targetName = targetName;
        this.entityType = entityType;
        this.minLevel = minLevel;
        this.targetKills = targetKills;
        this.rewardCoins = rewardCoins;
        this.rewardXp = rewardXp;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getEntityType() {
        return entityType;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public int getTargetKills() {
        return targetKills;
    }

    public int getRewardCoins() {
        return rewardCoins;
    }

    public int getRewardXp() {
        return rewardXp;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Get a randomized list of up to 3 Bounty orders, one per reward tier
     */
    public static List<BountyOrder> getRandomBounties(RandomSource random) {
        // Coins up to 20 count as common, 21 to 40 as rare and anything above 40 as epic. With the
        // table as it stands, 15 sends ZOMBIE_C and SPIDER_C to commons, 30 sends SKELETON_R and
        // ZOMBIE_R to rares, and 60 sends both orders ending in _E to epics.
        List<BountyOrder> commons = new ArrayList<>();
        List<BountyOrder> rares = new ArrayList<>();
        List<BountyOrder> epics = new ArrayList<>();

        for (BountyOrder order : BountyOrder.values()) {
            if (order.getRewardCoins() <= 20) {
                commons.add(order);
            } else if (order.getRewardCoins() <= 40) {
                rares.add(order);
            } else {
                epics.add(order);
            }
        }

        // Result order is always common, rare, epic, with an empty tier simply skipped; since each
        // tier now holds two orders, three are returned. minLevel is not checked here, and
        // ZOMBIE_C and ZOMBIE_R can both be picked, giving two orders for the same entity type.
        List<BountyOrder> result = new ArrayList<>();
        if (!commons.isEmpty()) {
            result.add(commons.get(random.m_188503_(commons.size())));
        }
        if (!rares.isEmpty()) {
            result.add(rares.get(random.m_188503_(rares.size())));
        }
        if (!epics.isEmpty()) {
            result.add(epics.get(random.m_188503_(epics.size())));
        }
        return result;
    }
}
