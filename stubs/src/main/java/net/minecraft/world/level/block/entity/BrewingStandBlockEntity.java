// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import java.util.Arrays;
import java.util.List;

/**
 * A brewing stand: slots 0-2 bottles, 3 ingredient, 4 blaze powder; brewTime counts down while brewing.
 * No brewing recipes here: the host sets the slots and brewTime and posts the brewing events.
 */
public class BrewingStandBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items = new ItemStack[5];
    public int brewTime;
    public int fuel;
    /** 0 brewTime, 1 fuel, as the brewing stand menu sees them. */
    public final ContainerData dataAccess = new ContainerData() {
        @Override public int m_6413_(int i) { return i == 0 ? brewTime : i == 1 ? fuel : 0; }

        @Override public void m_8050_(int i, int v) {
            if (i == 0) brewTime = v;
            else if (i == 1) fuel = v;
        }
    };

    public BrewingStandBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override public int m_6643_() { return items.length; }

    @Override public ItemStack m_8020_(int slot) { return items[slot]; }

    @Override public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }

    /** The stand's own item list: writing into it writes into the stand. */
    public List<ItemStack> standinItems() { return Arrays.asList(items); }
}
