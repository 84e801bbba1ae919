// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item;

import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

public class HoeItem extends DiggerItem {
    public HoeItem(float attackDamage, float attackSpeed, int enchantability, Properties properties) {
        super(attackDamage, attackSpeed, enchantability, properties);
    }

    @Override public boolean canPerformAction(ItemStack stack, ToolAction action) { return action == ToolActions.HOE_TILL; }
}
