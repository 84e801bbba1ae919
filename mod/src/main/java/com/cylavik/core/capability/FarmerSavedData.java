/*
 * Keeps a per-level set of farmland positions, stored as packed long coordinates, that are held at
 * full moisture. Positions are added one at a time and saved to and loaded from a long array under
 * the key "farmlands". A refresh pass tops up moisture on positions in loaded chunks and drops
 * those that are no longer farmland. Every change to the set marks the data dirty so that the
 * level saves it.
 */
package com.cylavik.core.capability;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;

public class FarmerSavedData extends SavedData {
    /**
     * Each entry is a BlockPos packed into a long, so the set keeps at most one entry per
     * position; HashSet order is unspecified, so the saved array order is too.
     */
    private final Set<Long> eternalFarmlands = new HashSet<>();

    public static FarmerSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(FarmerSavedData::load, FarmerSavedData::new, "farmer_eternal_farmland");
    }

    public static FarmerSavedData load(CompoundTag nbt) {
        FarmerSavedData data = new FarmerSavedData();
        long[] array = nbt.m_128467_("farmlands");
        for (long val : array) {
            data.eternalFarmlands.add(val);
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag nbt) {
        long[] array = new long[eternalFarmlands.size()];
        int idx = 0;
        for (long val : eternalFarmlands) {
            array[idx++] = val;
        }
        nbt.m_128388_("farmlands", array);
        return nbt;
    }

    public void addFarmland(BlockPos pos) {
        // Adding a position already in the set returns false, so the data is not marked dirty
        // again.
        if (eternalFarmlands.add(pos.m_121878_())) {
            this.m_77762_();
        }
    }

    public void refreshFarmlands(ServerLevel level) {
        List<Long> toRemove = new ArrayList<>();
        // Removals are collected first and applied after the loop, because removing from the
        // HashSet while iterating it would throw a ConcurrentModificationException. Positions in
        // unloaded chunks are neither changed nor removed.
        for (long posLong : eternalFarmlands) {
            BlockPos pos = BlockPos.m_122022_(posLong);
            // Only touch positions whose chunk is loaded
            if (level.m_7726_().m_5563_(pos.m_123341_() >> 4, pos.m_123343_() >> 4)) {
                BlockState state = level.m_8055_(pos);
                if (state.m_60713_(Blocks.f_50093_)) {
                    int currentMoisture = state.m_61143_(FarmBlock.f_53243_);
                    // Seven is the highest moisture farmland takes, so only drier blocks are
                    // rewritten; a block already at seven costs no block update.
                    if (currentMoisture < 7) {
                        // Flag 2: send the change to clients without updating neighbors
                        level.m_7731_(pos, state.m_61124_(FarmBlock.f_53243_, 7), 2);
                    }
                } else {
                    toRemove.add(posLong);
                }
            }
        }
        if (!toRemove.isEmpty()) {
            eternalFarmlands.removeAll(toRemove);
            this.m_77762_();
        }
    }
}
