// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import java.util.Arrays;

/**
 * A furnace: slots 0 input, 1 fuel, 2 result, and its timers under their real field names (f_58316_
 * litTime, f_58318_ cookingProgress). f_58313_ is SLOTS_FOR_UP, not a timer. No recipes: the host
 * sets the timers and slots.
 */
public abstract class AbstractFurnaceBlockEntity extends BlockEntity implements Container {
    private static final int[] f_58313_ = { 0 }; // SLOTS_FOR_UP
    private final ItemStack[] items = new ItemStack[3];
    public int f_58316_; // litTime
    public int litDuration;
    public int f_58318_; // cookingProgress
    public int cookingTotalTime;
    /** The four timers as the furnace menu sees them: 0 litTime, 1 litDuration, 2 progress, 3 total. */
    public final ContainerData dataAccess = new ContainerData() {
        @Override public int m_6413_(int i) {
            return switch (i) {
                case 0 -> f_58316_;
                case 1 -> litDuration;
                case 2 -> f_58318_;
                case 3 -> cookingTotalTime;
                default -> 0;
            };
        }

        @Override public void m_8050_(int i, int v) {
            switch (i) {
                case 0 -> f_58316_ = v;
                case 1 -> litDuration = v;
                case 2 -> f_58318_ = v;
                case 3 -> cookingTotalTime = v;
                default -> { }
            }
        }
    };

    protected AbstractFurnaceBlockEntity(BlockPos pos, BlockState state, int cookingTotalTime) {
        super(pos, state);
        this.cookingTotalTime = cookingTotalTime;
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override public int m_6643_() { return items.length; }

    @Override public ItemStack m_8020_(int slot) { return items[slot]; }

    @Override public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }
}
