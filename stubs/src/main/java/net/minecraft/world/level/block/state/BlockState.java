// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

import java.util.LinkedHashMap;
import java.util.Map;

/** A block with values for its properties. States are shared: the block hands out one object per value set. */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    /** getBlock */
    public Block m_60734_() { return block; }

    /** is(Block) */
    public boolean m_60713_(Block b) { return block == b; }

    /** is(TagKey) */
    public boolean m_204336_(TagKey<Block> tag) { return block.hasTag(tag); }

    /** isAir */
    public boolean m_60795_() { return block.isAir(); }

    /** getDestroySpeed: the block's hardness (-1 = unbreakable) */
    public float m_60800_(BlockGetter level, BlockPos pos) { return block.getDestroyTime(); }

    /** getFluidState */
    public FluidState m_60819_() { return block.getFluidState(); }

    /** getValue */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) v;
    }

    /** setValue */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property))
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.getPossibleValues().contains(value))
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block + ", it is not an allowed value");
        // Unlike Minecraft, which returns the same state when the value is unchanged and otherwise
        // reads a neighbour table built once per block, this stub copies the value map on every
        // call and asks the block for the matching state.
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return block.stateFor(next);
    }

    @Override public String toString() {
        if (values.isEmpty()) return block.toString();
        StringBuilder sb = new StringBuilder(block.toString()).append('[');
        values.forEach((p, v) -> sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append(p.getName()).append('=').append(v));
        return sb.append(']').toString();
    }
}
