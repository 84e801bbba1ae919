// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/** An item type; its id is the one it is registered under in ForgeRegistries.ITEMS. */
public class Item implements ItemLike {
    /** Block -> its BlockItem (the first made for it). */
    static final Map<Block, Item> BY_BLOCK = new IdentityHashMap<>();
    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;
    private final FoodProperties food;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
        this.food = properties.food;
    }

    /** The registry id, or null before registration. */
    public ResourceLocation standinId() { return ForgeRegistries.ITEMS.getKey(this); }

    @Override public Item m_5456_() { return this; }

    /** getDescriptionId: item.<namespace>.<path> */
    public String m_5524_() {
        ResourceLocation id = standinId();
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    /** getDescriptionId(ItemStack) */
    public String m_5671_(ItemStack stack) { return m_5524_(); }

    /** getDescription */
    public Component m_41466_() { return Component.m_237115_(m_5524_()); }

    /** getName(ItemStack) */
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }

    /** use: food starts being eaten when the player is hungry (or it can always be eaten); else nothing */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (food == null) return InteractionResultHolder.m_19098_(stack);
        if (!food.m_38747_() && !player.m_7500_() && player.m_36324_().m_38702_() >= 20) return InteractionResultHolder.m_19100_(stack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}

    /** getMaxStackSize */
    public int m_41459_() { return maxStackSize; }

    /** getMaxDamage */
    public int m_41462_() { return maxDamage; }

    /** canBeDepleted */
    public boolean m_41465_() { return maxDamage > 0; }

    /** isEdible */
    public boolean m_41472_() { return food != null; }

    /** getFoodProperties */
    public FoodProperties m_41473_() { return food; }

    /** Forge: getFoodProperties(stack, entity) */
    public FoodProperties getFoodProperties(ItemStack stack, LivingEntity entity) { return m_41473_(); }

    /** isEnchantable: single, damageable items */
    public boolean m_8120_(ItemStack stack) { return m_41459_() == 1 && m_41465_(); }

    /** getEnchantmentValue (enchantability); 0 = cannot be enchanted at a table */
    public int m_6473_() { return 0; }

    /** Forge: canPerformAction */
    public boolean canPerformAction(ItemStack stack, ToolAction action) { return false; }

    /** getDefaultAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return ImmutableMultimap.of(); }

    /** Forge: getAttributeModifiers(slot, stack) */
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) { return m_7167_(slot); }

    /** As the game: the path of the registry id. */
    @Override public String toString() {
        ResourceLocation id = standinId();
        return id == null ? "unregistered_item" : id.m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;
        FoodProperties food;

        /** stacksTo */
        public Properties m_41487_(int size) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            this.maxStackSize = size;
            return this;
        }

        /** durability (an item that wears down does not stack) */
        public Properties m_41503_(int damage) {
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }

        /** rarity */
        public Properties m_41497_(Rarity rarity) { this.rarity = rarity; return this; }

        /** food */
        public Properties m_41489_(FoodProperties food) { this.food = food; return this; }
    }
}
