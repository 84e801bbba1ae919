// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Enchantments on stacks: an "Enchantments" list of {id, lvl}; an enchanted book keeps its own in
 * "StoredEnchantments".
 */
public class EnchantmentHelper {
    private static final int MAX_COST = 100;

    /** One list entry {id, lvl}. */
    public static CompoundTag standinEntry(Enchantment enchantment, int level) {
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(enchantment)));
        entry.m_128405_("lvl", level);
        return entry;
    }

    private static String listKey(ItemStack stack) { return stack.m_150930_(Items.f_42690_) ? "StoredEnchantments" : "Enchantments"; }

    private static Map<Enchantment, Integer> read(ItemStack stack, String key) {
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return map;
        for (Tag t : tag.getList(key, 10)) {
            CompoundTag entry = (CompoundTag) t;
            Enchantment e = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(entry.m_128461_("id")));
            if (e != null) map.put(e, entry.m_128451_("lvl"));
        }
        return map;
    }

    /** getEnchantments (stored ones for an enchanted book) */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) { return read(stack, listKey(stack)); }

    /** setEnchantments: replaces the stack's list (stored ones for an enchanted book) */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        enchantments.forEach((e, lvl) -> {
            if (e != null && lvl != null && lvl > 0) list.add(standinEntry(e, lvl));
        });
        String key = listKey(stack);
        if (list.isEmpty()) stack.m_41749_(key);
        else stack.m_41784_().m_128365_(key, list);
    }

    /** getItemEnchantmentLevel (the item's own list, not a book's stored one) */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        Integer lvl = read(stack, "Enchantments").get(enchantment);
        return lvl == null ? 0 : lvl;
    }

    /**
     * enchantItem: as at an enchanting table of the given level. Nothing for items of enchantability 0.
     * A book becomes a new enchanted book (returned; the given stack is left as it is).
     */
    public static ItemStack m_220292_(RandomSource random, ItemStack stack, int level, boolean allowTreasure) {
        int value = stack.m_41720_().m_6473_();
        if (value <= 0) return stack;
        int cost = level + 1 + random.m_188503_(value / 4 + 1) + random.m_188503_(value / 4 + 1);
        float spread = (random.m_188501_() + random.m_188501_() - 1.0F) * 0.15F;
        cost = Math.max(1, Math.min(MAX_COST, Math.round(cost + cost * spread)));
        boolean book = stack.m_150930_(Items.f_42517_);
        List<Map.Entry<Enchantment, Integer>> options = new ArrayList<>();
        for (Enchantment e : ForgeRegistries.ENCHANTMENTS.getValues()) {
            if (e.m_6591_() && !allowTreasure) continue;
            if (!book && !e.m_6081_(stack)) continue;
            for (int lvl = e.m_6586_(); lvl >= e.m_44702_(); lvl--) {
                if (cost >= e.m_6183_(lvl) && cost <= e.m_6175_(lvl)) {
                    options.add(Map.entry(e, lvl));
                    break;
                }
            }
        }
        if (options.isEmpty()) return stack;
        Map<Enchantment, Integer> chosen = new LinkedHashMap<>();
        Map.Entry<Enchantment, Integer> pick = weighted(random, options);
        chosen.put(pick.getKey(), pick.getValue());
        while (random.m_188503_(50) <= cost) {
            options.removeIf(o -> chosen.containsKey(o.getKey()));
            if (options.isEmpty()) break;
            pick = weighted(random, options);
            chosen.put(pick.getKey(), pick.getValue());
            cost /= 2;
        }
        ItemStack result = book ? new ItemStack(Items.f_42690_) : stack;
        if (book) m_44865_(chosen, result);
        else chosen.forEach(result::m_41663_);
        return result;
    }

    private static Map.Entry<Enchantment, Integer> weighted(RandomSource random, List<Map.Entry<Enchantment, Integer>> options) {
        int total = 0;
        for (Map.Entry<Enchantment, Integer> o : options) total += o.getKey().m_44699_().m_44716_();
        int roll = random.m_188503_(total);
        for (Map.Entry<Enchantment, Integer> o : options) {
            roll -= o.getKey().m_44699_().m_44716_();
            if (roll < 0) return o;
        }
        return options.get(options.size() - 1);
    }
}
