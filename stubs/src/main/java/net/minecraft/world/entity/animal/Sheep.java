// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.IForgeShearable;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.ArrayList;
import java.util.List;

/** An adult with its wool can be shorn once: 1 to 3 white wool, one item a stack. */
public class Sheep extends Animal implements IForgeShearable {
    private boolean sheared;

    public Sheep(EntityType<? extends Sheep> type, Level level) { super(type, level); }

    @Override public boolean isShearable(ItemStack item, Level level, BlockPos pos) { return !sheared && !m_6162_(); }

    @Override
    public List<ItemStack> onSheared(Player player, ItemStack item, Level level, BlockPos pos, int fortune) {
        sheared = true;
        List<ItemStack> wool = new ArrayList<>();
        for (int i = 1 + level.f_46441_.m_188503_(3); i > 0; i--)
            wool.add(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("white_wool"))));
        return wool;
    }
}
