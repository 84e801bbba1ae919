// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Kinds of entities under their real ids (registered in ForgeRegistries.ENTITY_TYPES), with size, base max
 * health and a factory. The mod names f_20465_, f_20476_, f_20492_; the others are for the host.
 */
public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final EntityType<LightningBolt> f_20465_ = reg("lightning_bolt", LightningBolt::new, 0.0F, 0.0F, 0);
    public static final EntityType<AreaEffectCloud> f_20476_ = reg("area_effect_cloud", AreaEffectCloud::new, 6.0F, 0.5F, 0);
    public static final EntityType<Villager> f_20492_ = reg("villager", Villager::new, 0.6F, 1.95F, 20);
    public static final EntityType<Player> PLAYER = reg("player", null, 0.6F, 1.8F, 20);
    public static final EntityType<ItemEntity> ITEM = reg("item", ItemEntity::new, 0.25F, 0.25F, 0);
    public static final EntityType<ThrownPotion> POTION = reg("potion", ThrownPotion::new, 0.25F, 0.25F, 0);
    public static final EntityType<FishingHook> FISHING_BOBBER = reg("fishing_bobber", FishingHook::new, 0.25F, 0.25F, 0);
    public static final EntityType<Cow> COW = reg("cow", Cow::new, 0.9F, 1.4F, 10);
    public static final EntityType<Chicken> CHICKEN = reg("chicken", Chicken::new, 0.4F, 0.7F, 4);
    public static final EntityType<Sheep> SHEEP = reg("sheep", Sheep::new, 0.9F, 1.3F, 8);
    /**
     * These kinds create a plain Monster here, not the game's own zombie, skeleton, spider,
     * creeper or blaze classes, so instanceof checks for those classes fail.
     */
    public static final EntityType<Monster> ZOMBIE = reg("zombie", Monster::new, 0.6F, 1.95F, 20);
    public static final EntityType<Monster> SKELETON = reg("skeleton", Monster::new, 0.6F, 1.99F, 20);
    public static final EntityType<Monster> SPIDER = reg("spider", Monster::new, 1.4F, 0.9F, 16);
    public static final EntityType<Monster> CREEPER = reg("creeper", Monster::new, 0.6F, 1.7F, 20);
    public static final EntityType<Monster> BLAZE = reg("blaze", Monster::new, 0.6F, 1.8F, 20);
    /**
     * The game sizes the elder guardian 1.9975 on each side; this stub rounds it to 2.0.
     */
    public static final EntityType<ElderGuardian> ELDER_GUARDIAN = reg("elder_guardian", ElderGuardian::new, 2.0F, 2.0F, 80);
    public static final EntityType<Warden> WARDEN = reg("warden", Warden::new, 0.9F, 2.9F, 500);
    public static final EntityType<EnderDragon> ENDER_DRAGON = reg("ender_dragon", EnderDragon::new, 16.0F, 8.0F, 200);
    public static final EntityType<WitherBoss> WITHER = reg("wither", WitherBoss::new, 0.9F, 3.5F, 300);

    private final String id;
    private final EntityFactory<T> factory;
    private final float width, height;
    private final double maxHealth;

    public EntityType(String id, EntityFactory<T> factory, float width, float height, double maxHealth) {
        this.id = id;
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
    }

    private static <T extends Entity> EntityType<T> reg(String path, EntityFactory<T> factory, float width, float height, double maxHealth) {
        return ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(path), new EntityType<>("minecraft:" + path, factory, width, height, maxHealth));
    }

    /** A new entity of this kind in the level (not added to it); null for kinds that cannot be made so (player). */
    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

    public String m_20675_() { return "entity." + id.replace(':', '.'); }

    public float standinWidth() { return width; }

    public float standinHeight() { return height; }

    /** The base value of an attribute for this kind (max health per kind; players hit for 1 and walk at 0.1). */
    public double standinBase(Attribute attribute) {
        if (attribute == Attributes.f_22276_ && maxHealth > 0) return maxHealth;
        if (this == PLAYER && attribute == Attributes.f_22281_) return 1.0;
        if (this == PLAYER && attribute == Attributes.f_22279_) return 0.1;
        // Any other attribute falls back to its default, so the bases the game gives per kind,
        // such as a zombie's movement speed of 0.23 or a mob's attack damage, are not seen here.
        return attribute.standinDefault();
    }

    @Override public String toString() { return id; }
}
