// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * A player: inventory (its hands and armour are the inventory's slots), abilities, food, experience levels,
 * permission level, and the chat and action-bar messages it was shown, kept in order for the host to read.
 */
public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    public FishingHook f_36083_;
    private int experienceLevel;
    private int permissionLevel;
    private HumanoidArm mainArm = HumanoidArm.RIGHT;
    private final List<Component> chat = new ArrayList<>();
    private final List<Component> actionBar = new ArrayList<>();

    protected Player(Level level, String name, UUID uuid) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.uuid = uuid;
        this.f_36095_ = new InventoryMenu(inventory, !level.m_5776_(), this);
        this.f_36096_ = f_36095_;
    }

    public Inventory m_150109_() { return inventory; }

    public Inventory getInventory() { return m_150109_(); }

    public Abilities m_150110_() { return abilities; }

    public FoodData m_36324_() { return foodData; }

    public boolean m_7500_() { return abilities.f_35937_; }

    public String m_6302_() { return name; }

    @Override public Component m_7755_() { return Component.m_237113_(name); }

    @Override public Component m_5446_() { return m_7755_(); }

    // --- messages

    /** actionBar true: the line above the hotbar; false: chat. */
    public void m_5661_(Component message, boolean actionBar) { (actionBar ? this.actionBar : chat).add(message); }

    @Override public void m_213846_(Component message) { chat.add(message); }

    public List<Component> standinChat() { return Collections.unmodifiableList(chat); }

    public List<Component> standinActionBar() { return Collections.unmodifiableList(actionBar); }

    public void standinClearMessages() {
        chat.clear();
        actionBar.clear();
    }

    // --- experience, permissions

    public void m_6749_(int levels) { experienceLevel = Math.max(0, experienceLevel + levels); }

    public int standinExperienceLevel() { return experienceLevel; }

    /** 0 = player, 2 = can cheat (op), 4 = owner. */
    public int standinPermissionLevel() { return permissionLevel; }

    public void standinSetPermissionLevel(int level) { permissionLevel = level; }

    // --- items

    /** Drops the stack at the player's eyes; on the server it joins the level. Null for an empty stack. */
    /** hasCorrectToolForDrops: stone, deepslate and ores drop only for a pickaxe in the main hand (tiers are not kept). */
    public boolean m_36298_(net.minecraft.world.level.block.state.BlockState state) {
        boolean needsPickaxe = state.m_204336_(net.minecraft.tags.BlockTags.f_13061_) || state.m_204336_(net.minecraftforge.common.Tags.Blocks.ORES)
                || state.m_60713_(net.minecraft.world.level.block.Blocks.f_152551_);
        return !needsPickaxe || m_21205_().m_41720_() instanceof net.minecraft.world.item.PickaxeItem;
    }

    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + standinEyeHeight() - 0.3, m_20189_(), stack);
        if (includeThrower) item.standinSetThrower(m_20148_());
        if (!m_9236_().m_5776_()) m_9236_().m_7967_(item);
        return item;
    }

    @Override
    public ItemStack standinItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> m_150109_().standinSelected();
            case OFFHAND -> m_150109_().m_8020_(40);
            default -> m_150109_().m_8020_(36 + slot.m_20749_());
        };
    }

    @Override
    public void standinSetItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> m_150109_().m_6836_(m_150109_().f_35977_, stack);
            case OFFHAND -> m_150109_().m_6836_(40, stack);
            default -> m_150109_().m_6836_(36 + slot.m_20749_(), stack);
        }
    }

    @Override public HumanoidArm m_5737_() { return mainArm; }

    @Override public float standinEyeHeight() { return 1.62F; }

    /** Creative players take no damage. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) { return !abilities.f_35937_ && super.m_6469_(source, amount); }
}
