// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/** Position, motion, state flags, persistent data and the capabilities attached when it is made. */
public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private final int id = NEXT_ID.getAndIncrement();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    public float f_19859_;
    public float f_19789_;
    /** invulnerableTime: the ticks a fresh hit is still cut short (the stand-in's hurt keeps no such cooldown). */
    public int f_19802_;
    public int f_19797_;
    private boolean onGround, inWater, shiftKeyDown, invisible, removed;
    private int airSupply = 300;
    private final Set<TagKey<Fluid>> eyeFluids = new HashSet<>();
    private CompoundTag persistentData;
    private Component customName;

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        gatherCapabilities();
    }

    public EntityType<?> m_6095_() { return type; }

    public int m_19879_() { return id; }

    public UUID m_20148_() { return uuid; }

    public Level m_9236_() { return level; }

    /** Host: moves the entity to another level (it does not add it there). */
    public void standinSetLevel(Level level) { this.level = level; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public void m_6027_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_20219_(Vec3 pos) { m_6027_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 motion) { deltaMovement = motion; }

    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public float m_146908_() { return yRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public float m_146909_() { return xRot; }

    public void standinSetXRot(float xRot) { this.xRot = xRot; }

    public Direction m_6350_() { return Direction.m_122364_(yRot); }

    public float m_20206_() { return type.standinHeight(); }

    public AABB m_20191_() {
        double w = type.standinWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.standinHeight(), z + w);
    }

    /**
     * Every kind gets 0.85 of its height here, but in the game a standing player's eyes sit at
     * 1.62, not 0.85 × 1.8 = 1.53.
     */
    public float standinEyeHeight() { return type.standinHeight() * 0.85F; }

    /** Looks along the view from the eyes and returns the first non-air block within the distance, or a miss. */
    public HitResult m_19907_(double distance, float partialTicks, boolean fluids) {
        double f = Math.toRadians(xRot), g = Math.toRadians(-yRot);
        Vec3 view = new Vec3(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
        Vec3 eye = new Vec3(x, y + standinEyeHeight(), z);
        BlockPos prev = BlockPos.m_274561_(eye.f_82479_, eye.f_82480_, eye.f_82481_);
        for (double d = 0; d <= distance; d += 0.05) {
            Vec3 p = eye.m_82549_(view.m_82490_(d));
            BlockPos pos = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
            if (!level.m_8055_(pos).m_60795_()) {
                Direction face = pos.m_123341_() != prev.m_123341_() ? (pos.m_123341_() > prev.m_123341_() ? Direction.WEST : Direction.EAST)
                        : pos.m_123342_() != prev.m_123342_() ? (pos.m_123342_() > prev.m_123342_() ? Direction.DOWN : Direction.UP)
                        : (pos.m_123343_() > prev.m_123343_() ? Direction.NORTH : Direction.SOUTH);
                return new BlockHitResult(p, face, pos, false);
            }
            prev = pos;
        }
        Vec3 end = eye.m_82549_(view.m_82490_(distance));
        // A miss faces opposite the horizontal facing here, while the game takes the face nearest
        // the reversed ray, which can be UP or DOWN.
        return BlockHitResult.m_82426_(end, Direction.m_122364_(yRot).m_122424_(), BlockPos.m_274561_(end.f_82479_, end.f_82480_, end.f_82481_));
    }

    public boolean m_6144_() { return shiftKeyDown; }

    public void standinSetShiftKeyDown(boolean sneaking) { shiftKeyDown = sneaking; }

    public boolean standinOnGround() { return onGround; }

    public void m_6853_(boolean onGround) { this.onGround = onGround; }

    public boolean m_20069_() { return inWater; }

    /** Host: whether the entity stands in water. */
    public void standinSetInWater(boolean inWater) { this.inWater = inWater; }

    /**
     * Rain counts anywhere in a raining level here; the game also needs rain at the entity's own
     * position.
     */
    public boolean m_20071_() { return inWater || (level != null && level.m_46471_()); }

    public boolean m_204029_(TagKey<Fluid> fluid) { return eyeFluids.contains(fluid); }

    public boolean m_20145_() { return invisible; }

    public int m_20146_() { return airSupply; }

    public void m_20301_(int air) { airSupply = air; }

    public int m_6062_() { return 300; }

    public RandomSource m_217043_() { return level.f_46441_; }

    public boolean m_6084_() { return !removed; }

    /** Removes the entity from its level. */
    public void m_146870_() {
        if (removed) return;
        removed = true;
        if (level != null) level.standinEntities().remove(this);
    }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public Component m_7755_() {
        return customName != null ? customName : Component.m_237115_(type.m_20675_());
    }

    public Component m_5446_() { return m_7755_(); }

    public void m_213846_(Component message) {}

    /** Forge: data kept with the entity (saved under "ForgeData"). */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** Saves the position, UUID, air, fall distance, the persistent data and the capabilities' data. */
    public CompoundTag m_20240_(CompoundTag tag) {
        net.minecraft.nbt.ListTag pos = new net.minecraft.nbt.ListTag();
        for (double v : new double[] { x, y, z }) pos.add(net.minecraft.nbt.DoubleTag.valueOf(v));
        tag.m_128365_("Pos", pos);
        tag.m_128362_("UUID", uuid);
        tag.m_128405_("Air", airSupply);
        tag.m_128347_("FallDistance", f_19789_);
        tag.m_128379_("OnGround", onGround);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.copy());
        CompoundTag caps = serializeCaps();
        if (!caps.m_128431_().isEmpty()) tag.m_128365_("ForgeCaps", caps);
        return tag;
    }

    /** Host: loads what m_20240_ saved (a new UUID unless the tag has one). */
    public void standinLoad(CompoundTag tag) {
        net.minecraft.nbt.ListTag pos = tag.getList("Pos", 6);
        if (pos.size() == 3) m_6027_(((net.minecraft.nbt.NumericTag) pos.get(0)).getAsDouble(), ((net.minecraft.nbt.NumericTag) pos.get(1)).getAsDouble(),
                ((net.minecraft.nbt.NumericTag) pos.get(2)).getAsDouble());
        if (tag.m_128441_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("Air")) airSupply = tag.m_128451_("Air");
        f_19789_ = (float) tag.m_128459_("FallDistance");
        onGround = tag.m_128471_("OnGround");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").copy();
        if (tag.m_128441_("ForgeCaps")) deserializeCaps(tag.m_128469_("ForgeCaps"));
    }

    /** Host: one game tick. */
    public void standinTick() { f_19797_++; }

    @Override public String toString() { return getClass().getSimpleName() + "[" + type.m_20675_() + ", id " + id + ", " + x + ", " + y + ", " + z + "]"; }
}
