// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import java.util.ArrayList;
import java.util.List;

public class NetherWartBlock extends Block {
    public static final IntegerProperty f_54967_ = BlockStateProperties.AGE_3; // AGE

    public NetherWartBlock() { super(0.0F, f_54967_); }

    @Override public List<ItemStack> getDrops(BlockState state) {
        return new ArrayList<>(List.of(new ItemStack(item("nether_wart"), grownCount(state, f_54967_))));
    }
}
