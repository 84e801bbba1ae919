// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import java.util.ArrayList;
import java.util.List;

public class CocoaBlock extends Block {
    public static final IntegerProperty f_51736_ = BlockStateProperties.AGE_2; // AGE

    public CocoaBlock() { super(0.2F, f_51736_); }

    @Override public List<ItemStack> getDrops(BlockState state) {
        return new ArrayList<>(List.of(new ItemStack(item("cocoa_beans"), grownCount(state, f_51736_))));
    }
}
