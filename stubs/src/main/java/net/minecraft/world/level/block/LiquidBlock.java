// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

import java.util.ArrayList;
import java.util.List;

/** A block of still fluid (water, lava); it drops nothing. */
public class LiquidBlock extends Block {
    private final Fluid fluid;

    public LiquidBlock(Fluid fluid) {
        super(100.0F);
        this.fluid = fluid;
    }

    @Override public FluidState getFluidState() { return fluid.defaultFluidState(); }

    @Override public List<ItemStack> getDrops(BlockState state) { return new ArrayList<>(); }
}
