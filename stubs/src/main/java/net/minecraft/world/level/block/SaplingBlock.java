// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A sapling: one advance sets stage 1, the next grows a plain tree (no world generation here): a trunk of
 * four logs with a leaves block on top, if those five blocks above the sapling are free.
 */
public class SaplingBlock extends Block {
    public static final IntegerProperty STAGE = BlockStateProperties.STAGE;
    private final Block log;
    private final Block leaves;

    public SaplingBlock(Block log, Block leaves) {
        super(0.0F, STAGE);
        this.log = log;
        this.leaves = leaves;
    }

    /** advanceTree */
    public void m_222000_(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        if (state.m_61143_(STAGE) == 0) {
            level.m_7731_(pos, state.m_61124_(STAGE, 1), 4);
            return;
        }
        for (int dy = 1; dy <= 4; dy++) if (!level.m_8055_(pos.m_7918_(0, dy, 0)).m_60795_()) return;
        for (int dy = 0; dy < 4; dy++) level.m_7731_(pos.m_7918_(0, dy, 0), log.m_49966_(), 3);
        level.m_7731_(pos.m_7918_(0, 4, 0), leaves.m_49966_(), 3);
    }
}
