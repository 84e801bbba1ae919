// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import java.util.ArrayList;
import java.util.List;

/** A crop: grows by age; drops its seed, and its produce once fully grown. */
public class CropBlock extends Block {
    public static final IntegerProperty f_52244_ = BlockStateProperties.AGE_7; // AGE
    private final IntegerProperty age;
    private final String seedId;
    private final String produceId;

    public CropBlock(String seedId, String produceId) { this(f_52244_, seedId, produceId); }

    /** A crop whose age runs on another property (as beetroots do, age 0..3). */
    public CropBlock(IntegerProperty age, String seedId, String produceId) {
        super(0.0F, age);
        this.age = age;
        this.seedId = seedId;
        this.produceId = produceId;
    }

    /** getMaxAge */
    public int m_7419_() { return age.getMax(); }

    /** getStateForAge */
    public BlockState m_52289_(int a) { return m_49966_().m_61124_(age, a); }

    /** isMaxAge */
    public boolean m_52307_(BlockState state) { return state.m_61143_(age) >= m_7419_(); }

    /** getCloneItemStack: the seed */
    @Override public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) { return new ItemStack(item(seedId), 1); }

    @Override public List<ItemStack> getDrops(BlockState state) {
        List<ItemStack> out = new ArrayList<>();
        if (m_52307_(state)) out.add(new ItemStack(item(produceId), 1));
        out.add(new ItemStack(item(seedId), 1));
        return out;
    }
}
