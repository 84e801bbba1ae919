// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import java.util.ArrayList;
import java.util.List;

public class FarmBlock extends Block {
    public static final IntegerProperty f_53243_ = BlockStateProperties.MOISTURE; // MOISTURE

    public FarmBlock() { super(0.6F, f_53243_); }

    /** Farmland breaks to dirt. */
    @Override public List<ItemStack> getDrops(BlockState state) { return new ArrayList<>(List.of(new ItemStack(item("dirt"), 1))); }
}
