// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity;

import com.google.common.collect.Multimap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Health through the max-health attribute, effects, attributes with modifiers, equipment, hurt and death. */
public abstract class LivingEntity extends Entity {
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private ItemStack useItem = ItemStack.f_41583_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = (float) m_21051_(Attributes.f_22276_).standinValue();
    }

    // --- attributes

    /** Every attribute answers, with the base its kind gives. */
    public AttributeInstance m_21051_(Attribute attribute) {
        if (attribute == null) return null;
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a, m_6095_().standinBase(a)));
    }

    /** The attribute's value with the modifiers of the equipment worn or held in its slots. */
    public double m_21133_(Attribute attribute) {
        List<AttributeModifier> extra = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = standinItemBySlot(slot);
            if (stack.m_41619_()) continue;
            Multimap<Attribute, AttributeModifier> mods = stack.m_41638_(slot);
            if (mods != null) extra.addAll(mods.get(attribute));
        }
        return m_21051_(attribute).standinValue(extra);
    }

    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }

    // --- health

    public float m_21223_() { return health; }

    public void m_21153_(float value) { health = Math.max(0.0F, Math.min(value, m_21233_())); }

    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    public void m_5634_(float amount) {
        if (health > 0.0F) m_21153_(health + amount);
    }

    @Override public boolean m_6084_() { return super.m_6084_() && !dead && health > 0.0F; }

    public boolean standinIsDead() { return dead; }

    /**
     * Posts LivingHurtEvent and LivingDamageEvent (either may cancel or change the amount), takes the
     * amount off the health and dies at 0 (see standinDie).
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_() != null && m_9236_().m_5776_()) return false;
        if (dead || !super.m_6084_() || health <= 0.0F) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        amount = hurt.getAmount();
        if (amount <= 0.0F) return true;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return false;
        amount = damage.getAmount();
        if (amount <= 0.0F) return true;
        m_21153_(health - amount);
        if (health <= 0.0F) standinDie(source);
        return true;
    }

    /**
     * Posts LivingDeathEvent; unless it is cancelled the entity is dead and (if not a player) leaves its level.
     * Drops and experience are the host's to post.
     */
    public void standinDie(DamageSource source) {
        if (dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        health = 0.0F;
        if (!(this instanceof net.minecraft.world.entity.player.Player)) m_146870_();
    }

    // --- effects

    /** Posts MobEffectEvent.Applicable (DENY refuses); an effect already present takes the stronger/longer values. */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() == Event.Result.DENY) return false;
        MobEffectInstance old = effects.get(instance.m_19544_());
        if (old == null) {
            effects.put(instance.m_19544_(), instance);
            return true;
        }
        return old.standinUpdate(instance);
    }

    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }

    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

    /** Host: one tick; effects count down and end. */
    @Override
    public void standinTick() {
        super.standinTick();
        effects.values().removeIf(e -> !e.standinTick());
    }

    // --- equipment

    public ItemStack standinItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    public void standinSetItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack m_21120_(InteractionHand hand) {
        return standinItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        standinSetItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }

    /** Feet, legs, chest, head. */
    public Iterable<ItemStack> m_6168_() {
        return List.of(standinItemBySlot(EquipmentSlot.FEET), standinItemBySlot(EquipmentSlot.LEGS),
                standinItemBySlot(EquipmentSlot.CHEST), standinItemBySlot(EquipmentSlot.HEAD));
    }

    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    /** The item broke: nothing to show here. */
    public void m_21190_(InteractionHand hand) {}

    public void m_6672_(InteractionHand hand) { useItem = m_21120_(hand); }

    /** Host: the stack the entity started using (eating, drinking), or EMPTY. */
    public ItemStack standinUseItem() { return useItem; }

    public void standinStopUsingItem() { useItem = ItemStack.f_41583_; }

    public boolean m_6162_() { return false; }

    /** Also saves the health and the attributes (base and permanent modifiers). */
    @Override
    public CompoundTag m_20240_(CompoundTag tag) {
        super.m_20240_(tag);
        tag.m_128347_("Health", health);
        ListTag list = new ListTag();
        for (AttributeInstance instance : attributes.values()) list.add(instance.standinSave());
        tag.m_128365_("Attributes", list);
        return tag;
    }

    /** The attributes first, so the health may reach the loaded max health. */
    @Override
    public void standinLoad(CompoundTag tag) {
        super.standinLoad(tag);
        for (Tag t : tag.getList("Attributes", 10)) m_21051_(Attribute.standinById(((CompoundTag) t).m_128461_("Name"))).standinLoad((CompoundTag) t);
        if (tag.m_128441_("Health")) m_21153_((float) tag.m_128459_("Health"));
    }
}
