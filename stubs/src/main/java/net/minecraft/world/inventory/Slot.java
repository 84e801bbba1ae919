// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** One slot of a menu: a place in a container, drawn at x, y (relative to the screen's left/top). */
public class Slot {
    private final int slot;
    public final Container f_40218_; // container
    public int index;
    public int x;
    public int y;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    /** getItem */
    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }

    /** set */
    public void m_5852_(ItemStack stack) { f_40218_.m_6836_(slot, stack); }
}
