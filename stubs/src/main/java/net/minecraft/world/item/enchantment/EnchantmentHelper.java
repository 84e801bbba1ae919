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
     * enchantItem, by the stand-in's own plain rule: an item of enchantability 0 stays as it is; else one
     * enchantment that fits it (any for a book), and one more for each 10 levels given, picked by rarity, each at a
     * level that grows with the given one (its max from 30 on). A plain book becomes a new enchanted book
     * (returned; the given stack is left as it is); other items are enchanted in place.
     */
    public static ItemStack m_220292_(RandomSource random, ItemStack stack, int level, boolean allowTreasure) {
        if (stack.m_41720_().m_6473_() <= 0) return stack;
        boolean book = stack.m_150930_(Items.f_42517_);
        List<Enchantment> fitting = new ArrayList<>();
        for (Enchantment e : ForgeRegistries.ENCHANTMENTS.getValues())
            if ((allowTreasure || !e.m_6591_()) && (book || e.m_6081_(stack))) fitting.add(e);
        Map<Enchantment, Integer> chosen = new LinkedHashMap<>();
        for (int i = 0; i <= level / 10 && !fitting.isEmpty(); i++) {
            Enchantment e = weighted(random, fitting);
            fitting.remove(e);
            chosen.put(e, Math.max(e.m_44702_(), Math.min(e.m_6586_(), e.m_6586_() * level / 30)));
        }
        ItemStack result = book ? new ItemStack(Items.f_42690_) : stack;
        if (book) m_44865_(chosen, result);
        else chosen.forEach(result::m_41663_);
        return result;
    }

    private static Enchantment weighted(RandomSource random, List<Enchantment> options) {
        int roll = random.m_188503_(options.stream().mapToInt(e -> e.m_44699_().m_44716_()).sum());
        for (Enchantment e : options) if ((roll -= e.m_44699_().m_44716_()) < 0) return e;
        return options.get(options.size() - 1);
    }
}
