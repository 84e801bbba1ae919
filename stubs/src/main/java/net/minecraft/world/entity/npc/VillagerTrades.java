// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;

public class VillagerTrades {
    /** Makes one offer for a trader, or null for none. */
    public interface ItemListing {
        /** getOffer */
        MerchantOffer m_213663_(Entity trader, RandomSource random);
    }
}
