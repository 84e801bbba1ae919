// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * A level: a block map (unset positions are air), block entities, entities, game time, day time, weather,
 * game rules, one biome and a seeded random. Sounds and particles are recorded, not played.
 */
public abstract class Level implements BlockGetter {
    public final RandomSource f_46441_; // random
    private final boolean clientSide;
    private Map<BlockPos, BlockState> blocks = new HashMap<>();
    private Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final GameRules gameRules = new GameRules();
    private final ChunkSource chunkSource = new ChunkSource();
    private final List<Sound> sounds = new CopyOnWriteArrayList<>();
    private final List<int[]> levelEvents = new CopyOnWriteArrayList<>();
    private Holder<Biome> biome = Biome.PLAINS.holder();
    private DamageSources damageSources;
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    protected boolean thundering;

    /** A sound played in the level (player = the one it was not sent to, may be null). */
    public record Sound(Player player, SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {}

    protected Level(boolean clientSide, long seed) {
        this.clientSide = clientSide;
        this.f_46441_ = RandomSource.m_216335_(seed);
    }

    /** isClientSide */
    public boolean m_5776_() { return clientSide; }

    // ---- blocks

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : Blocks.f_50016_.m_49966_();
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** setBlock: places the state; a new kind of block replaces the block entity. Flags are not used. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(pos);
            BlockEntity be = state.m_60734_().newBlockEntity(pos, state);
            if (be != null) {
                be.setLevel(this);
                blockEntities.put(pos, be);
            }
        } else if (blockEntities.get(pos) != null) {
            blockEntities.get(pos).setBlockState(state);
        }
        return true;
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /** destroyBlock */
    public boolean m_46961_(BlockPos pos, boolean dropBlock) { return m_46953_(pos, dropBlock, null); }

    /** destroyBlock: sets air; with dropBlock (server side) the block's drops are spawned. */
    public boolean m_46953_(BlockPos pos, boolean dropBlock, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (dropBlock && this instanceof ServerLevel serverLevel) {
            for (ItemStack drop : Block.m_49874_(state, serverLevel, pos, m_7702_(pos), breaker, ItemStack.f_41583_))
                Block.m_49840_(this, pos, drop);
        }
        m_46796_(2001, pos, Block.m_49956_(state));
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** levelEvent: recorded as {type, x, y, z, data}. */
    public void m_46796_(int type, BlockPos pos, int data) {
        levelEvents.add(new int[] { type, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), data });
    }

    public List<int[]> getLevelEvents() { return levelEvents; }

    /** Makes this level show the other level's blocks and block entities (the client copy of a server level). */
    protected void shareBlocks(Level from) {
        this.blocks = from.blocks;
        this.blockEntities = from.blockEntities;
    }

    /** getChunkSource */
    public ChunkSource m_7726_() { return chunkSource; }

    /** getBiome: the level's one biome */
    public Holder<Biome> m_204166_(BlockPos pos) { return biome; }

    public void setBiome(Biome biome) { this.biome = biome.holder(); }

    // ---- entities

    /** addFreshEntity: the entity's level becomes this one; posts EntityJoinLevelEvent; cancelled = not added. */
    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity)) return false;
        Level old = entity.m_9236_();
        if (old != null && old != this) old.standinEntities().remove(entity);
        entity.standinSetLevel(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    /** The level's live entity list (remove an entity from it when it leaves the level). */
    public List<Entity> standinEntities() { return entities; }

    /** getEntity by id */
    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    /** getEntitiesOfClass with a filter: entities of the class whose box meets the given box. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (!type.isInstance(e)) continue;
            T t = type.cast(e);
            if (e.m_20191_().intersects(box) && filter.test(t)) out.add(t);
        }
        return out;
    }

    /** players */
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) out.add(p);
        return out;
    }

    /** getNearestPlayer within maxDistance (negative = any distance); creativeExcluded skips creative players. */
    public Player m_45924_(double x, double y, double z, double maxDistance, boolean creativeExcluded) {
        Player best = null;
        double bestSq = -1;
        for (Player p : m_6907_()) {
            if (creativeExcluded && p.m_7500_()) continue;
            double d = p.m_20275_(x, y, z);
            if ((maxDistance < 0 || d < maxDistance * maxDistance) && (bestSq < 0 || d < bestSq)) {
                best = p;
                bestSq = d;
            }
        }
        return best;
    }

    /** damageSources */
    public DamageSources m_269111_() {
        if (damageSources == null) damageSources = new DamageSources();
        return damageSources;
    }

    // ---- time, weather, rules

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    /** getDayTime */
    public long m_46468_() { return dayTime; }

    public void setGameTime(long t) { gameTime = t; }

    public void setDayTime(long t) { dayTime = t; }

    /** One tick of time: game time and day time go on by one. */
    public void tickTime() {
        gameTime++;
        dayTime++;
    }

    /** isRaining */
    public boolean m_46471_() { return raining; }

    /** isThundering */
    public boolean m_46470_() { return thundering; }

    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    /** getGameRules */
    public GameRules m_46469_() { return gameRules; }

    /** getServer */
    public MinecraftServer m_7654_() { return null; }

    // ---- sounds

    /** playSound at a block's centre */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** playSound */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(except, sound, source, x, y, z, volume, pitch));
    }

    public List<Sound> getSounds() { return sounds; }
}
