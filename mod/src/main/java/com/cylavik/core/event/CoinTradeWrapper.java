/*
 * Wraps another trade listing so that each offer it produces is rebuilt with one item type swapped
 * for the mod's coin item. The wrapped listing makes the offer first. Each of its three stacks
 * that matches Items.f_42616_ becomes a coin stack of the same count, and the remaining offer
 * values are copied into a new MerchantOffer.
 */
package com.cylavik.core.event;

import com.cylavik.core.init.ModItems;

import javax.annotation.Nullable;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;

public class CoinTradeWrapper implements VillagerTrades.ItemListing {
    /**
     * Source of every offer; set once in the constructor.
     */
    private final VillagerTrades.ItemListing original;

    public CoinTradeWrapper(VillagerTrades.ItemListing original) {
        this.original = original;
    }

    @Nullable
    @Override
    public MerchantOffer m_213663_(Entity trader, RandomSource random) {
        MerchantOffer offer = original.m_213663_(trader, random);
        // No offer from the wrapped listing means no trade, so null is passed on rather than
        // dereferenced.
        if (offer == null) return null;

        ItemStack costA = offer.m_45352_();
        ItemStack costB = offer.m_45364_();
        ItemStack result = offer.m_45368_();

        // Replace emeralds with coins
        ItemStack newCostA = costA.m_150930_(Items.f_42616_) ? new ItemStack(ModItems.COIN.get(), costA.m_41613_()) : costA;
        // For example, a matching stack of 5 becomes 5 coins, while a non-matching stack is reused
        // unchanged.
        ItemStack newCostB = costB.m_150930_(Items.f_42616_) ? new ItemStack(ModItems.COIN.get(), costB.m_41613_()) : costB;
        ItemStack newResult = result.m_150930_(Items.f_42616_) ? new ItemStack(ModItems.COIN.get(), result.m_41613_()) : result;

        MerchantOffer newOffer = new MerchantOffer(
            newCostA,
            newCostB,
            newResult,
            offer.m_45371_(),
            offer.m_45373_(),
            offer.m_45379_(),
            offer.m_45378_(),
            offer.m_45375_()
        );
        
        // Carry over the remaining state of the original offer
        newOffer.m_45359_(offer.m_45377_());
        
        // The original offer is dropped and only the rebuilt one reaches the caller.
        return newOffer;
    }
}
