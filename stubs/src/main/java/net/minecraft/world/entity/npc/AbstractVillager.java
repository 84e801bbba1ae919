// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/** A merchant: its offers are made on first ask (and again after the field "offers" is set to null). */
public abstract class AbstractVillager extends AgeableMob {
    protected MerchantOffers offers;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) { super(type, level); }

    public MerchantOffers m_6616_() {
        if (offers == null) {
            offers = new MerchantOffers();
            standinUpdateTrades();
        }
        return offers;
    }

    protected abstract void standinUpdateTrades();
}
