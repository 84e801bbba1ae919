// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item;

import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

public class ShearsItem extends Item {
    public ShearsItem(Properties properties) { super(properties); }

    @Override public boolean canPerformAction(ItemStack stack, ToolAction action) { return action == ToolActions.SHEARS_CARVE; }
}
