// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/** One trade: costs, result, uses out of maxUses, villager xp, price multiplier, demand, special price. */
public class MerchantOffer {
    private final ItemStack baseCostA;
    private final ItemStack costB;
    private final ItemStack result;
    /**
     * Nothing here changes uses or demand after construction, and no getCostA turns demand,
     * priceMultiplier or specialPriceDiff into a price; Minecraft's offer has increaseUses,
     * updateDemand and a getCostA that adjusts the base cost by them.
     */
    private int uses;
    private final int maxUses;
    private final int xp;
    private final float priceMultiplier;
    private int demand;
    private int specialPriceDiff;

    public MerchantOffer(ItemStack baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, ItemStack.f_41583_, result, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemStack baseCostA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, costB, result, 0, maxUses, xp, priceMultiplier, 0);
    }

    public MerchantOffer(ItemStack baseCostA, ItemStack costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier, int demand) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
        this.xp = xp;
        this.priceMultiplier = priceMultiplier;
        this.demand = demand;
    }

    /** getBaseCostA */
    public ItemStack m_45352_() { return baseCostA; }

    /** getCostB */
    public ItemStack m_45364_() { return costB; }

    /** getResult */
    public ItemStack m_45368_() { return result; }

    /** getUses */
    public int m_45371_() { return uses; }

    /** getMaxUses */
    public int m_45373_() { return maxUses; }

    /** getXp */
    public int m_45379_() { return xp; }

    /** getPriceMultiplier */
    public float m_45378_() { return priceMultiplier; }

    /** getDemand */
    public int m_45375_() { return demand; }

    /** getSpecialPriceDiff */
    public int m_45377_() { return specialPriceDiff; }

    /** setSpecialPriceDiff */
    public void m_45359_(int diff) { this.specialPriceDiff = diff; }

    @Override public String toString() {
        return "MerchantOffer[" + baseCostA + (costB.m_41619_() ? "" : " + " + costB) + " -> " + result + ", " + uses + "/" + maxUses + "]";
    }
}
