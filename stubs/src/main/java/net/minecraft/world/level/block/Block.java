// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.*;

/**
 * A block kind: its id, hardness, properties and tags. Blocks are kept in a map by id (see Blocks).
 * No loot tables here: a block drops one of its item, or one of the item it is set to drop (see getDrops).
 */
public class Block implements ItemLike {
    private static final Map<ResourceLocation, Block> BY_ID = new LinkedHashMap<>();
    private static final List<BlockState> STATE_IDS = new ArrayList<>();

    private final float destroyTime;
    private final List<Property<?>> properties;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final Set<TagKey<Block>> tags = new HashSet<>();
    private ResourceLocation id;
    private BlockState defaultState;
    private Item item;
    private String dropId;
    private int xpMin, xpMax;

    public Block(float destroyTime, Property<?>... properties) {
        this.destroyTime = destroyTime;
        this.properties = List.of(properties);
    }

    /** Registers a block under an id (namespace minecraft unless given) with the tags it belongs to. */
    @SafeVarargs
    public static synchronized <T extends Block> T register(String id, T block, TagKey<Block>... tags) {
        ResourceLocation rl = new ResourceLocation(id);
        if (BY_ID.containsKey(rl)) throw new IllegalStateException("Duplicate block " + rl);
        Block b = block;
        b.id = rl;
        b.tags.addAll(Arrays.asList(tags));
        BY_ID.put(rl, b);
        return block;
    }

    public static Block byId(ResourceLocation id) { return BY_ID.get(id); }

    /** All blocks by id, in registration order. */
    public static Map<ResourceLocation, Block> all() { return Collections.unmodifiableMap(BY_ID); }

    public ResourceLocation getId() { return id; }

    /** Breaking this block yields one of the item with this id instead of its own (ores give raw ore...). */
    public Block dropping(String itemId) {
        dropId = itemId;
        return this;
    }

    /** Breaking this block with the right tool gives min to max experience (ores). */
    public Block experience(int min, int max) {
        xpMin = min;
        xpMax = max;
        return this;
    }

    /** The experience one break gives: a roll from min to max. */
    public int standinExpDrop(net.minecraft.util.RandomSource random) {
        return xpMax == 0 ? 0 : xpMin + random.m_188503_(xpMax - xpMin + 1);
    }

    /** popExperience: the orbs the break gives, counted on the level. */
    public void m_49805_(ServerLevel level, BlockPos pos, int amount) {
        if (amount > 0) level.standinExperiencePopped += amount;
    }

    /** In the tag: given it at registration, or listed among the tag's member ids. */
    public boolean hasTag(TagKey<Block> tag) { return tags.contains(tag) || tag.standinHas(id); }

    public float getDestroyTime() { return destroyTime; }

    public boolean isAir() { return false; }

    /** Forge's getToolModifiedState: what the tool makes of this block (a hoe tills dirt and grass to farmland), or null. */
    public BlockState getToolModifiedState(BlockState state, net.minecraft.world.item.context.UseOnContext context,
                                           net.minecraftforge.common.ToolAction toolAction, boolean simulate) {
        boolean tillable = this == Blocks.DIRT || this == Blocks.GRASS_BLOCK;
        return toolAction == net.minecraftforge.common.ToolActions.HOE_TILL && tillable ? Blocks.f_50093_.m_49966_() : null;
    }

    public FluidState getFluidState() { return Fluids.EMPTY.defaultFluidState(); }

    /** The block entity a block of this kind carries, or null. */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }

    /** What breaking this state yields: one of the block's (or its drop's) item, none if it has no item. */
    public List<ItemStack> getDrops(BlockState state) {
        Item it = dropId != null ? item(dropId) : m_5456_();
        return it == Items.f_41852_ ? new ArrayList<>() : new ArrayList<>(List.of(new ItemStack(it, 1)));
    }

    /** The one state object for these values. */
    public synchronized BlockState stateFor(Map<Property<?>, Comparable<?>> values) {
        Map<Property<?>, Comparable<?>> key = Collections.unmodifiableMap(new LinkedHashMap<>(values));
        return states.computeIfAbsent(key, k -> {
            BlockState s = new BlockState(this, k);
            synchronized (STATE_IDS) { STATE_IDS.add(s); }
            return s;
        });
    }

    /** defaultBlockState: every property at its lowest value */
    public BlockState m_49966_() {
        if (defaultState == null) {
            Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
            for (Property<?> p : properties) values.put(p, p.getPossibleValues().iterator().next());
            defaultState = stateFor(values);
        }
        return defaultState;
    }

    /** asItem: the block item that places this block, else the item with the block's id, else air. */
    @Override
    public Item m_5456_() {
        if (item != null) return item;
        Item found = null;
        for (Item i : ForgeRegistries.ITEMS.getValues()) {
            if (i instanceof BlockItem bi && bi.m_40614_() == this) { found = i; break; }
        }
        if (found == null && id != null) found = ForgeRegistries.ITEMS.getValue(id);
        if (found == null) return Items.f_41852_;
        return item = found;
    }

    /** getDescriptionId */
    public String m_7705_() { return "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.'); }

    /** getCloneItemStack */
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) { return new ItemStack(m_5456_(), 1); }

    /** popResource: spawns the stack as an item entity at the block's centre (server only). */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.m_5776_() || stack.m_41619_()) return;
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
    }

    /** getDrops */
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, BlockEntity be, Entity breaker, ItemStack tool) {
        return state.m_60734_().getDrops(state);
    }

    /** getId: the state's number */
    public static int m_49956_(BlockState state) {
        synchronized (STATE_IDS) { return state == null ? 0 : Math.max(0, STATE_IDS.indexOf(state)); }
    }

    /** How many of an aged block's item it drops: two when fully grown, else one. */
    protected static int grownCount(BlockState state, IntegerProperty age) {
        return state.m_61143_(age) >= age.getMax() ? 2 : 1;
    }

    protected static Item item(String id) {
        Item i = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        return i == null ? Items.f_41852_ : i;
    }

    @Override public String toString() { return "Block{" + id + "}"; }
}
