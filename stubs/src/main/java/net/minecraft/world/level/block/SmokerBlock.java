// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SmokerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SmokerBlock extends Block {
    public SmokerBlock() { super(3.5F); }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new SmokerBlockEntity(pos, state); }
}
