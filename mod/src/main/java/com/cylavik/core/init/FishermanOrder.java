/*
 * Defines a fixed catalogue of fishing orders, each naming one required item, how many of it are
 * needed, a coin and XP reward, and a title. getRandomOrders sorts the constants into three tiers
 * by coin reward alone and draws one order from each tier that is not empty. The caller therefore
 * gets at most one order per tier, in common, rare, epic order.
 */
package com.cylavik.core.init;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public enum FishermanOrder {
    // Common (1-2 coins)
    COD_ORDER("COD_ORDER", Items.f_42526_, 12, 1, 25, "Fresh Raw Cod Request"),
    SALMON_ORDER("SALMON_ORDER", Items.f_42527_, 8, 1, 25, "Fresh Raw Salmon Request"),
    STRING_ORDER("STRING_ORDER", Items.f_42401_, 16, 1, 25, "Fishing Line Salvage"),
    BONE_ORDER("BONE_ORDER", Items.f_42500_, 10, 1, 25, "Fish Bone Collection"),

    // Rare (3-4 coins)
    PUFFER_ORDER("PUFFER_ORDER", Items.f_42529_, 4, 3, 60, "Fugu Delicacy Order"),
    TROPICAL_ORDER("TROPICAL_ORDER", Items.f_42528_, 3, 3, 60, "Aquarium Fish Order"),
    IRON_ORE_ORDER("IRON_ORE_ORDER", Items.f_42416_, 6, 3, 60, "Iron Scrap Refining"),
    GOLD_ORE_ORDER("GOLD_ORE_ORDER", Items.f_42417_, 4, 3, 60, "Sunken Gold Refining"),
    LAPIS_ORDER("LAPIS_ORDER", Items.f_42534_, 8, 3, 60, "Lapis Lure Dyeing"),
    /**
     * The item comes from calling get() on a RegistryObject while the enum initialises, so this
     * enum must not be loaded before the mod's items are registered.
     */
    COMMON_CHEST_ORDER("COMMON_CHEST_ORDER", ModItems.COMMON_CHEST.get(), 1, 4, 60, "Sunken Cache Recovery"),

    // Epic (5-7 coins)
    NAUTILUS_ORDER("NAUTILUS_ORDER", Items.f_42715_, 1, 5, 120, "Conch Shell Collection"),
    SADDLE_ORDER("SADDLE_ORDER", Items.f_42450_, 1, 5, 120, "Waterlogged Saddle Recovery"),
    DIAMOND_ORDER("DIAMOND_ORDER", Items.f_42415_, 2, 6, 120, "Sunken Diamond Recovery"),
    EMERALD_ORDER("EMERALD_ORDER", Items.f_42616_, 3, 6, 120, "Emerald Shard Exchange"),
    NETHERITE_ORDER("NETHERITE_ORDER", Items.f_42419_, 1, 7, 120, "Deep Sea Ancient Alloy"),
    RARE_CHEST_ORDER("RARE_CHEST_ORDER", ModItems.RARE_CHEST.get(), 1, 6, 120, "Rare Locked Box Recovery");

    private final String id;
    private final Item requiredItem;
    private final int quantity;
    private final int rewardCoins;
    private final int rewardXp;
    private final String displayName;

    FishermanOrder(String id, Item requiredItem, int quantity, int rewardCoins, int rewardXp, String displayName) {
        this.id = id;
        this.requiredItem = requiredItem;
        this.quantity = quantity;
        this.rewardCoins = rewardCoins;
        this.rewardXp = rewardXp;
        this.displayName = displayName;
    }

    public String getId() { return id; }
    public Item getRequiredItem() { return requiredItem; }
    public int getQuantity() { return quantity; }
    public int getRewardCoins() { return rewardCoins; }
    public int getRewardXp() { return rewardXp; }
    public String getDisplayName() { return displayName; }

    /**
     * With the current constants the tiers hold 4, 6 and 6 orders, so the list always has three
     * entries. A tier emptied by changed rewards simply drops out and the list gets shorter.
     */
    public static List<FishermanOrder> getRandomOrders(RandomSource random) {
        List<FishermanOrder> commons = new ArrayList<>();
        List<FishermanOrder> rares = new ArrayList<>();
        List<FishermanOrder> epics = new ArrayList<>();

        for (FishermanOrder order : values()) {
            // Tiers come from the reward, not from the grouping comments. COMMON_CHEST_ORDER pays
            // 4, so it counts as rare, and raising any reward to 5 would move that order into the
            // epic pool.
            if (order.getRewardCoins() <= 2) commons.add(order);
            else if (order.getRewardCoins() <= 4) rares.add(order);
            else epics.add(order);
        }

        List<FishermanOrder> result = new ArrayList<>();
        // Each draw is bounded by its own tier's size and is independent of the others, so the
        // same order can come up again on later calls.
        if (!commons.isEmpty()) result.add(commons.get(random.m_188503_(commons.size())));
        if (!rares.isEmpty()) result.add(rares.get(random.m_188503_(rares.size())));
        if (!epics.isEmpty()) result.add(epics.get(random.m_188503_(epics.size())));

        return result;
    }
}
