// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.common.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** A recipe input that matches one stack's item and NBT exactly (count not compared). */
public class StrictNBTIngredient extends Ingredient {
    private final ItemStack stack;

    private StrictNBTIngredient(ItemStack stack) {
        super(new ItemStack[] { stack });
        this.stack = stack;
    }

    public static StrictNBTIngredient of(ItemStack stack) { return new StrictNBTIngredient(stack.m_41777_()); }

    @Override public boolean test(ItemStack other) { return other != null && ItemStack.m_150942_(other, stack); }
}
