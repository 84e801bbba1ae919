// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A villager with profession and level. Its trades come from the host's trade table (standinTrades: the map the
 * host passes to VillagerTradesEvent): for each level up to its own, two listings (all if fewer) picked at random.
 */
public class Villager extends AbstractVillager {
    private static final Map<VillagerProfession, Map<Integer, List<VillagerTrades.ItemListing>>> TRADES = new HashMap<>();
    private VillagerData data = new VillagerData(VillagerProfession.f_35585_, 1);

    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }

    public VillagerData m_7141_() { return data; }

    public void m_34375_(VillagerData data) { this.data = data; }

    /** Host: the trade table of a profession, levels 1-5 (mutable; empty until the host fills it). */
    public static synchronized Map<Integer, List<VillagerTrades.ItemListing>> standinTrades(VillagerProfession profession) {
        return TRADES.computeIfAbsent(profession, p -> {
            Map<Integer, List<VillagerTrades.ItemListing>> m = new HashMap<>();
            for (int i = 1; i <= 5; i++) m.put(i, new ArrayList<>());
            return m;
        });
    }

    @Override
    protected void standinUpdateTrades() {
        RandomSource random = m_217043_();
        Map<Integer, List<VillagerTrades.ItemListing>> table = standinTrades(data.m_35571_());
        for (int lvl = 1; lvl <= data.standinLevel(); lvl++) {
            List<VillagerTrades.ItemListing> pool = new ArrayList<>(table.getOrDefault(lvl, List.of()));
            for (int n = 0; n < 2 && !pool.isEmpty(); n++) {
                MerchantOffer offer = pool.remove(random.m_188503_(pool.size())).m_213663_(this, random);
                if (offer != null) offers.add(offer);
            }
        }
    }
}
