// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

/** Colour in the stack's display.color (int RGB); undyed leather shows 0xA06540. */
public interface DyeableLeatherItem {
    /** hasCustomColor */
    default boolean m_41113_(ItemStack stack) {
        CompoundTag display = stack.m_41737_("display");
        return display != null && display.contains("color", 99);
    }

    /** getColor */
    default int m_41121_(ItemStack stack) {
        return m_41113_(stack) ? stack.m_41737_("display").m_128451_("color") : 0xA06540;
    }

    /** clearColor */
    default void m_41123_(ItemStack stack) {
        CompoundTag display = stack.m_41737_("display");
        if (display != null && display.m_128441_("color")) display.m_128473_("color");
    }

    /** setColor */
    default void m_41115_(ItemStack stack, int color) { stack.m_41698_("display").m_128405_("color", color); }
}
