// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The extra state a block keeps at its position (made by the level when the block is placed). */
public class BlockEntity {
    private final BlockPos worldPosition;
    private BlockState blockState;
    private Level level;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.worldPosition = pos;
        this.blockState = state;
    }

    /** getBlockPos */
    public BlockPos m_58899_() { return worldPosition; }

    public void setBlockState(BlockState state) { this.blockState = state; }

    public Level getLevel() { return level; }

    public void setLevel(Level level) { this.level = level; }
}
