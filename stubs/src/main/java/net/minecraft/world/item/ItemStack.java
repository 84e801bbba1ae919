// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * An item with a count and an NBT tag. Damage is the tag's "Damage", enchantments its "Enchantments"
 * list of {id, lvl}, the custom name display.Name (JSON text), lore display.Lore.
 */
public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }

    public boolean isEmpty() { return m_41619_(); }

    /** getItem */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    /** is(Item) */
    public boolean m_150930_(Item other) { return m_41720_() == other; }

    public boolean is(Item other) { return m_150930_(other); }

    /** is(TagKey): the item's id is a member of the tag */
    public boolean m_204117_(TagKey<Item> key) { return key.standinHas(m_41720_().standinId()); }

    /** Forge: canPerformAction */
    public boolean canPerformAction(ToolAction action) { return !m_41619_() && item.canPerformAction(this, action); }

    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }

    /** setCount */
    public void m_41764_(int count) { this.count = count; }

    /** grow */
    public void m_41769_(int n) { m_41764_(count + n); }

    /** shrink */
    public void m_41774_(int n) { m_41769_(-n); }

    /** getMaxStackSize */
    public int m_41741_() { return m_41720_().m_41459_(); }

    /** isStackable */
    public boolean m_41753_() { return m_41741_() > 1 && (!m_41763_() || !m_41768_()); }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.copy();
        return copy;
    }

    // ---- NBT ----

    /** hasTag */
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.isEmpty(); }

    /** getTag */
    public CompoundTag m_41783_() { return tag; }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** getTagElement */
    public CompoundTag m_41737_(String key) { return tag != null && tag.contains(key, 10) ? tag.m_128469_(key) : null; }

    /** getOrCreateTagElement */
    public CompoundTag m_41698_(String key) {
        CompoundTag element = m_41737_(key);
        if (element == null) {
            element = new CompoundTag();
            m_41784_().m_128365_(key, element);
        }
        return element;
    }

    /** removeTagKey */
    public void m_41749_(String key) {
        if (tag != null && tag.m_128441_(key)) {
            tag.m_128473_(key);
            if (tag.isEmpty()) tag = null;
        }
    }

    // ---- damage ----

    /** isDamageableItem */
    public boolean m_41763_() { return !m_41619_() && item.m_41462_() > 0 && (tag == null || !tag.m_128471_("Unbreakable")); }

    /** isDamaged */
    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; }

    /** getDamageValue */
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }

    /** setDamageValue */
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }

    /** getMaxDamage */
    public int m_41776_() { return m_41720_().m_41462_(); }

    /** hurt: adds damage (each point may be spared by Unbreaking); true when the stack is worn out */
    public boolean m_220157_(int amount, RandomSource random, Player player) {
        if (!m_41763_()) return false;
        int unbreaking = EnchantmentHelper.m_44843_(Enchantments.f_44986_, this);
        int spared = 0;
        for (int i = 0; unbreaking > 0 && i < amount; i++) {
            boolean armourTakesIt = item instanceof ArmorItem && random.m_188501_() < 0.6F;
            if (!armourTakesIt && random.m_188503_(unbreaking + 1) > 0) spared++;
        }
        amount -= spared;
        // Zero or less returns false with the damage unchanged; vanilla adds a negative amount,
        // which lowers the damage.
        if (amount <= 0) return false;
        int damage = m_41773_() + amount;
        m_41721_(damage);
        return damage >= m_41776_();
    }

    /** hurtAndBreak: on the server and not for creative players; a worn-out stack calls onBroken and shrinks */
    /** mineBlock: a digging tool wears by one on a block that takes time to break. */
    public void m_41686_(net.minecraft.world.level.Level level, net.minecraft.world.level.block.state.BlockState state,
                         net.minecraft.core.BlockPos pos, Player player) {
        // Only digger items wear, by one, with no break event and no use stat; vanilla hands the
        // call to the item's own mineBlock, where swords wear by two and shears wear too, and it
        // awards the use stat.
        if (m_41720_() instanceof DiggerItem && state.m_60734_().getDestroyTime() != 0.0F) m_41622_(1, player, p -> {});
    }

    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().m_5776_()) return;
        if (entity instanceof Player p && p.m_150110_().f_35937_) return;
        if (!m_41763_()) return;
        // The item's Forge damageItem hook is not asked to change the amount first, and no
        // item-broken stat is awarded, unlike the real method.
        if (m_220157_(amount, entity.m_217043_(), entity instanceof Player p ? p : null)) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    // ---- enchantments ----

    /** enchant */
    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag t = m_41784_();
        if (!t.contains("Enchantments", 9)) t.m_128365_("Enchantments", new ListTag());
        ListTag list = t.getList("Enchantments", 10);
        list.add(EnchantmentHelper.standinEntry(enchantment, level));
    }

    /** isEnchanted */
    public boolean m_41793_() { return tag != null && tag.contains("Enchantments", 9) && !tag.getList("Enchantments", 10).isEmpty(); }

    /** isEnchantable */
    public boolean m_41792_() { return !m_41619_() && item.m_8120_(this) && !m_41793_(); }

    // ---- names ----

    /** getHoverName: display.Name if set, else the item's name */
    public Component m_41786_() {
        CompoundTag display = m_41737_("display");
        if (display != null && display.contains("Name", 8)) {
            try {
                Component name = Component.Serializer.fromJson(display.m_128461_("Name"));
                if (name != null) return name;
            } catch (RuntimeException e) {
                display.m_128473_("Name");
            }
        }
        return m_41720_().m_7626_(this);
    }

    /** setHoverName (null clears it) */
    public ItemStack m_41714_(Component name) {
        if (name == null) {
            CompoundTag display = m_41737_("display");
            if (display != null) display.m_128473_("Name");
        } else {
            m_41698_("display").m_128359_("Name", Component.Serializer.m_130703_(name));
        }
        return this;
    }

    /** hasCustomHoverName */
    public boolean m_41788_() {
        CompoundTag display = m_41737_("display");
        return display != null && display.contains("Name", 8);
    }

    /** getTooltipLines: name, the item's own lines, enchantments, lore; then ItemTooltipEvent */
    public List<Component> m_41651_(Player player, TooltipFlag flag) {
        // Unlike vanilla, the name gets no rarity colour or italics, lore gets no purple italic
        // style, hide flags are not read, and no attribute, durability or id lines are ever added.
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        for (Map.Entry<Enchantment, Integer> e : EnchantmentHelper.m_44831_(this).entrySet()) {
            MutableComponent line = Component.m_237115_(e.getKey().m_44704_());
            // The level is shown only when the max level is not 1; vanilla also shows it whenever
            // the level itself is not 1.
            if (e.getKey().m_6586_() != 1) line.m_7220_(Component.m_237113_(" ")).m_7220_(Component.m_237115_("enchantment.level." + e.getValue()));
            lines.add(line);
        }
        CompoundTag display = m_41737_("display");
        if (display != null && display.contains("Lore", 9)) {
            for (Tag t : display.getList("Lore", 8)) {
                try {
                    Component lore = Component.Serializer.fromJson(t.getAsString());
                    if (lore != null) lines.add(lore);
                } catch (RuntimeException ignored) {
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    // ---- attributes, use ----

    /** getAttributeModifiers: the item's, as changed by ItemAttributeModifierEvent handlers */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        // AttributeModifiers in the stack's tag are ignored here; the real method uses them in
        // place of the item's own.
        ItemAttributeModifierEvent event = new ItemAttributeModifierEvent(this, slot, m_41720_().getAttributeModifiers(slot, this));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getModifiers();
    }

    /** use */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    // ---- comparing, saving ----

    /** isSameItem */
    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()); }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) return false;
        if (a.m_41619_() && b.m_41619_()) return true;
        // An empty tag counts as no tag here; vanilla compares the tag fields as they are, and
        // Forge also checks capabilities.
        return Objects.equals(a.m_41782_() ? a.tag : null, b.m_41782_() ? b.tag : null);
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
